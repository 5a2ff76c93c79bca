// Small working replacement for MPAndroidChart 2.x's BarDataSet: the bars' values, their colour
// and the share of each bar's band left empty (percent).
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class BarDataSet {

    private final List<BarEntry> yVals;
    private int color = Color.rgb(140, 234, 255);
    private float barSpacePercent = 15f;

    public BarDataSet(List<BarEntry> yVals, String label) {
        this.yVals = yVals != null ? yVals : new ArrayList<BarEntry>();
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setBarSpacePercent(float percent) {
        this.barSpacePercent = percent;
    }

    public List<BarEntry> getYVals() {
        return yVals;
    }

    public int getColor() {
        return color;
    }

    public float getBarSpacePercent() {
        return barSpacePercent;
    }
}
