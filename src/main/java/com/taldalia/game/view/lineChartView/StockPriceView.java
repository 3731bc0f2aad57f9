/*
 * Draws a line chart from two lists set by setValue. Axis labels become horizontal grid lines at
 * equal steps, and data points are spread evenly across the width, each raised by position, which
 * maps its value onto the label scale. onDraw recomputes the layout from text sizes every time:
 * the widest y label sets the left margin, and the highest label index sets how many steps the
 * plot height is split into. Nothing is cached between draws, so setValue with its invalidate is
 * all an update needs.
 */
package com.taldalia.game.view.lineChartView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Line chart of the analysis page: the DataPoints from left to right (their labels under the x
 * axis) over horizontal grid lines, one per AxisLabel from the bottom (index 0) up. A value is
 * placed between the two labels whose numbers enclose it, so points sit on their label's line.
 */
public class StockPriceView extends View {

    /**
     * One point: its x-axis label and its value (a number as text).
     */
    public static class DataPoint {
        public final String label;
        /**
         * Parsed with number at draw time; text that is not a number puts the point on the bottom
         * line.
         */
        public final String value;

        public DataPoint(String label, String value) {
            this.label = label;
            this.value = value;
        }
    }

    /**
     * One y-axis grid line: its place from the bottom (0 = the x axis) and its text.
     */
    public static class AxisLabel {
        /**
         * Grid lines are spaced evenly by index, so indexes 0, 1 and 2 sit equally apart even when
         * their numbers are not.
         */
        public final int index;
        public final String text;

        public AxisLabel(int index, String text) {
            this.index = index;
            this.text = text;
        }
    }

    /**
     * Later changes to the caller's lists do not show until setValue is called again.
     */
    private final List<DataPoint> points = new ArrayList<>();
    private final List<AxisLabel> labels = new ArrayList<>();

    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StockPriceView(Context context) {
        this(context, null);
    }

