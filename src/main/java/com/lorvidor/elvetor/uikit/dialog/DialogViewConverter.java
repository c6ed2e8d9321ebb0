package com.lorvidor.elvetor.uikit.dialog;

public interface DialogViewConverter {
    void convertView(DialogViewHolder holder, DialogHolder dialog);
}
