/*
 * Runs the start with both refusals and checks three outcomes: the first printed result reports
 * the refusal with code 2, PrivacyActivity has stored no agreement for the application, and
 * LeLanSDK's init info reports no successful init.
 */
package com.taldalia.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.taldalia.game.LeLanSDK;
import com.taldalia.sdk.extension.plugin.activity.PrivacyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrivacyRefusalTest {

    @Test
    public void refusingTwiceFailsInitAndStoresNoAgreement() {
        GameRun.start(false);
        assertEquals("onResult(2, \"privacy agreement refused\")", ExampleGameActivity.RESULTS.get(0));
        assertFalse(PrivacyActivity.isAgreed(RuntimeEnvironment.getApplication()));
        assertFalse(LeLanSDK.getInstance().getLeLanInitInfo().isResult());
    }
}
