// Small working replacement for MPAndroidChart 2.x's PieDataSet: the slices' values, their colours,
// the gap between slices (degrees) and how far a selected slice moves out (dp).
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {

    private final List<Entry> yVals;
    private List<Integer> colors = new ArrayList<Integer>();
    private float sliceSpace;
    private float selectionShift = 18f;

    public PieDataSet(List<Entry> yVals, String label) {
        this.yVals = yVals != null ? yVals : new ArrayList<Entry>();
        colors.add(Color.rgb(140, 234, 255));
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public void setSliceSpace(float sliceSpace) {
        this.sliceSpace = sliceSpace;
    }

    public void setSelectionShift(float selectionShift) {
        this.selectionShift = selectionShift;
    }

    public List<Entry> getYVals() {
        return yVals;
    }

    /** Colour of slice i; the colours repeat when there are fewer colours than slices. */
    public int getColor(int index) {
        if (colors == null || colors.isEmpty()) {
            return Color.rgb(140, 234, 255);
        }
        return colors.get(index % colors.size());
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    public float getSelectionShift() {
        return selectionShift;
    }
}
