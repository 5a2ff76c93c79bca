/*
 * Declares a ListAdapter that also supplies a header view and a long header id for each position.
 */
package com.mellavan.app.ui.widget.xthird.stickylist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyListHeadersAdapter extends ListAdapter {

    View getHeaderView(int position, View convertView, ViewGroup parent);

    long getHeaderId(int position);
}
