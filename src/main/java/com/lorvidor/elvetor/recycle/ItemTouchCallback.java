package com.lorvidor.elvetor.recycle;

import com.lorvidor.elvetor.uikit.dialog.ViewHolder;

public interface ItemTouchCallback {
    default void onTouchUp(ViewHolder arg0) {
    }

    default void onTouchDown(ViewHolder arg0) {
    }
}
