package com.baidu.barrage.util;

import com.baidu.barrage.model.BarrageItem;

public class BarrageUtils {
    /** The barrage is drawn again on the next frame. */
    public static void markDirty(BarrageItem item) {
        if (item != null) {
            item.dirty = true;
        }
    }
}
