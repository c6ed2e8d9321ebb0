package com.lorvidor.elvetor.util;

import android.content.Context;
import com.lorvidor.elvetor.param.log.Favorite;
import com.lorvidor.elvetor.param.log.FeedActivityShow;
import com.lorvidor.elvetor.param.log.SeeleModuleLaunch;
import com.lorvidor.elvetor.param.log.Share;

public class EventBus {
    private static EventBus sInstance;

    public static synchronized EventBus getInstance() {
        if (sInstance == null) {
            sInstance = new EventBus();
        }
        return sInstance;
    }

    public static Object a() {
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
}
