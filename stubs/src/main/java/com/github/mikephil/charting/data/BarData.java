// Small working replacement for MPAndroidChart 2.x's BarData: the bar labels (x values), the data
// sets and the size of the value text (dp).
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class BarData {

    private final List<String> xVals;
    private final List<BarDataSet> dataSets;
    private float valueTextSize = 13f;

    public BarData(List<String> xVals, List<BarDataSet> dataSets) {
        this.xVals = xVals != null ? xVals : new ArrayList<String>();
        this.dataSets = dataSets != null ? dataSets : new ArrayList<BarDataSet>();
    }

    public void setValueTextSize(float size) {
        this.valueTextSize = size;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public List<BarDataSet> getDataSets() {
        return dataSets;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }
}
