/*
 * Adapter row holder. get() inflates a layout once and tags its root with the holder, and later
 * calls recover the holder from a recycled convertView. getView caches child lookups by id, so the
 * chained setters avoid repeated findViewById.
 */
package com.mellavan.mssclient.viewholders;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 两个CommonAdapter（mssclient.adapter 和车模块的 app.adapter）的通用ViewHolder，缓存一行里查找过的控件
 */
public class ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<View>();
    private final View mConvertView;
    private int mPosition;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        mPosition = position;
        // attachToRoot is false, so the parent's layout params are used while the adapter attaches
        // the row itself.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId,
                                 int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        // A recycled convertView must come from this class with the same layoutId. Only the
        // position is updated, so the cached views stay those of the original layout.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.mPosition = position;
        return holder;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        // A missing id stores null, so the lookup repeats on every call. Because of the unchecked
        // cast, a T that does not match fails with ClassCastException at the caller.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public int getPosition() {
        return mPosition;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    /**
     * 用字符串资源格式化后设置文字
     */
    public ViewHolder setTextArgs(int viewId, int stringRes, Object... args) {
        TextView view = getView(viewId);
        // getString formats the resource with args, as String.format does.
        view.setText(view.getContext().getString(stringRes, args));
        return this;
    }

    public ViewHolder setImageResource(int viewId, int drawableId) {
        ImageView view = getView(viewId);
        view.setImageResource(drawableId);
        return this;
    }

    public ViewHolder setImageByUrl(int viewId, String url) {
        ImageView view = getView(viewId);
        ImageLoader.getInstance().displayImage(url, view);
        return this;
    }

    public ViewHolder setViewVisible(int viewId) {
        getView(viewId).setVisibility(View.VISIBLE);
        return this;
    }

    public ViewHolder setViewInVisible(int viewId) {
        getView(viewId).setVisibility(View.INVISIBLE);
        return this;
    }
}
