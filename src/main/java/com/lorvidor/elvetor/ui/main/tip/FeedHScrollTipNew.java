/*
 * Horizontal-scroll tip built on FeedScrollTip, holding a tip width of 141 dp converted to pixels
 * and two flags that start true.
 */
package com.lorvidor.elvetor.ui.main.tip;

import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.commonlib.DensityUtils;

/**
 * 新的左右滚动提示
 */
public class FeedHScrollTipNew extends FeedScrollTip {

  private static final int tipWidthPx = DensityUtils.dp2px(MainApplication.getInstance(), 141);

  private boolean showOnceEnabled = true;

  private boolean autoHideEnabled = true;

}
