/*
 * ImageView that paints a filled red circle badge in its top-left or top-right corner when num is
 * positive. setNum stores the count and corner and invalidates, so onDraw repaints. The
 * one-argument form always resets to the left corner. Radius and text size are recomputed from the
 * current width on each draw.
 */
package com.taldalia.game.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class NumImageView extends ImageView {

    public float radius;
    public float textSize;
    public int paddingTop;
    public int paddingRight;
    public int paddingLeft;
    public boolean drawRight;
    public int num = 0;

    public NumImageView(Context context) {
        super(context);
    }

    public NumImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumImageView(Context context, AttributeSet attrs,
                        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A zero or negative num draws only the image.
        if (num > 0) {
            // Integer division: a 100 px wide view gives radius 11, so the badge is 22 px across.
            radius = getWidth() / 9;
            textSize = radius;
            paddingTop = getPaddingTop();
            Paint circlePaint = new Paint();
            circlePaint.setAntiAlias(true);
            circlePaint.setColor(0xffff3636);
            circlePaint.setStyle(Paint.Style.FILL);
            if (!drawRight){
                paddingLeft = getPaddingLeft();
                // The centre is shifted by half the padding. Example: radius 11, left padding 4
                // and top padding 6 put it at (9, 14).
                canvas.drawCircle(radius -paddingLeft/2 , radius + paddingTop/2, radius, circlePaint);
            }else {
                paddingRight = getPaddingRight();
                // Mirrored on the right edge. Example: width 100, radius 11 and right padding 4
                // give x = 100 - 11 - 2 = 87.
                canvas.drawCircle(getWidth() - radius -paddingRight/2, radius +paddingTop/2, radius, circlePaint);
            }
            circlePaint.setColor(Color.WHITE);
            circlePaint.setTextSize(textSize);

        }

    }

    /**
     * 设置数字
     *
     * @param num
     */
    public void setNum(int num) {
        this.num = num;
        drawRight = false;
        invalidate();
    }

    public void setNum(int num, boolean isRight) {
        this.num = num;
        drawRight = isRight;
        invalidate();
    }
}
