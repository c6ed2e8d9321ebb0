package com.baidu.haokan.app.feature.vlog.templatepreview;

import android.view.View;

/**
 * 卡片状态监听接口
 */
public interface OnCardChangeListener {
    /** 某卡片获取焦点的回调 **/
    void onCardChanged(int position, View view);

    /** 某卡片加载到窗体上的回调 **/
    void onChildViewAttachedToWindow(View view);

    /** 某卡片从窗体中移除的回调*/
    void onChildViewDetachedFromWindow(View view);
}
