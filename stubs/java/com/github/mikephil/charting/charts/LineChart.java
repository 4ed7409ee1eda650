// Stand-in for com.github.mikephil.charting.charts.LineChart (MPAndroidChart by PhilJay; served only by jitpack, not here).
// Keeps its LineData and draws it on the Canvas: filled area, line (straight or cubic), circles, value texts,
// x-axis labels, axis/grid lines, legend and description. The viewport is fixed to the data: the touch, drag
// and zoom settings are kept but no gestures are handled.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

/**
 * Extends View directly, so none of the methods MPAndroidChart's LineChart inherits through
 * BarLineChartBase and Chart (a ViewGroup) exist here, such as highlighting, animation or viewport
 * control.
 */
public class LineChart extends View {

    private static final float CUBIC_INTENSITY = 0.2f;

    private LineData mData;
    private Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private boolean mTouchEnabled = true;
    private boolean mDragEnabled = true;
    private boolean mScaleEnabled = true;
    private boolean mPinchZoomEnabled;
    private boolean mDoubleTapToZoomEnabled = true;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(LineData data) {
        mData = data;
        invalidate();
    }

    public LineData getData() {
        return mData;
    }

    public void setDescription(Description desc) {
        mDescription = desc;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        textPaint.setTextAlign(Paint.Align.CENTER);
        if (mData == null || !hasEntries()) {
            textPaint.setColor(Color.rgb(247, 189, 51));
            textPaint.setTextSize(dp(12));
            canvas.drawText("No chart data available", getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }

        // content area
        float labelHeight = mXAxis.isEnabled() ? dp(mXAxis.getTextSize()) + dp(6) : 0;
        float legendHeight = mLegend.isEnabled() ? dp(mLegend.getTextSize()) + dp(8) : 0;
        float left = getPaddingLeft() + dp(16);
        float right = getWidth() - getPaddingRight() - dp(16);
        float top = getPaddingTop() + dp(16);
        float bottom = getHeight() - getPaddingBottom() - dp(8) - legendHeight;
        if (mXAxis.getPosition() == XAxis.XAxisPosition.TOP) {
            top += labelHeight;
        } else {
            bottom -= labelHeight;
        }
        if (right <= left || bottom <= top) return;

        // value range
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = 0, yMax = -Float.MAX_VALUE;
        for (LineDataSet set : mData.getDataSets()) {
            for (Entry e : set.getEntries()) {
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        // yMin starts at 0, so the range always reaches zero and only the top gets 10% headroom;
        // for y values 50 to 80, the range becomes 0 to 88. MPAndroidChart by default fits the
        // axis to the data minimum and adds 10% below as well.
        yMax += (yMax - yMin) * 0.1f;
        if (yMax <= yMin) yMax = yMin + 1;

        LineDataSet firstSet = mData.getDataSets().get(0);

        // x grid lines and labels, at the first set's entries
        for (Entry e : firstSet.getEntries()) {
            // Grid lines and labels sit only at the entry x values of the first set.
            // MPAndroidChart instead places them at evenly spaced steps that it computes from the
            // axis range and its label count.
            float x = toPx(e.getX(), xMin, xMax, left, right);
            if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled()) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(dp(1));
                paint.setColor(Color.GRAY);
                canvas.drawLine(x, top, x, bottom, paint);
            }
            if (mXAxis.isEnabled()) {
                textPaint.setColor(mXAxis.getTextColor());
                textPaint.setTextSize(dp(mXAxis.getTextSize()));
                String label = mXAxis.getValueFormatter() != null
                        ? mXAxis.getValueFormatter().getFormattedValue(e.getX()) : String.valueOf(e.getX());
                float y = mXAxis.getPosition() == XAxis.XAxisPosition.TOP
                        ? top - dp(6) : bottom + dp(4) + dp(mXAxis.getTextSize());
                canvas.drawText(label, x, y, textPaint);
            }
        }

        for (LineDataSet set : mData.getDataSets()) {
            List<Entry> entries = set.getEntries();
            if (entries.isEmpty()) continue;
            buildLinePath(set, xMin, xMax, yMin, yMax, left, right, top, bottom);

            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(path);
                fill.lineTo(toPx(entries.get(entries.size() - 1).getX(), xMin, xMax, left, right), bottom);
                fill.lineTo(toPx(entries.get(0).getX(), xMin, xMax, left, right), bottom);
                fill.close();
                Drawable drawable = set.getFillDrawable();
                if (drawable != null) {
                    canvas.save();
                    canvas.clipPath(fill);
                    drawable.setBounds((int) left, (int) top, (int) right, (int) bottom);
                    drawable.draw(canvas);
                    canvas.restore();
                } else {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(set.getFillColor());
                    paint.setAlpha(85);
                    canvas.drawPath(fill, paint);
                }
            }

            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(set.getLineWidth()));
            paint.setColor(set.getColor());
            canvas.drawPath(path, paint);

            paint.setStyle(Paint.Style.FILL);
            textPaint.setColor(set.getValueTextColor());
            textPaint.setTextSize(dp(set.getValueTextSize()));
            for (Entry e : entries) {
                float x = toPx(e.getX(), xMin, xMax, left, right);
                float y = toPy(e.getY(), yMin, yMax, top, bottom);
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, dp(set.getCircleRadius()), paint);
                paint.setColor(Color.WHITE);
                canvas.drawCircle(x, y, dp(set.getCircleHoleRadius()), paint);
                String value = set.getValueFormatter() != null
                        ? set.getValueFormatter().getFormattedValue(e.getY()) : String.valueOf(e.getY());
                canvas.drawText(value, x, y - dp(set.getCircleRadius()) - dp(4), textPaint);
            }
        }

        // axis lines
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1));
        paint.setColor(Color.GRAY);
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
            float y = mXAxis.getPosition() == XAxis.XAxisPosition.TOP ? top : bottom;
            canvas.drawLine(left, y, right, y, paint);
        }
        // Only the axis lines are drawn for both y axes. MPAndroidChart also draws their value
        // labels and horizontal grid lines by default.
        if (mAxisLeft.isEnabled()) {
            canvas.drawLine(left, top, left, bottom, paint);
        }
        if (mAxisRight.isEnabled()) {
            canvas.drawLine(right, top, right, bottom, paint);
        }

        // legend: a box in the set's colour and its label, bottom left
        if (mLegend.isEnabled()) {
            float x = getPaddingLeft() + dp(8);
            float baseline = getHeight() - getPaddingBottom() - dp(6);
            float box = dp(mLegend.getTextSize());
            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setTextSize(dp(mLegend.getTextSize()));
            textPaint.setColor(mLegend.getTextColor());
            paint.setStyle(Paint.Style.FILL);
            for (LineDataSet set : mData.getDataSets()) {
                paint.setColor(set.getColor());
                canvas.drawRect(x, baseline - box, x + box, baseline, paint);
                x += box + dp(4);
                String label = set.getLabel() == null ? "" : set.getLabel();
                canvas.drawText(label, x, baseline, textPaint);
                x += textPaint.measureText(label) + dp(12);
            }
        }

        // description, bottom right
        if (mDescription != null && mDescription.isEnabled() && mDescription.getText() != null) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            textPaint.setTextSize(dp(mDescription.getTextSize()));
            textPaint.setColor(mDescription.getTextColor());
            canvas.drawText(mDescription.getText(), getWidth() - getPaddingRight() - dp(8),
                    getHeight() - getPaddingBottom() - dp(6), textPaint);
        }
    }

    private boolean hasEntries() {
        for (LineDataSet set : mData.getDataSets()) {
            if (set.getEntries() != null && !set.getEntries().isEmpty()) return true;
        }
        return false;
    }

    private float toPx(float x, float xMin, float xMax, float left, float right) {
        if (xMax <= xMin) return (left + right) / 2f;
        return left + (x - xMin) / (xMax - xMin) * (right - left);
    }

    private float toPy(float y, float yMin, float yMax, float top, float bottom) {
        return bottom - (y - yMin) / (yMax - yMin) * (bottom - top);
    }

    private void buildLinePath(LineDataSet set, float xMin, float xMax, float yMin, float yMax,
                               float left, float right, float top, float bottom) {
        List<Entry> entries = set.getEntries();
        int n = entries.size();
        float[] xs = new float[n];
        float[] ys = new float[n];
        for (int i = 0; i < n; i++) {
            xs[i] = toPx(entries.get(i).getX(), xMin, xMax, left, right);
            ys[i] = toPy(entries.get(i).getY(), yMin, yMax, top, bottom);
        }
        path.reset();
        path.moveTo(xs[0], ys[0]);
        for (int j = 1; j < n; j++) {
            if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                int prevPrev = Math.max(j - 2, 0);
                int prev = j - 1;
                int next = Math.min(j + 1, n - 1);
                float prevDx = (xs[j] - xs[prevPrev]) * CUBIC_INTENSITY;
                float prevDy = (ys[j] - ys[prevPrev]) * CUBIC_INTENSITY;
                float curDx = (xs[next] - xs[prev]) * CUBIC_INTENSITY;
                float curDy = (ys[next] - ys[prev]) * CUBIC_INTENSITY;
                path.cubicTo(xs[prev] + prevDx, ys[prev] + prevDy, xs[j] - curDx, ys[j] - curDy, xs[j], ys[j]);
            } else {
                path.lineTo(xs[j], ys[j]);
            }
        }
    }
}
