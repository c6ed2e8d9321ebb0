/*
 * Lays out up to five animation items, keyed 0 to 4 in a map, around the centre of a fixed anchor
 * rectangle, and gives each its box through applyLayout. For each index, layoutItem asks
 * computeSize for a width and height, then picks a left and top. Item 3 reads the bounds already
 * applied to item 2, so item 2 must be laid out first. Subclasses supply getSpreadRatio and may
 * override the other ratio and size hooks.
 */
package com.baidu.haokan.praiseanim.layout;

import android.graphics.Rect;

import com.baidu.haokan.praiseanim.base.ActivityCollector;
import com.baidu.haokan.praiseanim.base.ElementParams;
import com.baidu.rm.utils.AppContext;
import com.baidu.rm.utils.DisplayUtils;

import java.util.Map;

public abstract class AbstractPraiseLayout implements BaseCollector {
    public Rect anchorBounds;
    public int originX;
    public int originY;
    public ElementParams host;

    public AbstractPraiseLayout(Rect bounds, int originX, int originY, ElementParams host) {
        anchorBounds = bounds;
        this.host = host;
        this.originX = originX;
        this.originY = originY;
    }

    /**
     * 元素2的边长
     */
    public int getTargetSize() {
        return DisplayUtils.dip2px(AppContext.get(), 170);
    }

    @Override
    public void layoutItem(int i, Map<Integer, ActivityCollector> map) {
        if(map!= null && map.size() > 0){
            ActivityCollector item = map.get(i);
            if(item == null){
                return;
            }
            // computeSize writes width then height into this array, and any entry it leaves alone
            // stays 0.
            int[] size = new int[2];
            computeSize(i,map,size);
            int left,top;
            switch (i){
                case 0:
                case 1:
                    // Items 0 and 1 are centred on the anchor's centre point.
                    left = anchorBounds.centerX() - size[0] / 2;
                    top = anchorBounds.centerY() - size[1] / 2;
                    break;
                case 2:
                    // Item 2's bottom edge sits on the anchor centre, and getSpreadRatio of its
                    // width lies left of that centre; with a ratio of 0.75 and a 400 px square,
                    // left = centerX - 300 and top = centerY - 400.
                    left = (int) (anchorBounds.centerX() - size[0] * getSpreadRatio() + 0.5f);
                    top = (int) (anchorBounds.centerY() - size[1] + 0.5f);
                    break;
                case 3:
                    // 元素3相对元素2定位，元素2不存在时不布局
                    ActivityCollector anchorItem = map.get(2);
                    if(anchorItem != null){
                        // Item 3's right edge sits spreadOffsetX left of item 2's centre line, and
                        // its bottom sits getOffsetRatioY of item 2's height above item 2's
                        // bottom; item 2 at left 100, top 0, 400 by 400 with item 3 at 61 by 100
                        // gives offset 40, left 199 and top 240.
                        int spreadOffsetX =(int) (getOffsetRatioX() * anchorItem.getWidth() + 0.5f);
                        int words3ThisLeft = anchorItem.getLeft() + anchorItem.getWidth() /2 - spreadOffsetX - size[0];
                        int mediumWordTop = (int) (anchorItem.getTop() + anchorItem.getHeight() - anchorItem.getHeight() * getOffsetRatioY() - size[1] + 0.5F);
                        int secondaryOffset = (int) (getSecondaryOffsetRatio() * anchorItem.getWidth() + 0.5f);
                        item.applyLayout(words3ThisLeft, mediumWordTop,size[0],size[1],host,secondaryOffset);
                    }
                    // Item 3 was already applied above with the extra offset argument, so it must
                    // skip the shared applyLayout call.
                    return;
                case 4:
                    left = anchorBounds.centerX() - size[0] / 2;
                    // Item 4 is centred horizontally, with its bottom 2 dp below the anchor
                    // centre.
                    top = anchorBounds.centerY() - size[1] + DisplayUtils.dip2px(AppContext.get(), 2);
                    break;
                default:
                    return;
            }
            item.applyLayout(left,top,size[0],size[1],host);
        }
    }

    /**
     * Fills size in pixels; it does nothing if the array is shorter than 2 or the map is null or
     * empty, and it leaves size unchanged for indexes outside 0 to 4.
     */
    public void computeSize(int i, Map<Integer, ActivityCollector> map, int[] size) {
        if(size == null || size.length < 2){
            return;
        }
        if(map!= null && map.size() > 0){
            switch (i){
                case 0:
                    size[0] = DisplayUtils.dip2px(AppContext.get(), 116);
                    size[1] = size[0];
                    break;
                case 1:
                    size[0] = DisplayUtils.dip2px(AppContext.get(), 21);
                    size[1] = size[0];
                    break;
                case 2:
                    size[0] = getTargetSize();
                    size[1] = size[0];
                    break;
                case 3:
                    ActivityCollector anchorItem = map.get(2);
                    if(anchorItem != null){
                        // Item 3's height follows item 2's current height, and its width follows
                        // from that height; item 2 at 400 px high gives 100 and 61 with the
                        // default ratios. Without item 2, size[1] keeps its prior value.
                        size[1] = (int) (anchorItem.getHeight() * getHeightRatio() + 0.5f);
                    }
                    size[0] = (int) (size[1] * getWidthRatio() + 0.5f);
                    break;
                case 4:
                    size[0] = DisplayUtils.dip2px(AppContext.get(), 313);
                    size[1] = size[0];
                    break;
            }
        }
    }


    /**
     * 元素2左侧相对锚点中心的偏移占元素2宽度的比例
     */
    public abstract float getSpreadRatio();

    /**
     * 元素3的高度与元素2高度的比例
     */
    public float getHeightRatio() {
        return 0.25f;
    }

    /**
     * 元素3的宽高比
     */
    public float getWidthRatio() {
        return 0.61f;
    }

    /**
     * 元素3的x偏移量 = 元素2宽度 * 偏移率
     */
    public float getOffsetRatioX() {
        return 0.1f;
    }

    /**
     * 元素3底部距元素2底部的偏移量 = 元素2高度 * 偏移率
     */
    public float getOffsetRatioY() {
        return 0.15f;
    }

    /**
     * 传给元素3的附加偏移量 = 元素2宽度 * 偏移率
     */
    public float getSecondaryOffsetRatio() {
        return 0.1f;
    }
}
