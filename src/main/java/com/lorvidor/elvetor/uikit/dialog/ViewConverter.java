package com.lorvidor.elvetor.uikit.dialog;

/** Binds a SimpleDialog's views once its layout is inflated. */
public abstract class ViewConverter {
    protected abstract void convertView(DialogViewHolder holder, DialogFragment dialog);

    void convert(DialogViewHolder holder, DialogFragment dialog) {
        convertView(holder, dialog);
    }
}
