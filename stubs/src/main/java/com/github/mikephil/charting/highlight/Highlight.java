// Small working replacement for MPAndroidChart's Highlight: which entry (x index) is selected.
package com.github.mikephil.charting.highlight;

public class Highlight {

    private final int xIndex;

    public Highlight(int xIndex) {
        this.xIndex = xIndex;
    }

    public int getXIndex() {
        return xIndex;
    }
}
