package com.lorvidor.elvetor.uikit.dialog;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Binds a dialog's views once its layout is inflated: UHDialog calls the BaseDialogFragment form,
 * SimpleDialog the DialogFragment form; a listener overrides the one of its dialog. It is kept in
 * the dialog's saved state, so that a recreated dialog binds again (the same process only: the
 * parcel holds no fields).
 */
public abstract class ViewConvertListener implements Parcelable {

    protected void convertView(ViewHolder holder, BaseDialogFragment dialog) {
    }

    protected void convertView(ViewHolder holder, DialogFragment dialog) {
    }

    void convert(ViewHolder holder, BaseDialogFragment dialog) {
        convertView(holder, dialog);
    }

    void convert(ViewHolder holder, DialogFragment dialog) {
        convertView(holder, dialog);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
