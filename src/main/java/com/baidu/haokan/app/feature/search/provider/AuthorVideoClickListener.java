/*
 * Handles a tap on one video in an author card's horizontal strip. It first builds a VideoEntity
 * from the tapped SearchVideo plus the page, query, source, from and author values held by the
 * nested AuthorVideoAdapter, and sends it as a read log. It then opens one of two screens. A show
 * type of 2 with a non-empty vid goes to the animated detail screen with a Bundle of cover and
 * page values. Every other video goes to the standard video detail screen.
 */
package com.baidu.haokan.app.feature.search.provider;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.baidu.haokan.app.feature.land.DetailActivity;
import com.baidu.haokan.app.feature.search.SearchVideo;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.detail.VideoDetailActivity;
import com.baidu.haokan.external.kpi.businessutil.ReadLog;

public class AuthorVideoClickListener implements View.OnClickListener {
    public final SearchBjhAuthorProvider.AuthorVideoAdapter adapter;
    public final SearchVideo video;
    /**
     * This is the adapter position of the tapped row. It is used as the read log's item position
     * and, as a string, as the position passed to the detail screen.
     */
    public final int position;

    public AuthorVideoClickListener(SearchBjhAuthorProvider.AuthorVideoAdapter adapter, SearchVideo video, int position) {
        this.adapter = adapter;
        this.video = video;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        VideoEntity entity = new VideoEntity();
        entity.videoStatisticsEntity.vid = this.video.vid;
        entity.videoStatisticsEntity.tab = SearchBjhAuthorProvider.AuthorVideoAdapter.getPageTab(this.adapter);
        entity.contentTag = SearchBjhAuthorProvider.AuthorVideoAdapter.getPageTag(this.adapter);
        entity.author = SearchBjhAuthorProvider.AuthorVideoAdapter.getAuthor(this.adapter);
        entity.type = this.video.type;
        // preTab takes the page entry, unlike the tab field above, which takes the page tab;
        // preTag uses the page tag.
        entity.videoStatisticsEntity.preTab = SearchBjhAuthorProvider.AuthorVideoAdapter.getPageEntry(this.adapter);
        entity.videoStatisticsEntity.preTag = SearchBjhAuthorProvider.AuthorVideoAdapter.getPageTag(this.adapter);
        entity.duration = "" + this.video.duration;
        entity.query = SearchBjhAuthorProvider.AuthorVideoAdapter.getQuery(this.adapter);
        entity.videoStatisticsEntity.source = SearchBjhAuthorProvider.AuthorVideoAdapter.getSource(this.adapter);
        entity.itemPosition = this.position;
        entity.mFte.searchFrom = SearchBjhAuthorProvider.AuthorVideoAdapter.getFrom(this.adapter);
        entity.tplName = this.video.tplName;
        entity.videoType = this.video.type;
        ReadLog.get().sendReadLog(entity);
        // Any show type other than 2 takes this path, and so does an empty vid even with show type
        // 2. The return keeps the animated path below from also running.
        if (this.video.videoShowType != 2 || TextUtils.isEmpty(this.video.vid)) {
            VideoDetailActivity.startVideoDetailActivity(this.adapter.getContext(), "", "", this.video.vid, SearchBjhAuthorProvider.AuthorVideoAdapter.getPageTab(this.adapter), SearchBjhAuthorProvider.AuthorVideoAdapter.getPageTag(this.adapter), SearchBjhAuthorProvider.AuthorVideoAdapter.getSource(this.adapter), false, SearchBjhAuthorProvider.AuthorVideoAdapter.getQuery(this.adapter), "" + this.video.duration, String.valueOf(this.position), this.video.tplName, false);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("poster", this.video.cover);
        bundle.putString("preTab", SearchBjhAuthorProvider.AuthorVideoAdapter.getPageTab(this.adapter));
        bundle.putString("preTag", SearchBjhAuthorProvider.AuthorVideoAdapter.getPageTag(this.adapter));
        bundle.putString("vid", this.video.vid);
        // hasMore is always the string "1". preTab here is the page tab, not the page entry used
        // in the read log above.
        bundle.putString("hasMore", "1");
        DetailActivity.startActivityWithAnimation(this.adapter.getContext(), SearchBjhAuthorProvider.AuthorVideoAdapter.getPageTab(this.adapter), bundle, null, 0, this.video.vid);
    }
}
