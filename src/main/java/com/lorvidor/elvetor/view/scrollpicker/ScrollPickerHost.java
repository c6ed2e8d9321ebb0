/*
 * Sizes an item and styles it by selection; each method has a do-nothing default, with zero for
 * both sizes.
 */
package com.lorvidor.elvetor.view.scrollpicker;

import android.view.View;

public interface ScrollPickerHost {
    default int getItemWidth() {
        return 0;
    }

    default int getItemHeight() {
        return 0;
    }

    default void setupItem(int pos, View item, boolean selected) {
    }
}
