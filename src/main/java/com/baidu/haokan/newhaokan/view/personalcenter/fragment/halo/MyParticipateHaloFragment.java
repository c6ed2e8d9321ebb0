/*
 * Fills the base halo list fragment's hooks for the participated tab: its type, layout and
 * adapter. A row tap and a tap on the row's comment both lead to openDetail, which needs the row's
 * halo info; only the row tap also sends a click log.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.fragment.halo;

import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.newhaokan.view.base.BaseAdapter;
import com.baidu.haokan.newhaokan.view.halo.activity.HaloDetailActivity;
import com.baidu.haokan.newhaokan.view.personalcenter.adapter.halo.MyParticipateHaloAdapter;
import com.baidu.haokan.newhaokan.view.personalcenter.bean.HaloPublishInfoEntity;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

/**
 * The "my halo" page's first tab: the halos the user took part in (type 0, the reply list). A row
 * or its comment opens the halo's detail page.
 */
public class MyParticipateHaloFragment extends BasePublishHaloFragment {

    public static MyParticipateHaloFragment newParticipateInstance() {
        return new MyParticipateHaloFragment();
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public int getContentResId() {
        return R.layout.fragment_my_halo_common_list;
    }

    @Override
    public BaseAdapter createAdapter() {
        return new MyParticipateHaloAdapter(getContext(), new MyParticipateHaloAdapter.CommentListener() {
            @Override
            public void onComment(int position, String haloId, DetailComment comment) {
                // The callback gives only a position, so the row is read back from the adapter; a
                // missing adapter or a row of another type opens nothing.
                Object item = adapter == null ? null : adapter.getItem(position);
                if (item instanceof HaloPublishInfoEntity) {
                    openDetail((HaloPublishInfoEntity) item);
                }
            }
        });
    }

    @Override
    public void onItemClick(int position, HaloPublishInfoEntity item) {
        // Opens the detail before logging; openDetail returns early on missing halo info, and the
        // log is sent either way.
        openDetail(item);
        // xid is added only when the halo info exists, so a bare row still logs its position with
        // no extras.
        List<AbstractMap.SimpleEntry<String, String>> others = new ArrayList<>();
        if (item != null && item.getHaloInfo() != null) {
            others.add(new AbstractMap.SimpleEntry<>("xid", item.getHaloInfo().haloId));
        }
        // The position is logged 1-based, as on the publish tab.
        KPILog.sendClickLog("guangquan_entrance", null, "my_guangquan",
                "reply", null, null, String.valueOf(position + 1), others);
    }

    private void openDetail(HaloPublishInfoEntity item) {
        if (item == null || item.getHaloInfo() == null) {
            return;
        }
        // The halo's type and id pick the detail page, and "participate" names this tab as the
        // source.
        HaloDetailActivity.start(mContext, item.getHaloInfo().haloType, item.getHaloInfo().haloId, "participate");
    }
}
