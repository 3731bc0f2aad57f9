/*
 * Runs shell commands through CommandUtil and checks two things: output larger than a pipe comes
 * back whole, and stderr is left out of the returned text.
 */
package com.taldalia.game.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CommandUtilTest {

    /**
     * The timeout turns a hang on a full pipe into a failure instead of a stuck build.
     */
    @Test(timeout = 30000)
    public void outputLargerThanThePipeComesBackWhole() {
        String out = CommandUtil.getSingleInstance().exec("seq 1 100000");
        assertTrue(out.startsWith("1\n2\n"));
        assertTrue(out.endsWith("\n100000\n"));
        assertEquals("done\n", CommandUtil.getSingleInstance().exec("seq 1 100000 >&2; echo done"));
    }
}
