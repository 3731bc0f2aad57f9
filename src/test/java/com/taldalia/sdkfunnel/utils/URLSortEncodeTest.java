/*
 * Checks that URLSortEncode.encrypt joins params as key=value pairs sorted by key, whatever the
 * insertion order. It percent-encodes values, so a space becomes %20 and * becomes %2A, and it
 * returns an empty string for an empty map.
 */
package com.taldalia.sdkfunnel.utils;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class URLSortEncodeTest {

    @Test
    public void paramsAreSortedByKeyAndNoParamsGiveAnEmptyString() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("ts", "1");
        params.put("extention", "a b*");
        assertEquals("extention=a%20b%2A&ts=1", URLSortEncode.encrypt(params));
        assertEquals("", URLSortEncode.encrypt(new HashMap<>()));
    }
}
