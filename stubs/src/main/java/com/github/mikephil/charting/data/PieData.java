// Small working replacement for MPAndroidChart 2.x's PieData: the slice labels (x values), the one
// data set and how the values are written on the slices.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.PercentFormatter;

import java.util.ArrayList;
import java.util.List;

public class PieData {

    private final List<String> xVals;
    private final PieDataSet dataSet;
    private PercentFormatter valueFormatter;
    private float valueTextSize = 13f;
    private int valueTextColor = Color.BLACK;

    public PieData(List<String> xVals, PieDataSet dataSet) {
        this.xVals = xVals != null ? xVals : new ArrayList<String>();
        this.dataSet = dataSet;
    }

    /**
     * The formatter, text size and colour stay on this object only; MPAndroidChart's setters pass
     * each one on to every data set.
     */
    public void setValueFormatter(PercentFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public void setValueTextSize(float size) {
        this.valueTextSize = size;
    }

    public void setValueTextColor(int color) {
        this.valueTextColor = color;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }

    public PercentFormatter getValueFormatter() {
        return valueFormatter;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }
}
