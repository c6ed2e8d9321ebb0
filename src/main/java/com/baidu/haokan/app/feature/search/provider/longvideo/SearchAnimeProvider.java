/*
 * Binds anime results on top of the base row. It puts the first resource's update text in the
 * release-time slot, always hides the digest, and shows an episode selector whose picks open
 * through onSelectionClick.
 */
package com.baidu.haokan.app.feature.search.provider.longvideo;

import android.text.TextUtils;
import android.view.View;

import com.baidu.haokan.app.feature.search.entity.SearchAnimeEntity;
import com.baidu.haokan.app.feature.search.entity.SearchSiteEntity;
import com.baidu.haokan.app.feature.search.view.LongVideoSelectionView;

import java.util.List;

public class SearchAnimeProvider extends BaseLongVideoProvider<SearchAnimeEntity> {
    public SearchAnimeProvider(PlaybackChangeListener listener) {
        super(listener);
    }

    @Override
    public void bindLongVideoEntity(final SearchLongVideoViewHolder holder, final SearchAnimeEntity entity, final int position, List<Object> payloads) {
        super.bindLongVideoEntity(holder, entity, position, payloads);
        final SearchSiteEntity firstShowResource = entity.firstShowResource;
        // The release-time slot shows the update text only when there is a first resource with a
        // non-empty update; otherwise it is removed.
        if (firstShowResource != null && !TextUtils.isEmpty(firstShowResource.update)) {
            holder.releaseTimeView.setText(firstShowResource.update);
            holder.releaseTimeView.setVisibility(View.VISIBLE);
        } else {
            holder.releaseTimeView.setVisibility(View.GONE);
        }
        holder.digestView.setVisibility(View.GONE);
        // With no episodes, the selector stays hidden by the reset in the base bind.
        if (firstShowResource != null && firstShowResource.episodes.size() > 0) {
            holder.selectionView.setVisibility(View.VISIBLE);
            holder.selectionView.bindSelections(0, firstShowResource.episodes, new LongVideoSelectionView.OnSelectionListener() {
                @Override
                public void onSelected(SearchSiteEntity.SearchSiteEpisode episode) {
                    onSelectionClick(episode);
                }
            });
        }
    }
}
