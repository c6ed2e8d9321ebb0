/*
 * Receives the outcome of a subscribe request started by SubscribeClickListener. On success it
 * flips the author's local subscribe flag, refreshes the button in the holder kept by that
 * listener, and sends a click log named from the new state. A failure changes neither the flag nor
 * the button.
 */
package com.baidu.haokan.app.feature.search.provider;

import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.external.kpi.KPILog;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SubscribeResultCallback implements SubscribeModel.SubscribeCallback2 {
    public final SubscribeClickListener listener;

    public SubscribeResultCallback(SubscribeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess() {
        this.listener.authorEntity.isSubscribe = !this.listener.authorEntity.isSubscribe;
        SearchBjhAuthorProvider.updateSubscribeStateOf(this.listener.provider, this.listener.holder, this.listener.authorEntity);
        // The name is chosen after the flip. For example, an author who was not subscribed becomes
        // subscribed and logs "follow".
        String clickType = this.listener.authorEntity.isSubscribe ? "follow" : "cancel_follow";
        List<Map.Entry<String, String>> exts = new ArrayList<>();
        exts.add(new AbstractMap.SimpleEntry<>("type", "searched"));
        exts.add(new AbstractMap.SimpleEntry<>("author_id", this.listener.authorEntity.appid));
        exts.add(new AbstractMap.SimpleEntry<>("index", String.valueOf(1)));
        KPILog.sendClickLog(clickType, "", SearchBjhAuthorProvider.getPageTab(this.listener.provider), SearchBjhAuthorProvider.getPageTag(this.listener.provider), "", "", String.valueOf(1), exts);
    }

    @Override
    public void onFailed(String msg) {
    }
}
