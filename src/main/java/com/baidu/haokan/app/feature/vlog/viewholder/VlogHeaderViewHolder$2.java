package com.baidu.haokan.app.feature.vlog.viewholder;

import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.widget.banner.BannerItem;
import com.baidu.haokan.widget.banner.BannerView;

/**
 * Banner page turn: the page that became current is logged as shown, once per banner item.
 */
public class VlogHeaderViewHolder$2 implements BannerView.OnPageChangedListener {
    public final VlogHeaderViewHolder holder;

    public VlogHeaderViewHolder$2(VlogHeaderViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onPageSelected(BannerItem item, int position) {
        if (item != null && !item.isShow()) {
            item.setShow(true);
            KPILog.sendBannerLog(item.getTab(), item.getTag(), "advert_show", item.getJumpUrl(), String.valueOf(position + 1), item.getName(), "");
        }
    }
}
