package com.baidu.barrage.controller;

import com.baidu.barrage.model.BarrageModel;

/** A view that shows barrages and reports taps on them. */
public interface IBarrageView {

    interface OnBarrageClickListener {
        boolean onBarrageClick(BarrageModel barrages);

        boolean onViewClick(IBarrageView view);
    }

    OnBarrageClickListener getOnBarrageClickListener();

    /** Half the width and height of the area around a touch that counts as a hit. */
    float getXOff();

    float getYOff();

    BarrageModel getCurrentVisibleBarrages();
}
