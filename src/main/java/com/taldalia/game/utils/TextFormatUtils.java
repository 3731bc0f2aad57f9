/*
 * Wraps a string in a SpannableString underlined across its whole length, returning null when the
 * text is null or the span cannot be set.
 */
package com.taldalia.game.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;

public class TextFormatUtils {
    /**
     * 字体下划线
     */
    public static SpannableString textUnderLineSpance(String text) {

        SpannableString spanString = null;
        try {
            spanString = new SpannableString(text);
            UnderlineSpan span = new UnderlineSpan();
            spanString.setSpan(span, 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        } catch (Exception e) {
            spanString = null;
        }

        return spanString;
    }

}
