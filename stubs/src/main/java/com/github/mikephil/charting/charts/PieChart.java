// Small working replacement for MPAndroidChart 2.x's PieChart: a View that keeps the PieData it is
// given and draws it plainly: one slice per entry as an arc in the data set's colours, starting at
// the rotation angle, with the centre hole and the ring around it if set, each slice's value (as a
// share of the total when percent values are on) written on it, and a tapped slice moved out.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Setters only store options; setData, setDescription, highlightValues and animateY also redraw.
 * onDraw stores the centre and radius it computes, and onTouchEvent hit-tests against those, so
 * taps before the first draw fall through to the plain View.
 */
public class PieChart extends View {

    private PieData data;
    private String description = "";
    private final Legend legend = new Legend();
    private boolean usePercentValues;
    private float extraLeft;
    private float extraTop;
    private float extraRight;
    private float extraBottom;
    private boolean drawHole = true;
    private boolean holeTransparent;
    private float holeRadius = 50f;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float transparentCircleRadius = 55f;
    private boolean drawSliceText = true;
    private float rotationAngle = 270f;
    private boolean highlightPerTapEnabled = true;
    private int highlightedIndex = -1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat valueFormat = new DecimalFormat("0.#");
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private float centerX;
    private float centerY;
    private float radius;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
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

    /** Writes each slice's value as its share of the total (0 to 100) instead of the raw value. */
    public void setUsePercentValues(boolean enabled) {
        this.usePercentValues = enabled;
    }

    /** Extra space (dp) kept free around the pie. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        this.extraLeft = left;
        this.extraTop = top;
        this.extraRight = right;
        this.extraBottom = bottom;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        // The stand-in does not spin, so there is nothing to slow down.
    }

    public void setDrawHoleEnabled(boolean enabled) {
        this.drawHole = enabled;
    }

    public void setHoleColorTransparent(boolean enabled) {
        this.holeTransparent = enabled;
    }

    /** Hole radius in percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        this.holeRadius = percent;
    }

    public void setTransparentCircleColor(int color) {
        this.transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        this.transparentCircleAlpha = alpha;
    }

    /** Outer radius, in percent of the pie's radius, of the ring drawn around the hole. */
    public void setTransparentCircleRadius(float percent) {
        this.transparentCircleRadius = percent;
    }

    public void setDrawCenterText(boolean enabled) {
        // No centre text is ever given, so there is none to draw.
    }

    public void setDrawSliceText(boolean enabled) {
        this.drawSliceText = enabled;
    }

    /** Angle (degrees, clockwise from 3 o'clock) where the first slice starts. */
    public void setRotationAngle(float angle) {
        this.rotationAngle = angle;
    }

    public void setRotationEnabled(boolean enabled) {
        // The stand-in does not spin.
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        this.highlightPerTapEnabled = enabled;
    }

