package com.lorvidor.elvetor.util;

import android.content.Context;
import com.lorvidor.elvetor.eventbus.CommentEvent;
import com.lorvidor.elvetor.eventbus.FollowEvent;
import com.lorvidor.elvetor.eventbus.MyVideoCommentEvent;
import com.lorvidor.elvetor.eventbus.MyVideoFavoriteEvent;
import com.lorvidor.elvetor.param.log.Favorite;
import com.lorvidor.elvetor.param.log.FeedActivityShow;
import com.lorvidor.elvetor.param.log.SeeleModuleLaunch;
import com.lorvidor.elvetor.param.log.Share;
import com.zalretor.comment.eventbus.FloatCommentLikeEvent;

public class EventBus {
    private static EventBus sInstance;

    public static synchronized EventBus getInstance() {
        if (sInstance == null) {
            sInstance = new EventBus();
        }
        return sInstance;
    }

    public static com.lorvidor.elvetor.util.EventBus a() {
        return null; // GEN
    }

    public Object post(SeeleModuleLaunch arg0) {
        return null; // GEN
    }

    public void post(Favorite arg0) {
        // GEN
    }

    public void post(Share arg0) {
        // GEN
    }

    public void send(Context arg0) {
        // GEN
    }

    public void send(FeedActivityShow arg0) {
        // GEN
    }

    public void d(FollowEvent arg0) {
        // GEN
    }

    public void d(MyVideoFavoriteEvent arg0) {
        // GEN
    }

    public void d(FloatCommentLikeEvent arg0) {
        // GEN
    }

    public void d(MyVideoCommentEvent arg0) {
        // GEN
    }

    public void d(CommentEvent arg0) {
        // GEN
    }

    public void c(Context arg0) {
        // GEN
    }
}
