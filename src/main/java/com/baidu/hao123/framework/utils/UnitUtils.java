package com.baidu.hao123.framework.utils;

import android.content.Context;

import com.baidu.rm.utils.DisplayUtils;

/**
 * @Deprecated please use com.baidu.rm.utils.DisplayUtils
 */
@Deprecated
public class UnitUtils {
    /**
     * Thin forwarders to DisplayUtils. Density and rounding come entirely from that class.
     */
    public static int dip2px(Context context, float dpValue) {
        return DisplayUtils.dip2px(context, dpValue);
    }

    public static int px2dip(Context context, float pxValue) {
        return DisplayUtils.px2dip(context, pxValue);
    }

    /**
     * The int-argument variants call separate DisplayUtils methods, not the float ones above.
     */
    public static int dip2pix(Context pCon, int dipValue) {
        return DisplayUtils.dip2pix(pCon, dipValue);
    }

    public static int pix2dip(Context pCon, int pixValue) {
        return DisplayUtils.pix2dip(pCon, pixValue);
    }

    /**
     * 手机单位px转为sp
     *
     * @param pContext 上下文
     * @param pSp      px值
     * @return sp值
     */
    public static int px2sp(Context pContext, float pSp) {
        return DisplayUtils.px2sp(pContext, pSp);
    }

    /**
     * 手机单位sp转为px
     *
     * @param pContext Context
     * @param pPx      sp值
     * @return px值
     */
    public static int sp2px(Context pContext, float pPx) {
        return DisplayUtils.sp2px(pContext, pPx);
    }
}
