/*
 * A variant with a larger item 2 (360 dp rather than 170 dp) placed mostly right of the anchor
 * centre, and with its own ratios for item 3's size and placement.
 */
package com.baidu.haokan.praiseanim.layout;

import android.graphics.Rect;

import com.baidu.haokan.praiseanim.base.ElementParams;
import com.baidu.rm.utils.AppContext;
import com.baidu.rm.utils.DisplayUtils;

public class DefaultPraiseLayout extends AbstractPraiseLayout {

    public DefaultPraiseLayout(Rect bounds, int originX, int originY , ElementParams host) {
        super(bounds,originX,originY,host);

    }

    @Override
    public int getTargetSize() {
        return DisplayUtils.dip2px(AppContext.get(), 360);
    }

    @Override
    public float getSpreadRatio() {
        return 0.14f;
    }
    @Override
    public float getHeightRatio() {
        return 0.12f;
    }
    @Override
    public float getOffsetRatioX() {
        return 0.3f;
    }
    @Override
    public float getOffsetRatioY() {
        return 0.077295f;
    }
    @Override
    public float getSecondaryOffsetRatio() {
        return -0.08f;
    }


}
