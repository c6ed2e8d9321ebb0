package com.lorvidor.elvetor.base;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zalretor.live.LiveService;

/** The business entries that the React Native pages start (PageModule's ugcStart, liveStart, chatStart). */
public class CrossBusiness {
    /** The UGC album (route /act/ugcHost), where a video is picked or shot for the editor. */
    public void startUgc() {
        ARouter.getInstance().build("/act/ugcHost").navigation();
    }

    /** Going live, through the live module's service (it asks for login first). */
    public void startLive(Context arg0) {
        if (arg0 instanceof FragmentActivity) {
            ((LiveService) ARouter.getInstance().build("/live/service").navigation(arg0)).startStream((FragmentActivity) arg0);
        }
    }

    /** Opening a chat room: the chat topic's create page. */
    public void startChat() {
        ARouter.getInstance().build("/chat/topic/create").navigation();
    }
}
