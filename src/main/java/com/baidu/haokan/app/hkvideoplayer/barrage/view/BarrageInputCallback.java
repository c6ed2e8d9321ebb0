/*
 * Receives a barrage sent from the input UI, or its dismissal.
 */
package com.baidu.haokan.app.hkvideoplayer.barrage.view;

import com.baidu.haokan.app.hkvideoplayer.barrage.model.BarrageModel;

/**
 * 弹幕输入接口
 */
public interface BarrageInputCallback {

    void onSend(BarrageModel barrage);

    void onDismiss();

}
