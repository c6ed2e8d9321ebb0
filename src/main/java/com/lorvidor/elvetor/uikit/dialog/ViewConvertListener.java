package com.lorvidor.elvetor.uikit.dialog;

public interface ViewConvertListener {
    void convertView(ViewHolder arg0, BaseDialogFragment arg1);

    void convertView(ViewHolder holder, DialogFragment dialog);
}
