/*
 * Handles a tap on a whole author card in search results. When the author entity has a non-empty
 * appid, it sends an "author" click log tagged with the card's page tab and tag, then opens that
 * author's UGC page.
 */
package com.baidu.haokan.app.feature.search.provider;

import android.text.TextUtils;
import android.view.View;

import com.baidu.haokan.app.feature.search.entity.SearchBJHEntity;
import com.baidu.haokan.app.feature.subscribe.author.UgcActivity;
import com.baidu.haokan.external.kpi.KPILog;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AuthorClickListener implements View.OnClickListener {
    public final SearchBjhAuthorProvider provider;
    public final SearchBJHEntity authorEntity;

    public AuthorClickListener(SearchBjhAuthorProvider provider, SearchBJHEntity authorEntity) {
        this.provider = provider;
        this.authorEntity = authorEntity;
    }

    @Override
    public void onClick(View v) {
        // A null entity or an empty appid makes the tap do nothing, because both the log and the
        // page need the appid.
        if (this.authorEntity != null && !TextUtils.isEmpty(this.authorEntity.appid)) {
            List<Map.Entry<String, String>> exts = new ArrayList<>();
            exts.add(new AbstractMap.SimpleEntry<>("type", "searched"));
            exts.add(new AbstractMap.SimpleEntry<>("author_id", this.authorEntity.appid));
            // Index and position are fixed at 1, so every tap is logged as the first author
            // result; the listener is never told its row.
            exts.add(new AbstractMap.SimpleEntry<>("index", String.valueOf(1)));
            KPILog.sendClickLog("author", "", SearchBjhAuthorProvider.getPageTab(provider), SearchBjhAuthorProvider.getPageTag(provider), "", "", String.valueOf(1), exts);
            UgcActivity.startUgcActivity(provider.getContext(), this.authorEntity.appid, SearchBjhAuthorProvider.getPageTab(provider), SearchBjhAuthorProvider.getPageTag(provider), true);
        }
    }
}
