/*
 * Describes one image in a halo post and works out how large it is drawn. getImageType buckets the
 * pixel width-to-height ratio into three shapes. A caller passes that bucket to computeUiSize,
 * which turns it into on-screen pixels from the screen width. The style string marks long or
 * animated images.
 */
package com.baidu.haokan.newhaokan.view.halo.entity;

import com.baidu.haokan.Application;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.rm.utils.DisplayUtils;

public class HaloImageEntity {

    /** 页面第几幅图片 */
    public int index;

    public String imgUrl;
    public int[] uiSize;

    public int imgWidth;
    public int imgHeight;

    public String style;

    public HaloImageEntity() {
        // -1 marks a size that has not been set yet. computeUiSize returns a new array and does
        // not write here.
        uiSize = new int[]{-1, -1};
    }

    /**
     * Float division, so a zero height gives Infinity for a positive width, which counts as type
     * 1, or NaN when both are 0.
     */
    private float getWhRadio() {
        float ret = 1.0f;
        try {
            ret = (imgWidth * 1.0f) / imgHeight;
        } catch (Exception ex) {

        }
        return ret;
    }

    /**
     * 按宽高比区分图文的三种类型：0 为 1:1，1 为 2:1，2 为 1:2
     */
    public int getImageType() {
        float wh = getWhRadio();
        // Both bounds count as square: 1.0, 0.8 and 1.2 give 0, 1.5 gives 1 and 0.5 gives 2. NaN
        // fails every test and reaches the final return 0.
        if (wh <= 1.2f && wh >= 0.8f) {
            return 0;
        } else if (wh > 1.2f) {
            return 1;
        } else if (wh < 0.8f) {
            return 2;
        }
        return 0;
    }

    public int[] computeUiSize(int image_type) {
        int[] size = new int[]{-1, -1};
        int margin = DisplayUtils.dip2px(Application.get(), 3.0f);
        // Let p and m be what dip2px returns for 12 and 3. Then width is (screen − 2p − 2m) × 2/3
        // + m. With screen 1080, p 36 and m 9, that is 990 × 2/3 + 9 = 669.
        int width = (ScreenManager.get().getScreenWidth() - DisplayUtils.dip2px(Application.get(), 12.0f) * 2 - margin * 2) * 2 / 3 + margin;
        int height = 0;
        if (image_type == 0) { // 1 : 1
            height = width;
        } else if (image_type == 1) { // 2 : 1
            // With width 669, type 1 gives 446 and type 2 gives 892. Any type other than 0 or 1
            // takes the type 2 branch.
            height = (int) (width * 2 * 1.0 / 3);
        } else { // 1 : 2
            height = (int) (width * 4 * 1.0 / 3);
        }
        size[0] = width;
        size[1] = height;
        return size;
    }

    public boolean getLongHImg() {
        return "long_h".equals(style);
    }

    public boolean getLongWImg() {
        return "long_w".equals(style);
    }

    public boolean isGif() {
        return "movie".equals(style);
    }
}
