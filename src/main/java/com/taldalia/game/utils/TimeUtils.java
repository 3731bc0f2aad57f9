/*
 * Time helpers: current time in seconds adjusted by a stored offset, timestamp conversion to Time,
 * clock-window and same-day checks, and a static one-second counter. getTime and
 * isCurrentInTimeScope accept seconds or milliseconds, while isToday expects milliseconds.
 */
package com.taldalia.game.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.text.format.Time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class TimeUtils {
    /**
     * 得到当前时间
     */
    public static long getCurrentTime(Context context) {
        long currentTime;
        try {
            // The stored offset is read as a string of seconds and added to device seconds; an
            // empty or unparsable value falls back to plain device seconds.
            String server_cuo = String.valueOf(SharedPreferencesUtils.getParam(context, "server_differ_Time", ""));
            if (TextUtils.isEmpty(server_cuo)) {
                currentTime = System.currentTimeMillis() / 1000;
            } else {
                currentTime = Long.parseLong(server_cuo) + System.currentTimeMillis() / 1000;
            }
        } catch (Exception e) {
            currentTime = System.currentTimeMillis() / 1000;
        }
        return currentTime;
    }

    /**
     * 时间戳得到具体时间
     *
     * @param timeStamp 时间戳
     */
    public static Time getTime(long timeStamp) {
        // Values with fewer than 13 digits are taken as seconds, so 1700000000 (10 digits) becomes
        // 1700000000000 ms.
        if (String.valueOf(timeStamp).length() < 13) {
            timeStamp *= 1000;
        }
        Time time = new Time();
        time.set(timeStamp);
        return time;
    }

    /**
     * 判断时间是否在区间范围内
     */
    public static boolean isCurrentInTimeScope(int startHour, int startMinute, int endHour, int endMinute, long currentTimeMills) {
        boolean result = false;
        if (String.valueOf(currentTimeMills).length() < 13) {
            currentTimeMills *= 1000;
        }
        Time time = new Time();
        time.set(currentTimeMills);

        Time startTime = new Time();
        startTime.set(currentTimeMills);
        startTime.hour = startHour;
        startTime.minute = startMinute;

        Time endTime = new Time();
        endTime.set(currentTimeMills);
        endTime.hour = endHour;
        endTime.minute = endMinute;
        // Start not before end means the window crosses midnight, or covers the whole day when the
        // times are equal. For 22:00–06:00 at 23:30, start moves to yesterday 22:00 and 23:30 is
        // after 06:00, so the first check is false; end then becomes today 22:00 and 23:30 is not
        // before it, giving true. At 03:00 the first check already holds.
        if (!startTime.before(endTime)) {
            startTime.set(startTime.toMillis(true) - 24 * 60
                    * 60 * 1000);
            result = !time.before(startTime) && !time.after(endTime);
            endTime.set(startTime.toMillis(true) + 24 * 60
                    * 60 * 1000);
            return result || !time.before(endTime);
        } else {
            return !time.before(startTime) && !time.after(endTime);
        }
    }

    /**
     * 判断时间是否为当日
     */
    @SuppressLint("SimpleDateFormat")
    public static boolean isToday(long currentTimeMills) {
        boolean isToDay = false;

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date startDate = new Date(currentTimeMills);

        // today
        Date todayDate;
        try {
            // 将Date->String, 去除hh:mi:ss
            String currStr = formatter.format(startDate);
            // Formatting and parsing back with the default time zone leaves only midnight of each
            // day.
            startDate = formatter.parse(currStr);
            todayDate = formatter.parse(formatter
                    .format(new Date()));

            String currentTimeMillsStr = formatter.format(startDate);
            long currentTimeMillsTimes = formatter.parse(currentTimeMillsStr).getTime();
            long currentTimes = todayDate.getTime();
            // Whole days between today and the given day. Any value below 1 yields true, including
            // a later day, which gives a negative number; a parse failure leaves false.
            long currentTime = (currentTimes - currentTimeMillsTimes) / (24 * 60 * 60 * 1000);
            if (currentTime < 1) {
                isToDay = true;
            } else {
                isToDay = false;
            }
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        return isToDay;
    }

    private static long recordTime;// 记录时间
    private static boolean isStart;

    /**
     * 开始计时，已开始时重置计时
     */
    public static void theStartOfTheTime() {
        // isStart makes only the first call create a Timer. Later calls just reset recordTime to 0
        // while the same timer keeps adding 1 each second.
        if (!isStart) {
            Task task = new Task();
            Timer timer = new Timer();
            timer.schedule(task, 0, 1000);// 一秒运行一次
            isStart = true;
        } else {
            recordTime = 0;
        }
    }

    public static class Task extends TimerTask {
        private Task() {
        }

        @Override
        public void run() {
            recordTime += 1;
        }
    }
}
