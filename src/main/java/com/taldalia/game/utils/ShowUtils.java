/*
 * Formats login-related UI pieces. It maps a login-type code to a drawable id, turns a last-login
 * time in seconds into a Chinese "last login" phrase, and underlines text with UnderlineSpan. A
 * lazily created singleton reached through getInstance provides these methods and holds no state
 * of its own.
 */
package com.taldalia.game.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;

public class ShowUtils {
    private static ShowUtils showUtils;

    private ShowUtils() {
    }

    /**
     * Creates the instance on first use; the synchronized re-check keeps two racing threads from
     * both constructing it.
     */
    public static ShowUtils getInstance() {
        if (showUtils == null) {
            synchronized (ShowUtils.class) {
                if (showUtils == null) {
                    showUtils = new ShowUtils();
                }
            }
        }
        return showUtils;
    }

    /**
     * 根据登录类型 获取显示icon
     * @param context
     * @param logType
     * @return
     */
    public int showImgId(Context context, String logType) {
        int imgI;
        // A null or empty type and any unlisted code both fall back to the account icon. Each name
        // passes through LayoutUtils.transGoldLayoutName before lookup, so the resource resolved
        // may differ from the literal.
        if (TextUtils.isEmpty(logType)) {
            imgI = ResourceUtil.getDrawableId(context, LayoutUtils.getInstance().transGoldLayoutName(context,"lelangf_account_icon"));
        }else {
            switch (logType) {
                case "1":
                    imgI = ResourceUtil.getDrawableId(context,LayoutUtils.getInstance().transGoldLayoutName(context,"lelangf_quick_game_icon"));
                    break;
                case "5":
                    imgI = ResourceUtil.getDrawableId(context,LayoutUtils.getInstance().transGoldLayoutName(context,"lelangf_phone_icon"));
                    break;
                case "2":
                    imgI = ResourceUtil.getDrawableId(context,LayoutUtils.getInstance().transGoldLayoutName(context,"lelangf_qq_icon"));
                    break;
                case "3":
                    imgI = ResourceUtil.getDrawableId(context,LayoutUtils.getInstance().transGoldLayoutName(context,"lelangf_wx_icon"));
                    break;
                case "9":
                    imgI = ResourceUtil.getDrawableId(context,LayoutUtils.getInstance().transGoldLayoutName(context,"lelangf_tap_icon"));
                    break;
                default:
                    imgI = ResourceUtil.getDrawableId(context,LayoutUtils.getInstance().transGoldLayoutName(context,"lelangf_account_icon"));
                    break;
            }
        }
        return imgI;
    }

    /**
     * 根据最后登录时间 显示上次登录时间
     * @param timeStamp
     * @return
     */
    public String showLastTimeDes(String timeStamp){
        long time;
        String timeDes="";
        try {
            // timeStamp is in seconds and is scaled to milliseconds. Example: a stamp 7200 s old
            // gives 7,200,000 ms, which reads "2小时前". Months count as 30 days and years as 365. A
            // future stamp makes time negative and reads as "just now". Non-numeric input returns
            // "".
            time = System.currentTimeMillis() - (Long.parseLong(timeStamp) * 1000);
            if (time < 60*60*1000L) {
                timeDes="上次登录 刚刚";
            }else if(time<24*60*60*1000L){
                timeDes="上次登录 "+time/(60*60*1000L)+"小时前";
            }else if(time<30*24*60*60*1000L){
                timeDes="上次登录 "+time/(24*60*60*1000L)+"天前";
            }else if(time<365*24*60*60*1000L){
                timeDes="上次登录 "+time/(30*24*60*60*1000L)+"月前";
            }else{
                timeDes="上次登录 "+time/(365*24*60*60*1000L)+"年前";
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return timeDes;
    }

    public SpannableString underLineText(String str) {
        SpannableString content = new SpannableString(str);
        // Covers the whole string; null input throws in the constructor.
        content.setSpan(new UnderlineSpan(), 0, str.length(), 0);
        return content;
    }

    public SpannableString underLineTextDefine(String str, int start, int end) {
        SpannableString content = new SpannableString(str);
        // start and end must satisfy 0 <= start <= end <= length, or setSpan throws.
        content.setSpan(new UnderlineSpan(), start, end, 0);
        return content;
    }

}
