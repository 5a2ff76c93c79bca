// Small working replacement for MPAndroidChart's YAxis: the value axis of a chart; keeps whether
// its line and grid lines are drawn, the grid line width (dp) and the label colour (the position
// is taken and not used).
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class YAxis {

    public enum YAxisLabelPosition {
        OUTSIDE_CHART
    }

    private boolean drawAxisLine = true;
    private boolean drawGridLines = true;
    private float gridLineWidth = 1f;
    private int textColor = Color.BLACK;

    public void setPosition(YAxisLabelPosition position) {
    }

    public void setDrawAxisLine(boolean enabled) {
        this.drawAxisLine = enabled;
    }

    public void setDrawGridLines(boolean enabled) {
        this.drawGridLines = enabled;
    }

    public void setGridLineWidth(float width) {
        this.gridLineWidth = width;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public float getGridLineWidth() {
        return gridLineWidth;
    }

    public int getTextColor() {
        return textColor;
    }
}
