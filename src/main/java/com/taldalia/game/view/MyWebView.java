/*
 * WebView that reapplies global screen density through AutoSize each time its over-scroll mode is
 * set.
 */
package com.taldalia.game.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import me.shushu.autosize.AutoSize;

public class MyWebView extends WebView {

    /**
     * Assigned only when the constructor receives an Activity context.
     */
    public Activity activity;

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof Activity){
            activity =(Activity) context;
        }
    }

    public MyWebView(@NonNull Context context) {
        super(context);
        if (context instanceof Activity){
            activity =(Activity) context;
        }
    }

    @Override
    public void setOverScrollMode(int mode) {
        super.setOverScrollMode(mode);
        // If the superclass constructor calls this method, activity is not yet assigned, so the
        // else branch casts getContext() instead.
        if (activity != null){
            AutoSize.autoConvertDensityOfGlobal(activity);
        }else {
            AutoSize.autoConvertDensityOfGlobal((Activity) getContext());
        }

    }
}
