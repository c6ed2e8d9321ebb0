/*
 * Opens a collection card's more command when its more area is tapped, then logs the click with
 * the provider's page tag and tab, the same pair the provider uses for the more-shown log.
 */
package com.baidu.haokan.app.feature.search.provider;

import android.view.View;

import com.baidu.haokan.app.feature.search.entity.SearchCollectionEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.scheme.builder.SchemeBuilder;

public class SearchCollectionMoreListener implements View.OnClickListener {
    private final SearchCollectionEntity entity;
    private final SearchCollectionProvider provider;

    public SearchCollectionMoreListener(SearchCollectionProvider provider, SearchCollectionEntity entity) {
        this.provider = provider;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        new SchemeBuilder(entity.moreCmd).handle(provider.getContext());

        //点击更多埋点
        KPILog.sendCollectionMoreClickLog(entity.tplname, provider.mPageTag, provider.mPageTab);
    }
}
