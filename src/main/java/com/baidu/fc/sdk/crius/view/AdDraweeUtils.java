/*
 * Helpers for Fresco drawee views. One applies per-corner rounding radii to an AdDraweeView's
 * hierarchy and, when asked, adds a matching corner overlay painter. Another maps an integer code
 * to a Fresco scale type. applyRoundedCorners is the short form that always requests the overlay.
 */
package com.baidu.fc.sdk.crius.view;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.RoundingParams;

/**
 * Utils for Fresco
 *
 */
public class AdDraweeUtils {
    /**
     * 设置圆角
     *
     * @param adDraweeView 需要设置圆角的控件
     * @param leftTop      左上角
     * @param rightTop     右上角
     * @param rightBottom  右下角
     * @param leftBottom   左下角
     */
    public static void applyRoundedCornersWithOverlay(AdDraweeView adDraweeView, boolean hasOverlay, boolean needRequestLayout,
                                                      int leftTop, int rightTop,
                                                      int rightBottom, int leftBottom) {
        // A null view is ignored. The radii go into the hierarchy's RoundingParams, which rounds
        // the drawn image. The overlay painter is set only when hasOverlay is true.
        if (adDraweeView != null) {
            RoundingParams roundingParams = RoundingParams.fromCornersRadii(leftTop, rightTop, rightBottom, leftBottom);
            adDraweeView.getHierarchy().setRoundingParams(roundingParams);
            if (hasOverlay) {
                adDraweeView.setDecoratePainter(
                        DecoratePainter.DecoratePainterFactory.createDefaultCornerRounded(leftTop, rightTop, leftBottom, rightBottom));
            }
        }
    }

    public static void applyRoundedCorners(AdDraweeView adDraweeView, int leftTop, int rightTop,
                                           int rightBottom, int leftBottom) {
        // Passes true for both flags, so callers of this form always get the corner overlay as
        // well as the rounded image.
        applyRoundedCornersWithOverlay(adDraweeView, true, true, leftTop, rightTop, rightBottom, leftBottom);
    }

    /**
     * Maps codes 1 to 9 to Fresco scale types; for example 3 gives FIT_CENTER and 9 gives
     * FIT_BOTTOM_START.
     */
    public static ScalingUtils.ScaleType toScaleType(int scaleType) {
        ScalingUtils.ScaleType result;
        switch (scaleType) {
            case 1:
                result = ScalingUtils.ScaleType.FIT_XY;
                break;
            case 2:
                result = ScalingUtils.ScaleType.FIT_START;
                break;
            case 4:
                result = ScalingUtils.ScaleType.FIT_END;
                break;
            case 5:
                result = ScalingUtils.ScaleType.CENTER;
                break;
            case 6:
                result = ScalingUtils.ScaleType.CENTER_CROP;
                break;
            case 7:
                result = ScalingUtils.ScaleType.CENTER_INSIDE;
                break;
            case 8:
                result = ScalingUtils.ScaleType.FOCUS_CROP;
                break;
            case 9:
                result = ScalingUtils.ScaleType.FIT_BOTTOM_START;
                break;
            case 3:
                result = ScalingUtils.ScaleType.FIT_CENTER;
                break;
            // Any code outside 1 to 9, including 0 and negatives, falls back to CENTER_CROP, the
            // same result as code 6.
            default:
                result = ScalingUtils.ScaleType.CENTER_CROP;
                break;
        }

        return result;
    }
}
