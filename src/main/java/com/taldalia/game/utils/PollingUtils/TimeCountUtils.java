/*
 * Time helpers: getTimeFromNtpServer returns a fixed value, and VisitURL reads the Date header of
 * a URL connection and formats it as text.
 */
package com.taldalia.game.utils.PollingUtils;

import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeCountUtils {

    private static String TAG = TimeCountUtils.class.getSimpleName();

    /**
     * 未实现，始终返回 -1
     *
     * @param hostUrl NTP地址
     * @return -1
     */
    public static long getTimeFromNtpServer(String hostUrl) {
        long resultTime = -1;
        return resultTime;
    }

    /**
     * Returns the server's Date header as "yyyy-MM-dd HH:mm:ss" in the device's default time zone,
     * or null if any step throws.
     */
    public static String VisitURL() {
        String webString = null;
        URLConnection uc = null;
        try {
            URL url = new URL("");
            uc = url.openConnection();
            uc.connect();
            Date date = new Date(uc.getDate());

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            webString = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return webString;
    }

}
