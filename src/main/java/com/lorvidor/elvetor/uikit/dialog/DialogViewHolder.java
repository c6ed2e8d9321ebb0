package com.lorvidor.elvetor.uikit.dialog;

import android.view.View;
import android.view.ViewGroup;

/** The views of a SimpleDialog's layout (see ViewHolder). */
public class DialogViewHolder extends ViewHolder {

    protected DialogViewHolder(View view) {
        super(view);
    }

    public static DialogViewHolder create(View view) {
        return new DialogViewHolder(view);
    }

    /** Adds a view into the group with the given id. */
    public void addView(int viewId, View child) {
        ViewGroup group = getView(viewId);
        group.addView(child);
    }
}
