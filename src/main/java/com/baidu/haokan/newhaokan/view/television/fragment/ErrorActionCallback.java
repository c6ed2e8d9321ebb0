package com.baidu.haokan.newhaokan.view.television.fragment;

import android.view.View;

import com.baidu.haokan.app.feature.index.entity.RefreshStatus;
import com.baidu.haokan.widget.ErrorView;

/**
 * The error view's retry button loads the channel again, as a center-button refresh (as the
 * index channel page's retry does).
 */
public class ErrorActionCallback implements ErrorView.ActionCallback {

    private final TelevisionChannelAct channelAct;

    public ErrorActionCallback(TelevisionChannelAct channelAct) {
        this.channelAct = channelAct;
    }

    @Override
    public void onRetry(View v) {
        channelAct.refreshWithStatus(RefreshStatus.CENTER_BUTTON_CLICK);
    }
}
