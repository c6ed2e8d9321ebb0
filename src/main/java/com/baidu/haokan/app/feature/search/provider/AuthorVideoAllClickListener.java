/*
 * Handles a tap on the "show all videos" row of an author card. For an author with a non-empty
 * appid, it sends a "view_all" click log and opens the author's UGC page, the same screen a card
 * tap opens but with a different log.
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

public class AuthorVideoAllClickListener implements View.OnClickListener {
    public final SearchBjhAuthorProvider provider;
    public final SearchBJHEntity authorEntity;

    public AuthorVideoAllClickListener(SearchBjhAuthorProvider provider, SearchBJHEntity authorEntity) {
        this.provider = provider;
        this.authorEntity = authorEntity;
    }

    @Override
    public void onClick(View v) {
        if (this.authorEntity != null && !TextUtils.isEmpty(this.authorEntity.appid)) {
            List<Map.Entry<String, String>> exts = new ArrayList<>();
            // Only the video type goes into the extras; unlike the card tap, no author_id or index
            // is attached.
            exts.add(new AbstractMap.SimpleEntry<>("videotype", "video"));
            KPILog.sendClickLog("view_all", "", SearchBjhAuthorProvider.getPageTab(provider), SearchBjhAuthorProvider.getPageTag(provider), "", "", String.valueOf(1), exts);
            UgcActivity.startUgcActivity(provider.getContext(), this.authorEntity.appid, SearchBjhAuthorProvider.getPageTab(provider), SearchBjhAuthorProvider.getPageTag(provider), true);
        }
    }
}
