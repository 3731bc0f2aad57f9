/*
 * Draws a repeated, rotated text watermark over an Activity's content. A lazily created shared
 * instance holds the text, color, size and rotation. Each setter stores one value and returns the
 * shared instance, so calls can be chained. show copies the current values into a new
 * WatermarkDrawable and sets it as the background of a full-size FrameLayout added to the
 * android.R.id.content view. Every show call adds another overlay layer.
 */
package com.taldalia.game.utils;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 水印
 */

public class Watermark {
    /**
     * ARGB default whose alpha of 0xAE gives a mostly opaque grey. mTextSize is passed through
     * ConvertUtils.spToPx at draw time, and the rotation is in degrees.
     */
    private int mTextColor = 0xAEAEAEAE;
    private float mTextSize = 18;
    private float mRotation = -25f;
    private String mText = "";
    private static Watermark sInstance = null;

    private Watermark() {
    }

    /**
     * 获取单例
     */
    public static Watermark getInstance() {
        if (sInstance == null) {
            synchronized (Watermark.class) {
                sInstance = new Watermark();
            }
        }
        return sInstance;
    }

    /**
     * 设置旋转角度
     */
    public Watermark setRotation(float rotation) {
        this.mRotation = rotation;
        return sInstance;
    }

    /**
     * 设置水印文字
     */
    public Watermark setText(String text) {
        this.mText = text;
        return sInstance;
    }

    /**
     * 设置水印文字颜色
     */
    public Watermark setTextColor(int textColor) {
        this.mTextColor = textColor;
        return sInstance;
    }

    /**
     * 设置水印文字大小
     */
    public Watermark setTextSize(float textSize) {
        this.mTextSize = textSize;
        return sInstance;
    }

    /**
     * 显示水印
     */
    public void show(Activity activity) {
        show(activity, mText);
    }

    /**
     * Overwrites the shared settings before showing, so later show(activity) calls reuse this
     * text, faint color, size and rotation.
     */
    public void showSdkWaterMark(Activity activity, String text) {
        getInstance().setText(text)
                .setTextColor(0x30D4D4D4)
                .setTextSize(16)
                .setRotation(-20)
                .show(activity);
    }

    /**
     * 显示水印
     */
    public void show(Activity activity, String text) {
        WatermarkDrawable dra = new WatermarkDrawable();
        dra.mText = text;
        dra.mTextColor = mTextColor;
        dra.mTextSize = mTextSize;
        dra.mRotation = mRotation;

        ViewGroup contentView = activity.findViewById(android.R.id.content);
        FrameLayout mWatermarkView = new FrameLayout(activity);
        // -1 is MATCH_PARENT for both dimensions, so the overlay covers the whole content area.
        mWatermarkView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        mWatermarkView.setBackground(dra);
        // Added as the last child, so it draws above the existing content.
        contentView.addView(mWatermarkView);
    }

    public class WatermarkDrawable extends Drawable {

        private Paint mPaint = new Paint();
        private String mText;
        private int mTextColor;

        /**
         * 旋转角度
         */
        private float mRotation;
        /**
         * 文字大小
         */
        private float mTextSize;

        private WatermarkDrawable() {
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            int maxWidth = getBounds().right;
            int maxHeight = getBounds().bottom;

            // 绘制范围取画布对角线长度的1.2倍
            int mDrawHeight = (int) (Math.sqrt(maxWidth * maxWidth + maxHeight * maxHeight) * 1.2);

            mPaint.setColor(mTextColor);
            mPaint.setTextSize(ConvertUtils.spToPx(mTextSize));
            mPaint.setAntiAlias(true);
            mPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            float mTextDrawLength = mPaint.measureText(mText);
            // Empty text measures 0, so nothing is drawn.
            if (mTextDrawLength <= 0) {
                return;
            }
            canvas.drawColor(Color.TRANSPARENT);
            // Rotates about the top-left origin; negative degrees turn the text counterclockwise.
            canvas.rotate(mRotation);
            // Rows step by a sixth of the range: 2643 gives a step of 440 and baselines from 440
            // to 2640, which is six rows. index counts rows for staggering.
            for (int i = mDrawHeight / 6, index = 0; i <= mDrawHeight; i += mDrawHeight / 6, index++) {
                // Odd rows start one text width further right. Copies repeat every three text
                // widths from -maxWidth, so they fill the rotated area.
                for (float j = -maxWidth + index % 2 * mTextDrawLength; j < maxWidth; j += mTextDrawLength * 3) {
                    canvas.drawText(mText, j, i, mPaint);
                }
            }
            canvas.save();
            canvas.restore();
        }

        @Override
        public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {

        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {

        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
