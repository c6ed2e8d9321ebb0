/*
 * Paid voice comment holder; its only change from NormalAudioHolder is passing false for
 * isHideStarView.
 */
package com.zalretor.live.adapter.comment;

import android.view.View;

import com.zalretor.live.network.entity.live_msg.LiveMsgType;

/**
 * 付费消息的观众语音信息
 */
@LiveMsgType("live_voice_danmu_payed")
public class PayedAudioHolder extends NormalAudioHolder{

    public PayedAudioHolder(View itemView) {
        super(itemView, false);
    }

}
