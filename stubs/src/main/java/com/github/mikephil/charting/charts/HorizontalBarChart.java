// Small working replacement for MPAndroidChart 2.x's HorizontalBarChart: a View that keeps the
// BarData it is given and draws it plainly: one horizontal band per x value (index 0 at the
// bottom) with its label on the left, each bar a rectangle from zero to its value, the value
// written beside the bar, the left axis' labels above and the right axis' below, axis and grid
// lines as the axes ask. A tap selects a bar and calls the listener, unless touch is turned off.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Setters only store options, while setData and clear also drop the highlight and redraw. onDraw
 * recomputes the value range, band count and plot rectangle into fields on every pass, and
 * onTouchEvent maps taps using the band count and rectangle from the last draw, so taps before the
 * first draw fall through to the plain View.
 */
public class HorizontalBarChart extends View {

    private static final int LABEL_COUNT = 5;

    private BarData data;
    private String description = "";
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private OnChartValueSelectedListener listener;
    private boolean drawBarShadow;
    private boolean drawValueAboveBar = true;
    private int maxVisibleValueCount = 100;
    private boolean drawGridBackground = true;
    private boolean touchEnabled = true;
    private int highlightedIndex = -1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat valueFormat = new DecimalFormat("0.##");
    private final RectF content = new RectF();
    private float axisMin;
    private float axisMax;
    private int bandCount;

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(BarData data) {
        this.data = data;
        highlightedIndex = -1;
        invalidate();
    }

    public void clear() {
        data = null;
        highlightedIndex = -1;
        invalidate();
    }

