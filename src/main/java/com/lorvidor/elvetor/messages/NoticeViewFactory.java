/*
 * Keeps one lazily created shared instance. createView builds a fresh UnreadMsgTipView on each
 * call and fills its head image, title, type text and new-message count from the notice. It caches
 * no view.
 */
package com.lorvidor.elvetor.messages;

import android.content.Context;
import android.view.View;
import com.lorvidor.elvetor.messages.entity.NoticeData;
import com.lorvidor.elvetor.messages.view.UnreadMsgTipView;

/** The pop over the bottom tab that tells of a notice: the unread-message tip, filled from it. */
public class NoticeViewFactory {
    private static NoticeViewFactory sInstance;

    public static synchronized NoticeViewFactory getInstance() {
        if (sInstance == null) {
            sInstance = new NoticeViewFactory();
        }
        return sInstance;
    }

    public View createView(Context context, NoticeData data) {
        // Callers must handle a null view when either argument is null.
        if (context == null || data == null) {
            return null;
        }
        UnreadMsgTipView view = new UnreadMsgTipView(context);
        view.setHeadImg(data.getHeadImg());
        view.setTitle(data.getTitle());
        view.setTitleType(data.getTypeText());
        // The count is passed as the string the notice holds, not as a number.
        view.setNewMsgNum(data.getNewMsgNum());
        return view;
    }
}
