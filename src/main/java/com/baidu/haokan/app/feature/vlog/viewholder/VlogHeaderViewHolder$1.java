/*
 * Handles a tap on a page of the vlog header banner. It sends a banner KPI log for the tapped
 * item, then opens that item's jump URL through SchemeBuilder in the context it was given.
 */
package com.baidu.haokan.app.feature.vlog.viewholder;

import android.content.Context;

import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.widget.banner.BannerItem;
import com.baidu.haokan.widget.banner.BannerView;

public class VlogHeaderViewHolder$1 implements BannerView.OnPageClickListener {
    public final VlogHeaderViewHolder holder;
    public final Context context;

    public VlogHeaderViewHolder$1(VlogHeaderViewHolder holder, Context context) {
        this.holder = holder;
        this.context = context;
    }

    @Override // com.baidu.haokan.widget.banner.BannerView.OnPageClickListener
    public void onPageClick(BannerItem item, int position) {
        // The position string is 1-based, so the first page (position 0) is logged as "1". The
        // action is "advert_read" and the last argument is an empty string.
        KPILog.sendBannerLog(item.getTab(), item.getTag(), "advert_read", item.getJumpUrl(), position + 1 + "", item.getName(), "");
        SchemeBuilder schemeBuilder = new SchemeBuilder(item.getJumpUrl());
        schemeBuilder.handle(this.context);
    }
}
