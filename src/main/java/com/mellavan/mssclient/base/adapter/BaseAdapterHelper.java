/*
 * Inflates one row layout once and keeps the row together with its child views, so a list can
 * reuse a row instead of inflating it again. get either builds a new helper, whose constructor
 * stores the helper as the row's tag, or reads that tag back from a recycled row. getView(int)
 * then looks each child up once and caches it by id.
 */
package com.mellavan.mssclient.base.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * QuickAdapter一行的控件缓存，set方法可以连写
 */
public class BaseAdapterHelper {

    /**
     * Cache from view id to child view. A failed lookup stores null, so the next call for that id
     * searches the row again.
     */
    private final SparseArray<View> views = new SparseArray<View>();
    private final View convertView;

    private BaseAdapterHelper(Context context, ViewGroup parent, int layoutId) {
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    /**
     * A non-null convertView must be a row built by this class, because its tag is cast straight
     * back to the helper.
     */
    static BaseAdapterHelper get(Context context, View convertView, ViewGroup parent, int layoutId) {
        return convertView == null
                ? new BaseAdapterHelper(context, parent, layoutId) : (BaseAdapterHelper) convertView.getTag();
    }

    public View getView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public BaseAdapterHelper setText(int viewId, String value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    public BaseAdapterHelper setRating(int viewId, float rating) {
        RatingBar view = getView(viewId);
        view.setRating(rating);
        return this;
    }
}
