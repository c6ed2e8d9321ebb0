/*
 * Handles a click on a topic link: it logs a topic click for the page's video with the link's key,
 * then asks the page listener to attach this page with its entity.
 */
package com.baidu.haokan.app.feature.land;

import android.view.View;

import com.baidu.haokan.external.kpi.KPILog;

public class TopicClickListener implements View.OnClickListener {
    private final LandDetailData.LinkInfo linkInfo;
    private final MiniDetailPage page;

    public TopicClickListener(MiniDetailPage miniDetailPage, LandDetailData.LinkInfo linkInfo) {
        this.page = miniDetailPage;
        this.linkInfo = linkInfo;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The log is skipped unless the entity, its videoEntity and vid all exist; the attach step
        // needs only an entity and a listener, so it can run without logging.
        if (!(this.page.entity == null || this.page.entity.videoEntity == null || this.page.entity.videoEntity.vid == null)) {
            KPILog.sendTopicLogClick("mv", this.page.entity.videoEntity.vid, this.linkInfo.key, "mini_detail");
        }
        if (this.page.entity != null && MiniDetailPage.getListener(this.page) != null) {
            MiniDetailPage.getListener(this.page).onPageAttached(this.page, this.page.entity);
        }
    }
}