    /** Selects the slices named (only the first is used); null clears the selection. */
    public void highlightValues(Highlight[] highs) {
        highlightedIndex = highs != null && highs.length > 0 ? highs[0].getXIndex() : -1;
        invalidate();
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
        // Drawn at once, without animation.
        invalidate();
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    private float total(List<Entry> entries) {
        float total = 0f;
        for (Entry e : entries) {
            total += Math.abs(e.getVal());
        }
        return total;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data set this draws nothing, whereas MPAndroidChart writes its no-data message
        // in the middle of the view.
        if (data == null || data.getDataSet() == null) {
            return;
        }
        PieDataSet set = data.getDataSet();
        List<Entry> entries = set.getYVals();
        float total = total(entries);

        float left = getPaddingLeft() + dp(extraLeft);
        float top = getPaddingTop() + dp(extraTop);
        float right = getWidth() - getPaddingRight() - dp(extraRight);
        float bottom = getHeight() - getPaddingBottom() - dp(extraBottom);
        float shift = dp(set.getSelectionShift());
        centerX = (left + right) / 2f;
        centerY = (top + bottom) / 2f;
        radius = Math.min(right - left, bottom - top) / 2f - shift;
        if (radius <= 0f || total <= 0f) {
            return;
        }
        float innerRadius = drawHole ? radius * holeRadius / 100f : 0f;

        int visible = 0;
        for (Entry e : entries) {
            if (e.getVal() != 0f) {
                visible++;
            }
        }
        float space = visible > 1 ? set.getSliceSpace() : 0f;

        paint.setStyle(Paint.Style.FILL);
        float angle = rotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = Math.abs(entries.get(i).getVal()) / total * 360f;
            if (sweep > 0f) {
                float cx = centerX;
                float cy = centerY;
                if (entries.get(i).getXIndex() == highlightedIndex) {
                    double middle = Math.toRadians(angle + sweep / 2f);
                    cx += (float) (Math.cos(middle) * shift);
                    cy += (float) (Math.sin(middle) * shift);
                }
                paint.setColor(set.getColor(i));
                drawSlice(canvas, cx, cy, innerRadius, angle + space / 2f, Math.max(sweep - space, 0.1f));
            }
            angle += sweep;
        }

        if (drawHole) {
            if (!holeTransparent) {
                paint.setColor(Color.WHITE);
                canvas.drawCircle(centerX, centerY, innerRadius, paint);
            }
            if (transparentCircleRadius > holeRadius) {
                paint.setColor(transparentCircleColor);
                paint.setAlpha(transparentCircleAlpha);
                path.reset();
                path.setFillType(Path.FillType.EVEN_ODD);
                path.addCircle(centerX, centerY, radius * transparentCircleRadius / 100f, Path.Direction.CW);
                path.addCircle(centerX, centerY, innerRadius, Path.Direction.CW);
                canvas.drawPath(path, paint);
                path.setFillType(Path.FillType.WINDING);
            }
        }

        // Values (and labels, if slice text is on) in the middle of each slice.
        textPaint.setTextSize(dp(data.getValueTextSize()));
        textPaint.setColor(data.getValueTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float textRadius = drawHole ? (innerRadius + radius) / 2f : radius * 0.7f;
        List<String> xVals = data.getXVals();
        angle = rotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            float sweep = Math.abs(e.getVal()) / total * 360f;
            if (sweep > 0f) {
                double middle = Math.toRadians(angle + sweep / 2f);
                float x = centerX + (float) (Math.cos(middle) * textRadius);
                float y = centerY + (float) (Math.sin(middle) * textRadius)
                        - (metrics.ascent + metrics.descent) / 2f;
                float value = usePercentValues ? e.getVal() / total * 100f : e.getVal();
                String text = data.getValueFormatter() != null
                        ? data.getValueFormatter().getFormattedValue(value) : valueFormat.format(value);
                canvas.drawText(text, x, y, textPaint);
                if (drawSliceText && e.getXIndex() >= 0 && e.getXIndex() < xVals.size()) {
                    canvas.drawText(xVals.get(e.getXIndex()), x, y + metrics.descent - metrics.ascent, textPaint);
                }
            }
            angle += sweep;
        }

        if (description != null && description.length() > 0) {
            textPaint.setTextSize(dp(9f));
            textPaint.setColor(Color.BLACK);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - getPaddingRight() - dp(2f),
                    getHeight() - getPaddingBottom() - dp(2f), textPaint);
        }
    }

    private void drawSlice(Canvas canvas, float cx, float cy, float innerRadius, float start, float sweep) {
        path.reset();
        if (sweep >= 360f) {
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addCircle(cx, cy, radius, Path.Direction.CW);
            if (innerRadius > 0f) {
                path.addCircle(cx, cy, innerRadius, Path.Direction.CW);
            }
            canvas.drawPath(path, paint);
            path.setFillType(Path.FillType.WINDING);
            return;
        }
        rect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        path.arcTo(rect, start, sweep);
        if (innerRadius > 0f) {
            rect.set(cx - innerRadius, cy - innerRadius, cx + innerRadius, cy + innerRadius);
            path.arcTo(rect, start + sweep, -sweep);
        } else {
            path.lineTo(cx, cy);
        }
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!highlightPerTapEnabled || data == null || data.getDataSet() == null || radius <= 0f) {
            return super.onTouchEvent(event);
        }
        // Any finger lift selects or clears a slice, even at the end of a drag; MPAndroidChart
        // selects only on a confirmed single tap.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            List<Entry> entries = data.getDataSet().getYVals();
            float total = total(entries);
            float dx = event.getX() - centerX;
            float dy = event.getY() - centerY;
            double distance = Math.sqrt(dx * dx + dy * dy);
            int index = -1;
            if (total > 0f && distance <= radius && (!drawHole || distance >= radius * holeRadius / 100f)) {
                float touchAngle = (float) Math.toDegrees(Math.atan2(dy, dx));
                float fromStart = ((touchAngle - rotationAngle) % 360f + 360f) % 360f;
                float angle = 0f;
                for (Entry e : entries) {
                    angle += Math.abs(e.getVal()) / total * 360f;
                    if (fromStart < angle) {
                        index = e.getXIndex();
                        break;
                    }
                }
            }
            highlightedIndex = index == highlightedIndex ? -1 : index;
            invalidate();
        }
        return true;
    }
}
