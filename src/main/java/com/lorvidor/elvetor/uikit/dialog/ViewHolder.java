/*
 * Wraps one root view and caches the views found under it in a SparseArray keyed by id. Repeated
 * getView calls for an id that was found search the hierarchy only once, and setText and
 * setOnClickListener go through the same cache.
 */
package com.lorvidor.elvetor.uikit.dialog;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/** The views of a dialog's layout, looked up by id once and kept. */
public class ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    protected ViewHolder(View view) {
        convertView = view;
    }

    public static ViewHolder create(View view) {
        return new ViewHolder(view);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        // A missing id stores null, and a null entry reads back as null, so a missing id is
        // searched again on every call.
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked, so asking for the wrong type fails with ClassCastException where
        // the caller assigns the result.
        return (T) view;
    }

    public <T extends View> T findViewById(int viewId) {
        return getView(viewId);
    }

    public View getConvertView() {
        return convertView;
    }

    public View getRootView() {
        return convertView;
    }

    public android.content.Context getContext() {
        return convertView.getContext();
    }

    public void setText(int viewId, CharSequence text) {
        // The view must be a TextView (or a subclass); any other view makes this throw.
        TextView textView = getView(viewId);
        textView.setText(text);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
    }
}
