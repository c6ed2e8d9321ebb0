package com.baidu.barrage.controller.presenter;

import com.baidu.barrage.model.BarrageItem;

public interface ItemListener {
    /** shownBefore is false for the first barrage that shows. */
    void onItemShown(boolean shownBefore, BarrageItem item);
}
