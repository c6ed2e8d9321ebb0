/*
 * Passes each episode picked in LongVideoSelectionView straight to
 * TvLongVideoProvider.onSelectionClick, which logs the click and then hands off to the base
 * provider.
 */
package com.baidu.haokan.app.feature.search.provider.longvideo;

import com.baidu.haokan.app.feature.search.entity.SearchSiteEntity;
import com.baidu.haokan.app.feature.search.view.LongVideoSelectionView;

public class TvSelectionListener implements LongVideoSelectionView.OnSelectionListener {

    private final TvLongVideoProvider provider;

    public TvSelectionListener(TvLongVideoProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onSelected(SearchSiteEntity.SearchSiteEpisode entity) {
        provider.onSelectionClick(entity);
    }
}
