/*
 * Looks up a string resource by name through ResourceUtil, returning an empty string when context
 * is null.
 */
package com.taldalia.game.utils;

import android.content.Context;

public class LanguageUtil {
    public static String showString(Context context, String testing){
        return context!=null?context.getString(ResourceUtil.getStringId(context, testing)):"";
    }
}
