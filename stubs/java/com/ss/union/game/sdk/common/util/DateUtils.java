// Stand-in for the ss.union game SDK (not served): date formatting.
package com.ss.union.game.sdk.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /** Millisecond time as "yyyy-MM-dd HH:mm:ss" in the default time zone. */
    public static CharSequence format6(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(timeMillis));
    }
}
