/*
 * Parses a date string with a caller-given SimpleDateFormat pattern into epoch milliseconds. It
 * returns 0 for empty input, a bad pattern or unparsable text.
 */
package com.taldalia.game.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateUtil {

    private DateUtil() {
    }

    /** Milliseconds since the epoch of a date in the given pattern; 0 when empty or unparsable. */
    public static long getStringToDate(String date, String pattern) {
        if (TextUtils.isEmpty(date) || TextUtils.isEmpty(pattern)) {
            return 0;
        }
        try {
            // A new formatter is built on every call, because SimpleDateFormat is not thread-safe.
            // The default locale and time zone apply, so a date-only pattern yields local
            // midnight.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date).getTime();
        } catch (ParseException | IllegalArgumentException e) {
            return 0;
        }
    }
}
