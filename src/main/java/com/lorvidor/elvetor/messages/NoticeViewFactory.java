package com.lorvidor.elvetor.messages;

import android.content.Context;
import android.view.View;
import com.lorvidor.elvetor.messages.entity.NoticeData;

public class NoticeViewFactory {
    private static NoticeViewFactory sInstance;

    public static synchronized NoticeViewFactory getInstance() {
        if (sInstance == null) {
            sInstance = new NoticeViewFactory();
        }
        return sInstance;
    }

    public View createView(Context arg0, NoticeData arg1) {
        return null;
    }
}
