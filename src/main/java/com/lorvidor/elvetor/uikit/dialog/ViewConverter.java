package com.lorvidor.elvetor.uikit.dialog;

public interface ViewConverter {
    void convertView(DialogViewHolder holder, DialogFragment dialog);
}
