package com.lorvidor.elvetor.push;

import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.Map;

import io.reactivex.functions.Consumer;

/**
 * What a parsed push does: its "extra" entries (a video id, a bar's category id, a web url...)
 * go to the main screen's feed as its route data.
 */
public class PushSubscriberFactory {

    public static Consumer<Map<String, Map<String, String>>> create() {
        return uriMap -> {
            Map<String, String> extra = uriMap == null ? null : uriMap.get("extra");
            Bundle bundle = new Bundle();
            bundle.putString("from", "push");
            if (extra != null) {
                for (Map.Entry<String, String> entry : extra.entrySet()) {
                    bundle.putString(entry.getKey(), entry.getValue());
                }
            }
            ARouter.getInstance().build("/act/main")
                    .withString("moduleName", "feed")
                    .withParcelable("goto", bundle)
                    .navigation();
        };
    }
}
