// Small working replacement for MPAndroidChart's OnChartValueSelectedListener: called back when a
// tap on a chart selects a value or clears the selection.
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface OnChartValueSelectedListener {

    void onValueSelected(Entry e, int dataSetIndex, Highlight h);

    void onNothingSelected();
}
