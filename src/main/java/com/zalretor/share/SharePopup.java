package com.zalretor.share;

import android.content.Context;
import com.lorvidor.elvetor.ui.mine.FlowerCardFragment;
import com.zalretor.login.wechat.WXShareManager;

public class SharePopup {
    public static SharePopup with(Context arg0) {
        return null;
    }

    public void show() {
    }

    public Object setShareListener(FlowerCardFragment arg0) {
        return null;
    }

    public interface ShareListener {
        void onShare(WXShareManager.ShareType target);
    }
}