    public void setDescription(String description) {
        this.description = description;
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    public void setDrawBarShadow(boolean enabled) {
        this.drawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        this.drawValueAboveBar = enabled;
    }

    /** Values are written on the bars only while there are fewer entries than this. */
    public void setMaxVisibleValueCount(int count) {
        this.maxVisibleValueCount = count;
    }

    public void setPinchZoom(boolean enabled) {
        // The stand-in does not zoom.
    }

    public void setDrawGridBackground(boolean enabled) {
        this.drawGridBackground = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    private int entryCount() {
        int count = 0;
        for (BarDataSet set : data.getDataSets()) {
            count += set.getYVals().size();
        }
        return count;
    }

    private String formatValue(float value) {
        return valueFormat.format(value);
    }

    /** Works out the value range, rounded out to whole label steps, and the band count. */
    private float computeRange() {
        float min = 0f;
        float max = 0f;
        bandCount = data.getXVals().size();
        for (BarDataSet set : data.getDataSets()) {
            for (BarEntry e : set.getYVals()) {
                min = Math.min(min, e.getVal());
                max = Math.max(max, e.getVal());
                bandCount = Math.max(bandCount, e.getXIndex() + 1);
            }
        }
        if (max - min <= 0f) {
            max = min + 1f;
        }
        float rough = (max - min) / LABEL_COUNT;
        float magnitude = (float) Math.pow(10, Math.floor(Math.log10(rough)));
        float normalized = rough / magnitude;
        float step;
        if (normalized <= 1f) {
            step = magnitude;
        } else if (normalized <= 2f) {
            step = 2f * magnitude;
        } else if (normalized <= 5f) {
            step = 5f * magnitude;
        } else {
            step = 10f * magnitude;
        }
        axisMin = (float) Math.floor(min / step) * step;
        axisMax = (float) Math.ceil(max / step) * step;
        return step;
    }

    private float xOf(float value) {
        return content.left + (value - axisMin) / (axisMax - axisMin) * content.width();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data set this draws nothing, whereas MPAndroidChart writes its no-data message
        // in the middle of the view.
        if (data == null || data.getDataSets().isEmpty()) {
            return;
        }
        float step = computeRange();
        if (bandCount == 0) {
            return;
        }
        List<String> xVals = data.getXVals();
        boolean drawValues = entryCount() < maxVisibleValueCount;

        float axisTextSize = dp(10f);
        textPaint.setTextSize(axisTextSize);
        Paint.FontMetrics axisMetrics = textPaint.getFontMetrics();
        float axisTextHeight = axisMetrics.descent - axisMetrics.ascent;
        float maxLabelWidth = 0f;
        for (String label : xVals) {
            maxLabelWidth = Math.max(maxLabelWidth, textPaint.measureText(label));
        }
        float maxValueWidth = 0f;
        if (drawValues) {
            textPaint.setTextSize(dp(data.getValueTextSize()));
            maxValueWidth = Math.max(textPaint.measureText(formatValue(axisMax)),
                    textPaint.measureText(formatValue(axisMin)));
        }

        float offset = dp(2f);
        float gap = dp(2f);
        content.set(getPaddingLeft() + offset + maxLabelWidth + gap,
                getPaddingTop() + offset + axisTextHeight + gap,
                getWidth() - getPaddingRight() - offset - (drawValueAboveBar ? maxValueWidth + gap : 0f),
                getHeight() - getPaddingBottom() - offset - axisTextHeight - gap);
        if (content.width() <= 0f || content.height() <= 0f) {
            return;
        }
        float band = content.height() / bandCount;

        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }

        // Value axis: grid lines, axis lines and labels (left axis above, right axis below).
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.rgb(160, 160, 160));
        textPaint.setTextSize(axisTextSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        int steps = Math.round((axisMax - axisMin) / step);
        for (int i = 0; i <= steps; i++) {
            float value = axisMin + i * step;
            float x = xOf(value);
            if (axisLeft.isDrawGridLinesEnabled() || axisRight.isDrawGridLinesEnabled()) {
                paint.setStrokeWidth(dp(axisLeft.isDrawGridLinesEnabled()
                        ? axisLeft.getGridLineWidth() : axisRight.getGridLineWidth()));
                canvas.drawLine(x, content.top, x, content.bottom, paint);
            }
            String label = formatValue(value);
            textPaint.setColor(axisLeft.getTextColor());
            canvas.drawText(label, x, content.top - gap - axisMetrics.descent, textPaint);
            textPaint.setColor(axisRight.getTextColor());
            canvas.drawText(label, x, content.bottom + gap - axisMetrics.ascent, textPaint);
        }
        paint.setStrokeWidth(dp(1f));
        if (axisLeft.isDrawAxisLineEnabled()) {
            canvas.drawLine(content.left, content.top, content.right, content.top, paint);
        }
        if (axisRight.isDrawAxisLineEnabled()) {
            canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
        }

        // Label axis: one label per band, skipping some when the bands are thinner than the text.
        textPaint.setTextAlign(Paint.Align.RIGHT);
        textPaint.setColor(xAxis.getTextColor());
        int labelEvery = (int) Math.ceil(axisTextHeight / band);
        for (int i = 0; i < xVals.size(); i += Math.max(1, labelEvery)) {
            float cy = content.bottom - (i + 0.5f) * band;
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setStrokeWidth(dp(xAxis.getGridLineWidth()));
                canvas.drawLine(content.left, cy, content.right, cy, paint);
            }
            canvas.drawText(xVals.get(i), content.left - gap,
                    cy - (axisMetrics.ascent + axisMetrics.descent) / 2f, textPaint);
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            paint.setStrokeWidth(dp(1f));
            canvas.drawLine(content.left, content.top, content.left, content.bottom, paint);
        }

        // Bars and their values.
        List<BarDataSet> sets = data.getDataSets();
        textPaint.setTextSize(dp(data.getValueTextSize()));
        textPaint.setColor(Color.BLACK);
        Paint.FontMetrics valueMetrics = textPaint.getFontMetrics();
        paint.setStyle(Paint.Style.FILL);
        float zeroX = xOf(0f);
        for (int s = 0; s < sets.size(); s++) {
            BarDataSet set = sets.get(s);
            float thickness = band * (1f - set.getBarSpacePercent() / 100f) / sets.size();
            for (BarEntry e : set.getYVals()) {
                float bandBottom = content.bottom - e.getXIndex() * band;
                float barBottom = bandBottom - (band - thickness * sets.size()) / 2f - s * thickness;
                float barTop = barBottom - thickness;
                if (drawBarShadow) {
                    paint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(content.left, barTop, content.right, barBottom, paint);
                }
                float end = xOf(e.getVal());
                paint.setColor(set.getColor());
                canvas.drawRect(Math.min(zeroX, end), barTop, Math.max(zeroX, end), barBottom, paint);
                if (e.getXIndex() == highlightedIndex) {
                    paint.setColor(Color.argb(70, 0, 0, 0));
                    canvas.drawRect(Math.min(zeroX, end), barTop, Math.max(zeroX, end), barBottom, paint);
                }
                if (drawValues) {
                    String text = formatValue(e.getVal());
                    float baseline = (barTop + barBottom) / 2f
                            - (valueMetrics.ascent + valueMetrics.descent) / 2f;
                    if (drawValueAboveBar) {
                        textPaint.setTextAlign(Paint.Align.LEFT);
                        canvas.drawText(text, end + gap, baseline, textPaint);
                    } else {
                        textPaint.setTextAlign(Paint.Align.RIGHT);
                        canvas.drawText(text, end - gap, baseline, textPaint);
                    }
                }
            }
        }

        if (description != null && description.length() > 0) {
            textPaint.setTextSize(dp(9f));
            textPaint.setColor(Color.BLACK);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - getPaddingRight() - offset,
                    getHeight() - getPaddingBottom() - offset, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null || bandCount == 0 || content.height() <= 0f) {
            return super.onTouchEvent(event);
        }
        // Any finger lift selects or clears a bar, even at the end of a drag, and no gesture
        // scrolls or zooms; MPAndroidChart selects only on a confirmed single tap and lets the
        // user drag the chart.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int index = -1;
            if (content.contains(event.getX(), event.getY())) {
                index = (int) ((content.bottom - event.getY()) / (content.height() / bandCount));
            }
            BarEntry selected = null;
            int selectedSet = 0;
            List<BarDataSet> sets = data.getDataSets();
            for (int s = 0; s < sets.size() && selected == null; s++) {
                for (BarEntry e : sets.get(s).getYVals()) {
                    if (e.getXIndex() == index) {
                        selected = e;
                        selectedSet = s;
                        break;
                    }
                }
            }
            if (selected == null || index == highlightedIndex) {
                highlightedIndex = -1;
                if (listener != null) {
                    listener.onNothingSelected();
                }
            } else {
                highlightedIndex = index;
                if (listener != null) {
                    listener.onValueSelected(selected, selectedSet, new Highlight(index));
                }
            }
            invalidate();
        }
        return true;
    }
}
