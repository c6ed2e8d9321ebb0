package com.lorvidor.elvetor.recycle;

import com.lorvidor.elvetor.uikit.dialog.ViewHolder;

public interface ItemTouchCallback {
    void onTouchUp(ViewHolder arg0);

    void onTouchDown(ViewHolder arg0);
}
