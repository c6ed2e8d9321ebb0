package com.baidu.barrage.model.android;

import com.baidu.barrage.model.BarrageItem;
import com.baidu.barrage.model.ScrollBarrage;

/** Makes the barrage objects of a context: type 1 scrolls, every other type stands still. */
public class DefaultModelFactory {
    public BarrageItem create(int type) {
        if (type == 1) {
            return new ScrollBarrage();
        }
        BarrageItem item = new BarrageItem();
        item.type = type;
        return item;
    }
}
