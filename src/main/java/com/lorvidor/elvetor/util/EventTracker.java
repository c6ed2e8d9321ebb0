package com.lorvidor.elvetor.util;

import android.content.Context;
import com.lorvidor.elvetor.chat.ServantShowLog;
import com.lorvidor.elvetor.chatgroup.log.GroupBannerRequestFail;
import com.lorvidor.elvetor.chatgroup.log.GroupChatPrepare;
import com.lorvidor.elvetor.chatgroup.log.GroupChatRequest;
import com.lorvidor.elvetor.chatgroup.log.GroupPopUpAppear;
import com.lorvidor.elvetor.chatgroup.log.GroupPopUpClk;
import com.lorvidor.elvetor.chatgroup.log.GroupPopUpClose;
import com.lorvidor.elvetor.chatgroup.log.Group_pop_up_audio_pause;
import com.lorvidor.elvetor.chatgroup.log.Group_pop_up_audio_play;
import com.lorvidor.elvetor.param.log.CommentLikeOptionLog;
import com.lorvidor.elvetor.param.log.FeedBackEnter;
import com.lorvidor.elvetor.param.log.FeedDetachErrorEvent;
import com.lorvidor.elvetor.param.log.LightFeedClickEvent;
import com.lorvidor.elvetor.param.log.LightFeedOnEvent;
import com.lorvidor.elvetor.param.log.LoginClick;
import com.lorvidor.elvetor.param.log.LoginFail;
import com.lorvidor.elvetor.param.log.LoginSuccess;
import com.lorvidor.elvetor.param.log.PushReceive;
import com.lorvidor.elvetor.param.log.PushShow;
import com.lorvidor.elvetor.param.log.PushVideoError;
import com.lorvidor.elvetor.param.log.SideEnter;
import com.lorvidor.elvetor.param.log.SideFavorite;
import com.lorvidor.elvetor.param.log.SideIncome;
import com.lorvidor.elvetor.param.log.SideMoment;
import com.lorvidor.elvetor.param.log.SideNotice;
import com.lorvidor.elvetor.param.log.SideSettings;
import com.lorvidor.elvetor.param.log.SideWallet;
import com.lorvidor.elvetor.param.log.SlideGuideShow;
import com.lorvidor.elvetor.param.log.UpdateEvent;
import com.zalretor.comment.bean.log.LogBaseEvent;

public class EventTracker {
    public static Context getInstance(Context arg0) {
        return null; // GEN
    }

    public static EventTracker get() {
        return null; // GEN
    }

    public static Context with(Context arg0) {
        return null; // GEN
    }

    public Object log(LoginClick arg0) {
        return null; // GEN
    }

    public void log(LoginSuccess arg0) {
        // GEN
    }

    public void log(LoginFail arg0) {
        // GEN
    }

    public void log(LogBaseEvent arg0) {
        // GEN
    }

    public void log(FeedBackEnter arg0) {
        // GEN
    }

    public void track(LogBaseEvent arg0) {
        // GEN
    }

    public void send(SideEnter arg0) {
        // GEN
    }

    public void send(ServantShowLog arg0) {
        // GEN
    }

    public void send(UpdateEvent arg0) {
        // GEN
    }

    public void send(Context arg0) {
        // GEN
    }

    public void send(SideFavorite arg0) {
        // GEN
    }

    public void send(SideSettings arg0) {
        // GEN
    }

    public void send(SideMoment arg0) {
        // GEN
    }

    public void send(SideIncome arg0) {
        // GEN
    }

    public void send(SideNotice arg0) {
        // GEN
    }

    public void send(SideWallet arg0) {
        // GEN
    }

    public void send(SlideGuideShow arg0) {
        // GEN
    }

    public void send(LightFeedClickEvent arg0) {
        // GEN
    }

    public void send(LightFeedOnEvent arg0) {
        // GEN
    }

    public void send(CommentLikeOptionLog arg0) {
        // GEN
    }

    public void logEvent(LogBaseEvent arg0) {
        // GEN
    }

    public void report(GroupPopUpClose arg0) {
        // GEN
    }

    public void report(GroupPopUpClk arg0) {
        // GEN
    }

    public void report(Group_pop_up_audio_play arg0) {
        // GEN
    }

    public void report(Group_pop_up_audio_pause arg0) {
        // GEN
    }

    public void report(GroupChatRequest arg0) {
        // GEN
    }

    public void report(GroupChatPrepare arg0) {
        // GEN
    }

    public Object report(GroupPopUpAppear arg0) {
        return null; // GEN
    }

    public void report(GroupBannerRequestFail arg0) {
        // GEN
    }

    public void track(PushReceive arg0) {
        // GEN
    }

    public void track(PushShow arg0) {
        // GEN
    }

    public void track(PushVideoError arg0) {
        // GEN
    }

    public void track(FeedDetachErrorEvent arg0) {
        // GEN
    }
}
