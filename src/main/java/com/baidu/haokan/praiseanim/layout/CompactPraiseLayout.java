/*
 * A variant whose item 2 extends three quarters of its width left of the anchor centre; every
 * other ratio and size comes from the base layout.
 */
package com.baidu.haokan.praiseanim.layout;

import android.graphics.Rect;

import com.baidu.haokan.praiseanim.base.ElementParams;

public class CompactPraiseLayout extends AbstractPraiseLayout {
    public CompactPraiseLayout(Rect bounds, int originX, int originY, ElementParams host) {
        super(bounds, originX, originY, host);

    }

    @Override
    public float getSpreadRatio() {
        return 0.75f;
    }
}
