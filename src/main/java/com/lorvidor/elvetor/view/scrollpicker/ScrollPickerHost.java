package com.lorvidor.elvetor.view.scrollpicker;

import android.view.View;

public interface ScrollPickerHost {
    int getItemWidth();

    int getItemHeight();

    void setupItem(int pos, View item, boolean selected);
}
