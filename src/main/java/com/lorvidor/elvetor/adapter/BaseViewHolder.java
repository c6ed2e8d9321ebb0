package com.lorvidor.elvetor.adapter;

import com.lorvidor.elvetor.player.AudioPlayer;
import com.lorvidor.elvetor.log.EventLogger;
import com.zalretor.live.log.LeaveLogger;
import com.zalretor.live.log.LiveLogger;
import com.lorvidor.elvetor.commonlib.NumberFormatter;

import android.view.View;
import android.view.ViewGroup;
import com.lorvidor.elvetor.chatgroup.ChatUserBean;
import com.zalretor.voice_live.network.entity.AudienceResp;

public class BaseViewHolder<T> {
    private int adapterPosition;
    private int dataPosition;
    private com.lorvidor.elvetor.adapter.BaseViewHolder context;

    public BaseViewHolder(ViewGroup arg0, int arg1) {
        // GEN
    }

    public int getAdapterPosition() {
        return adapterPosition;
    }

    public BaseViewHolder(View arg0) {
        // GEN
    }

    public void setData(ChatUserBean data) {
        // GEN hook
    }

    public void setData(Object data) {
        // GEN hook
    }

    public void setData(AudienceResp.AudiencesBean bean) {
        // GEN hook
    }

    public Object itemView; // GEN

    public Object NumberFormatter; // GEN

    public Object LeaveLogger; // GEN

    public int getDataPosition() {
        return dataPosition;
    }

    public Object SchemeRouter; // GEN

    public Object LogSender2; // GEN

    public Object EventLogger; // GEN

    public Object StatisticsReporter; // GEN

    public Object UserDialogManager; // GEN

    public Object LiveLogger; // GEN

    public Object VoicePlayer; // GEN

    public com.lorvidor.elvetor.adapter.BaseViewHolder getContext() {
        return context;
    }

    public Object AudioPlayerManager; // GEN

    public View findView(int arg0) {
        return null; // GEN
    }

    public Object AudioPlayer; // GEN
}
