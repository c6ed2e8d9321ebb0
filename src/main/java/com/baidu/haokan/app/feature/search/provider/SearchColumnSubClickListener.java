/*
 * Handles a tap on a sub-column title: it first sends a package click log tagged pay_video_card
 * with the card's template name as its only extra field, then opens the entity's sub-column
 * command through the provider's context. Because the log is sent first, it goes out even when the
 * command is not handled.
 */
package com.baidu.haokan.app.feature.search.provider;

import android.view.View;

import com.baidu.haokan.app.feature.search.entity.SearchColumnSubEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.scheme.builder.SchemeBuilder;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchColumnSubClickListener implements View.OnClickListener {
    private final SearchColumnSubEntity entity;
    private final SearchColumnSubProvider provider;

    public SearchColumnSubClickListener(SearchColumnSubProvider provider, SearchColumnSubEntity entity) {
        this.provider = provider;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        List<Map.Entry<String, String>> data = new ArrayList<>(6);

        data.add(new AbstractMap.SimpleEntry<>("tplname", entity.vEntity.tplName));

        KPILog.sendPackageClickLog("click", "pay_video_card", "", "searchresults", "zonghe", data);

        new SchemeBuilder(entity.subColumnCmd).handle(provider.getContext());
    }
}
