package com.zalretor.emoji.util;

import com.zalretor.emoji.data.ImageSize;

/**
 * The size a sent picture is shown at in the chat: scaled to fit a MAX_DP square keeping its
 * ratio, and blown up so its longer side is at least MIN_DP; an unknown size shows as the
 * smallest square.
 */
public class ImageSizeUtils {

    static final int MAX_DP = 150;
    static final int MIN_DP = 60;

    public static ImageSize getDisplaySize(int width, int height) {
        int max = EmojiDensityUtils.dp2px(MAX_DP);
        int min = EmojiDensityUtils.dp2px(MIN_DP);
        if (width <= 0 || height <= 0) {
            return new ImageSize(min, min);
        }
        float scale = Math.min(1f, Math.min((float) max / width, (float) max / height));
        int longer = Math.max(width, height);
        if (longer * scale < min) {
            scale = (float) min / longer;
        }
        return new ImageSize(Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)));
    }
}
