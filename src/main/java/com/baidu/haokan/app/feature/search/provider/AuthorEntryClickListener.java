/*
 * Handles a tap on the author avatar. A living author opens the live room through the provider's
 * scheme bridge. Any other author with a non-empty appid opens the UGC page. Neither path sends a
 * click log.
 */
package com.baidu.haokan.app.feature.search.provider;

import android.text.TextUtils;
import android.view.View;

import com.baidu.haokan.app.feature.search.entity.SearchBJHEntity;
import com.baidu.haokan.app.feature.subscribe.author.UgcActivity;

public class AuthorEntryClickListener implements View.OnClickListener {
    public final SearchBjhAuthorProvider provider;
    public final SearchBJHEntity authorEntity;

    public AuthorEntryClickListener(SearchBjhAuthorProvider provider, SearchBJHEntity authorEntity) {
        this.provider = provider;
        this.authorEntity = authorEntity;
    }

    @Override
    public void onClick(View v) {
        if (this.authorEntity != null) {
            // isLiving is checked first, so a live author goes to the live scheme even when an
            // appid is present.
            if (this.authorEntity.isLiving) {
                SearchBjhAuthorProvider.openSchemeOf(provider, this.authorEntity.liveScheme);
            } else if (!TextUtils.isEmpty(this.authorEntity.appid)) {
                UgcActivity.startUgcActivity(provider.getContext(), this.authorEntity.appid, SearchBjhAuthorProvider.getPageTab(provider), SearchBjhAuthorProvider.getPageTag(provider), true);
            }
        }
    }
}
