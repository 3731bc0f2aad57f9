/*
 * Reads and writes clipboard text through one of two implementations, chosen once by API level.
 * The static setText and getText take the context from GlobalApplicationUtils and swallow every
 * failure. getText returns an empty string when there is no context or reading fails.
 */
package com.ss.union.game.sdk.common.util;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

@SuppressWarnings("all")
public class ClipboardUtils {
    /**
     * Thin wrapper used to paper over OS differences for clipboard.
     */
    interface ClipboardAccessor {
        /**
         * The label is used only by the ClipData-based implementation. The legacy one stores the
         * text alone.
         */
        void writeText(Context context, CharSequence label, CharSequence text);

        String readText(Context context);
    }

    /**
     * Set once in the static initializer below and never replaced.
     */
    static ClipboardAccessor helper;

    static {
        //高版本和低版本获取方式差异化处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // ClipData and the content ClipboardManager exist from Honeycomb onward; older levels
            // fall back to the text-only manager.
            helper = new ModernClipboardHelper();
        } else {
            helper = new LegacyClipboardHelper();
        }
    }

    /**
     * 设置/拷贝剪切板
     */
    public static void setText(CharSequence label, CharSequence text) {
        Context context = GlobalApplicationUtils.getContext();
        // A null label or text makes this a no-op, and failures are swallowed silently.
        if (context != null && !(label == null || text == null)) {
            try {
                helper.writeText(context, label, text);
            } catch (Throwable t) {
            }
        }
    }

    /**
     * 读取剪切板文本
     */
    public static String getText() {
        Context context = GlobalApplicationUtils.getContext();
        if (context == null) {
            return "";
        }
        String result = "";
        try {
            // A failure leaves the empty string as the result.
            result = helper.readText(context);
        } catch (Throwable t) {
        }
        return result;
    }

    /**
     * Modern implementation using ClipboardManager.
     *
     * This should not be used on earlier than Android 3.0.
     */
    static class ModernClipboardHelper implements ClipboardAccessor {

        /**
         * Write the given text to the clipboard.
         */
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public void writeText(Context context, CharSequence label, CharSequence text) {
            final ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
        }

        /**
         * Attempt to read text from the clipboard.
         */
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public String readText(Context context) {
            final StringBuilder result = new StringBuilder();
            final ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

            // Append the text of every item of the primary clip.
            if (clipboard.hasPrimaryClip()) {
                // Items are joined with no separator, so two items "a" and "b" read as "ab".
                // coerceToText turns URI or intent items into text.
                final ClipData clip = clipboard.getPrimaryClip();
                final int count = clip.getItemCount();
                for (int i = 0; i < count; i++) {
                    result.append(clip.getItemAt(i).coerceToText(context));
                }
            }
            return result.toString();
        }
    }

    /**
     * Legacy implementation using text ClipboardManager.
     *
     * <p>This should not be used on 3.0 and above.
     */
    @SuppressWarnings("deprecation")
    static class LegacyClipboardHelper implements ClipboardAccessor {

        /**
         * Write the given text to the clipboard.
         */
        @Override
        public void writeText(Context context, CharSequence label, CharSequence text) {
            // Gets a handle to the clipboard service.
            final android.text.ClipboardManager clipboard =
                    (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

            // Set the clipboard text.
            clipboard.setText(text);
        }

        /**
         * Attempt to read text from the clipboard.
         */
        @Override
        public String readText(Context context) {
            // Only the single text value of the legacy manager is read.
            final StringBuilder result = new StringBuilder();
            // Gets a handle to the clipboard service.
            final android.text.ClipboardManager clipboard =
                    (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

            result.append(clipboard.getText());
            return result.toString();
        }
    }
}
