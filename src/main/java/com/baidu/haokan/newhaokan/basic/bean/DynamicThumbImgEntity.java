package com.baidu.haokan.newhaokan.basic.bean;

import java.io.Serializable;

/**
 * The list thumbnail of a dynamic's picture. uiSize is the size it takes on screen ([width,
 * height] in pixels), looked up by its image type.
 */
public class DynamicThumbImgEntity implements Serializable {
    /** A side more than this many times the other makes a long picture. */
    private static final int LONG_RATIO = 3;

    public String style;
    public int imgWidth;
    public int imgHeight;
    public String imgUrl;
    public String originUrl;
    public int[] uiSize;
    /** The picture's position in the dynamic's image list (its index in the JSON array). */
    public int index;

    public boolean isGif() {
        return "gif".equalsIgnoreCase(style)
                || (imgUrl != null && imgUrl.toLowerCase().endsWith(".gif"));
    }

    /** A picture far taller than it is wide. */
    public boolean getLongHImg() {
        return imgWidth > 0 && imgHeight > imgWidth * LONG_RATIO;
    }

    /** A picture far wider than it is tall. */
    public boolean getLongWImg() {
        return imgHeight > 0 && imgWidth > imgHeight * LONG_RATIO;
    }

    /** 0: square (or unknown size), 1: landscape, 2: portrait; the index DynamicLogic.getImageSize takes. */
    public int getImageType() {
        if (imgWidth <= 0 || imgHeight <= 0 || imgWidth == imgHeight) {
            return 0;
        }
        return imgWidth > imgHeight ? 1 : 2;
    }
}
