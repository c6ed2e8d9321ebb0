/*
 * Styles the clarity option labels so the chosen one stands out, in both the cast panel and the
 * normal player panel, and picks the player background color for a video. Both style methods
 * follow one pattern: the selected view gets the focus color, and every other non-null view gets
 * the default color, a normal typeface and the same size. The selected view's typeface is never
 * changed, so any bold it already has stays. getBackgroundColor checks cover replacement first,
 * then the mini-fit mode, and falls back to black.
 */
package com.baidu.haokan.app.hkvideoplayer.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.config.CoverPolicy;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.lorvidor.elvetor.R;

public class ClarityTextStyler {

    /**
     * 投屏 - 清晰度 参数相关属性
     */
    public static void applyDlnaClarityStyle(Context context, TextView selected, TextView... otherTextViews) {
        // Nothing is styled unless there is a selected view and at least one other view, so a
        // one-option list leaves even the selected view untouched.
        if (selected != null && otherTextViews != null && otherTextViews.length > 0) {
            selected.setTextColor(context.getResources().getColor(R.color.clarity_focus_color));
            // The dimension is already in pixels, so it is applied with COMPLEX_UNIT_PX to avoid
            // being scaled a second time.
            selected.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.dlna_clarity_txt_size));
            for (TextView other : otherTextViews) {
                if (other != null) {
                    other.setTextColor(context.getResources().getColor(R.color.clarity_default_color));
                    other.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimensionPixelSize(R.dimen.dlna_clarity_txt_size));
                    // Resetting to normal undoes a bold style left from an earlier selection.
                    other.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            }
        }
    }

    /**
     * 清晰度 参数相关属性
     */
    public static void applyClarityStyle(Context context, TextView selected, TextView... otherTextViews) {
        if (selected != null && otherTextViews != null && otherTextViews.length > 0) {
            selected.setTextColor(context.getResources().getColor(R.color.clarity_focus_color));
            // Same steps as the cast version, but all views take the clarity_txt_size dimension.
            selected.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.clarity_txt_size));
            for (TextView other : otherTextViews) {
                if (other != null) {
                    other.setTextColor(context.getResources().getColor(R.color.clarity_default_color));
                    other.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimensionPixelSize(R.dimen.clarity_txt_size));
                    other.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            }
        }
    }

    //获取背景色
    public static int getBackgroundColor(Context context, VideoEntity videoEntity) {
        if (videoEntity != null) {
            // Order matters: a video that needs cover replacement gets the light grey color even
            // if it would also qualify for mini-fit.
            if (CoverPolicy.needCoverReplace(videoEntity)) {
                return context.getResources().getColor(R.color.color_e8e8e8);
            } else if (IndexImmersiveMode.shouldUseMiniFit(VideoTypeUtils.isFeedSmallVideo(videoEntity))) {
                IndexImmersiveMode.isModeBActive();
                return context.getResources().getColor(com.baidu.crius.R.color.transparent);
            }
        }
        // A null entity, or one matching neither case, gets black.
        return context.getResources().getColor(com.baidu.spswitch.R.color.black);
    }

}
