package com.lorvidor.elvetor.uikit.dialog;

/** Binds a built dialog's views (see DialogBuilder). */
public abstract class DialogViewConverter {
    protected abstract void convertView(DialogViewHolder holder, DialogHolder dialog);

    void convert(DialogViewHolder holder, DialogHolder dialog) {
        convertView(holder, dialog);
    }
}
