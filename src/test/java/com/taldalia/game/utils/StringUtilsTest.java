/*
 * Checks that StringUtils.getUrlParams keeps only pairs with both a key and a value: of four
 * pieces, broken (no '=') and empty= (no value) are dropped, leaving two entries, and empty input
 * gives an empty map.
 */
package com.taldalia.game.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StringUtilsTest {

    @Test
    public void urlParamsKeepOnlyWholePairs() {
        Map<String, Object> params = StringUtils.getUrlParams("uuid=ab12&type=login&broken&empty=");
        assertEquals(2, params.size());
        assertEquals("ab12", params.get("uuid"));
        assertEquals("login", params.get("type"));
        assertTrue(StringUtils.getUrlParams("").isEmpty());
    }
}
