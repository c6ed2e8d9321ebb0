/*
 * Handles a tap on an author card's subscribe area. For an author with a non-empty appid, it packs
 * the author's values into an AppVideoEntity and asks SubscribeModel to change the subscription
 * with the search-results entry source. SubscribeResultCallback handles the result and reads back
 * the provider, entity and holder kept here.
 */
package com.baidu.haokan.app.feature.search.provider;

import android.text.TextUtils;
import android.view.View;

import com.baidu.haokan.app.feature.search.entity.SearchBJHEntity;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.newhaokan.view.subscribe.bean.AppVideoEntity;

public class SubscribeClickListener implements View.OnClickListener {
    public final SearchBjhAuthorProvider provider;
    public final SearchBJHEntity authorEntity;
    public final SearchBjhAuthorProvider.AuthorViewHolder holder;

    public SubscribeClickListener(SearchBjhAuthorProvider provider, SearchBJHEntity authorEntity, SearchBjhAuthorProvider.AuthorViewHolder holder) {
        this.provider = provider;
        this.authorEntity = authorEntity;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (this.authorEntity != null && !TextUtils.isEmpty(this.authorEntity.appid)) {
            AppVideoEntity appVideoEntity = new AppVideoEntity();
            // autoPlay is set from the opposite of the current flag. The flag itself is flipped
            // only in the callback, after success.
            appVideoEntity.autoPlay = !this.authorEntity.isSubscribe;
            appVideoEntity.looping = true;
            appVideoEntity.appId = this.authorEntity.appid;
            appVideoEntity.playUrl = this.authorEntity.authorIcon;
            appVideoEntity.authorName = this.authorEntity.name;
            // The author's icon and vtype are carried in the playUrl and duration fields.
            appVideoEntity.duration = this.authorEntity.authorVtype;
            appVideoEntity.muted = true;
            SubscribeModel.subscribe(this.provider.getContext(), appVideoEntity, SubscribeModel.SubscribeOperateModel.EntrySource.SEARCH_RESULT_OVERALL, new SubscribeResultCallback(this));
        }
    }
}
