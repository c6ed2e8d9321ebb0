/*
 * Dialog subclass whose setLayoutRes stores the id in the inherited layoutId and returns this; the
 * static applyWindowParams returns a new instance, and setLayoutRes2 keeps calls chained as
 * WarnDialog.
 */
package com.zalretor.voice_live.widget;

import android.support.annotation.LayoutRes;

import com.lorvidor.elvetor.uikit.dialog.UHDialog;

public class WarnDialog extends UHDialog {
    @Override
    public UHDialog setLayoutRes(@LayoutRes int layoutRes) {
        return setLayoutRes2(layoutRes);
    }

    public static WarnDialog applyWindowParams() {
        return new WarnDialog();
    }

    public WarnDialog setLayoutRes2(@LayoutRes int layoutRes) {
        layoutId = layoutRes;
        return this;
    }
}
