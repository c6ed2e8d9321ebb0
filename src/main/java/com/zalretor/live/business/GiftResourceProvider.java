package com.zalretor.live.business;

import android.text.TextUtils;

import com.zalretor.android.lib.AppManger;
import com.zalretor.gift.network.entity.GiftBean;
import com.zalretor.gift.widget.GiftPlayer;

import java.io.File;

/**
 * The effect of a received gift: its downloaded file (named by the resource's md5 in the app's
 * gift folder) when there is one, else its address; a gift without a resource has no effect.
 */
public class GiftResourceProvider implements GiftPlayer.ResourceProvider {

    static File giftFolder() {
        return new File(AppManger.getInstance().getApp().getFilesDir(), "gift");
    }

    @Override
    public String getEffect(GiftBean gift) {
        if (gift == null || TextUtils.isEmpty(gift.getResource())) {
            return null;
        }
        if (!TextUtils.isEmpty(gift.getResource_md5())) {
            File file = new File(giftFolder(), gift.getResource_md5());
            if (file.exists()) {
                return file.getAbsolutePath();
            }
        }
        return gift.getResource();
    }
}