    public StockPriceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StockPriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gridPaint.setColor(0xffe5e5e5);
        // Half a dp, e.g. 1.5 px at density 3.
        gridPaint.setStrokeWidth(dp(1) / 2f);
        textPaint.setColor(0xff999999);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                getResources().getDisplayMetrics()));
        linePaint.setColor(0xffff7a2f);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(dp(2));
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        // The line's orange at low alpha (0x22), used for the area under the line.
        fillPaint.setColor(0x22ff7a2f);
        fillPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(0xffff7a2f);
        dotPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Replaces what is shown; the lists are copied.
     */
    public void setValue(List<DataPoint> dataPoints, List<AxisLabel> axisLabels) {
        points.clear();
        labels.clear();
        if (dataPoints != null) {
            points.addAll(dataPoints);
        }
        if (axisLabels != null) {
            labels.addAll(axisLabels);
        }
        invalidate();
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    private static float number(String text) {
        // NaN marks "no number": surrounding spaces are trimmed, and null or unparsable text gives
        // NaN.
        if (text == null) {
            return Float.NaN;
        }
        try {
            return Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return Float.NaN;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 300 x 180 dp, bounded by the parent's specs through resolveSize.
        int width = resolveSize((int) dp(300), widthMeasureSpec);
        int height = resolveSize((int) dp(180), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Starting at 1 keeps the step division from dividing by zero when there are no labels or
        // all have index 0.
        int maxIndex = 1;
        float labelWidth = 0;
        for (AxisLabel label : labels) {
            maxIndex = Math.max(maxIndex, label.index);
            labelWidth = Math.max(labelWidth, textPaint.measureText(label.text == null ? "" : label.text));
        }
        float textHeight = textPaint.descent() - textPaint.ascent();
        // Left leaves room for the widest y label plus 6 dp, top half a text line so the top label
        // is not clipped, and bottom a full line plus 6 dp for the x labels.
        float left = getPaddingLeft() + labelWidth + dp(6);
        float right = getWidth() - getPaddingRight() - dp(8);
        float top = getPaddingTop() + textHeight / 2 + dp(2);
        float bottom = getHeight() - getPaddingBottom() - textHeight - dp(6);
        // A view too small for the plot area draws nothing.
        if (right <= left || bottom <= top) {
            return;
        }
        // For example, a plot height of 300 px with highest index 5 gives 60 px per step, so index
        // 2 sits 120 px above the bottom.
        float step = (bottom - top) / maxIndex;

        // grid lines and y labels
        for (AxisLabel label : labels) {
            float y = bottom - label.index * step;
            canvas.drawLine(left, y, right, y, gridPaint);
            String text = label.text == null ? "" : label.text;
            // Right-aligned 4 dp left of the plot and centred vertically on the line by shifting
            // the baseline by half of ascent plus descent.
            canvas.drawText(text, left - dp(4) - textPaint.measureText(text),
                    y - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        }
        if (labels.isEmpty()) {
            // Without labels only the x-axis line is drawn.
            canvas.drawLine(left, bottom, right, bottom, gridPaint);
        }
        if (points.isEmpty()) {
            return;
        }

        int count = points.size();
        // Points share the width evenly, and a single point is centred.
        float dx = count > 1 ? (right - left) / (count - 1) : 0;
        float[] xs = new float[count];
        float[] ys = new float[count];
        for (int i = 0; i < count; i++) {
            xs[i] = count > 1 ? left + i * dx : (left + right) / 2;
            ys[i] = bottom - position(number(points.get(i).value), maxIndex) * step;
        }

        Path line = new Path();
        Path fill = new Path();
        line.moveTo(xs[0], ys[0]);
        // Starts on the bottom line, follows the data and returns to the bottom at the last x, so
        // close() shades the area under the line.
        fill.moveTo(xs[0], bottom);
        fill.lineTo(xs[0], ys[0]);
        for (int i = 1; i < count; i++) {
            line.lineTo(xs[i], ys[i]);
            fill.lineTo(xs[i], ys[i]);
        }
        fill.lineTo(xs[count - 1], bottom);
        fill.close();
        canvas.drawPath(fill, fillPaint);
        canvas.drawPath(line, linePaint);

        // dots and x labels; labels are thinned out so that they do not overlap
        float widest = 0;
        for (DataPoint point : points) {
            widest = Math.max(widest, textPaint.measureText(point.label == null ? "" : point.label));
        }
        int every = 1;
        if (count > 1 && dx > 0) {
            // Draws every n-th label, where n is how many point gaps one label plus 6 dp needs. At
            // density 1, a widest label of 70 px and a dx of 40 px give ceil(76 / 40) = 2, so
            // every second label appears. With one point every stays 1.
            every = Math.max(1, (int) Math.ceil((widest + dp(6)) / dx));
        }
        // Places the top of the text 4 dp below the plot bottom, since ascent is negative.
        float baseline = bottom + dp(4) - textPaint.ascent();
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(xs[i], ys[i], dp(3), dotPaint);
            if (i % every == 0) {
                String text = points.get(i).label == null ? "" : points.get(i).label;
                float x = xs[i] - textPaint.measureText(text) / 2;
                // Labels centred on the end points are pulled back inside the padding on either
                // side.
                x = Math.max(getPaddingLeft(), Math.min(x, getWidth() - getPaddingRight() - textPaint.measureText(text)));
                canvas.drawText(text, x, baseline, textPaint);
            }
        }
    }

    /**
     * Height of value in grid steps: interpolated between the labels whose numbers enclose it, or,
     * when the labels carry no numbers, scaled to the largest value.
     */
    private float position(float value, int maxIndex) {
        if (Float.isNaN(value)) {
            return 0;
        }
        // Only labels whose text parses as a number take part, and they are sorted by index so
        // that neighbours form consecutive segments of the scale.
        List<AxisLabel> numeric = new ArrayList<>();
        for (AxisLabel label : labels) {
            if (!Float.isNaN(number(label.text))) {
                numeric.add(label);
            }
        }
        Collections.sort(numeric, new Comparator<AxisLabel>() {
            @Override
            public int compare(AxisLabel a, AxisLabel b) {
                return a.index - b.index;
            }
        });
        if (numeric.size() >= 2) {
            for (int i = 0; i + 1 < numeric.size(); i++) {
                float low = number(numeric.get(i).text);
                float high = number(numeric.get(i + 1).text);
                // Linear interpolation within a pair: labels (index 1, "10") and (index 3, "30")
                // put the value 25 at 1 + 15 / 20 * 2 = 2.5 steps. The first enclosing pair wins.
                if (value >= low && value <= high) {
                    // Equal numbers would divide by zero, so the value goes on the lower label.
                    if (high == low) {
                        return numeric.get(i).index;
                    }
                    return numeric.get(i).index + (value - low) / (high - low)
                            * (numeric.get(i + 1).index - numeric.get(i).index);
                }
            }
            AxisLabel first = numeric.get(0);
            AxisLabel last = numeric.get(numeric.size() - 1);
            // No enclosing pair: a value below the first label's number goes to the first label,
            // and any other goes to the last.
            return value < number(first.text) ? first.index : last.index;
        }
        // With fewer than two numeric labels the largest point reaches maxIndex. For example, max
        // 80 with maxIndex 4 puts the value 20 at 1 step. Negative values, or a maximum of 0 or
        // less, stay on the bottom line.
        float max = 0;
        for (DataPoint point : points) {
            float v = number(point.value);
            if (!Float.isNaN(v)) {
                max = Math.max(max, v);
            }
        }
        return max <= 0 ? 0 : Math.max(0, value / max * maxIndex);
    }
}
