/*
 * Shows the list of published halos and handles taps and deletions on it. Tapping a row opens
 * either the detail screen or, for other statuses, a share panel whose delete entry asks for
 * confirmation. The adapter's publish action deletes directly. Both delete paths call deleteHalo,
 * which sends logic task 2203 with the row position attached. onLogicNotify is registered for 2203
 * between onCreate and onDestroy; it removes that row and shows a toast. Every tap also sends a
 * click log with the halo id and type.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.fragment.halo;

import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.share.ShareEntity;
import com.baidu.haokan.external.share.ShareManager;
import com.baidu.haokan.external.share.ShareMorePopupView;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.basic.utils.QueryBuilder;
import com.baidu.haokan.newhaokan.logic.core.DataDispatcher;
import com.baidu.haokan.newhaokan.logic.dispatch2.LogicDispatcher;
import com.baidu.haokan.newhaokan.view.base.BaseAdapter;
import com.baidu.haokan.newhaokan.view.halo.activity.HaloDetailActivity;
import com.baidu.haokan.newhaokan.view.halo.dialog.HaloDialogs;
import com.baidu.haokan.newhaokan.view.personalcenter.adapter.halo.MyPublishHaloAdapter;
import com.baidu.haokan.newhaokan.view.personalcenter.bean.HaloPublishInfoEntity;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 发布过的光圈fragment
 */

public class MyPublishHaloFragment extends BasePublishHaloFragment implements DataDispatcher.DataListener {

    public static MyPublishHaloFragment newInstance() {
        return newInstance(null);
    }

    /**
     * Arguments are set only when non-null, so newInstance() leaves the fragment without an
     * arguments bundle.
     */
    public static MyPublishHaloFragment newInstance(Bundle args) {
        MyPublishHaloFragment fragment = new MyPublishHaloFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public int getContentResId() {
        return R.layout.fragment_my_halo_common_list;
    }

    @Override
    public BaseAdapter createAdapter() {
        return new MyPublishHaloAdapter(getContext(), new MyPublishHaloAdapter.PublishListener() {
            @Override
            public void onPublishAction(int position, String haloId) {
                // An empty id is ignored, so no delete task is sent without a halo to name.
                if (!TextUtils.isEmpty(haloId)) {
                    deleteHalo(position, haloId);
                }
            }
        });
    }

    @Override
    public void onItemClick(int pos, HaloPublishInfoEntity item) {

        // Draft, audit and publish statuses open the detail screen with source publish. Any other
        // status, including null, opens the share panel instead.
        if (TextUtils.equals("draft", item.getHaloInfo().haloStatus)
                || TextUtils.equals("audit", item.getHaloInfo().haloStatus)
                || TextUtils.equals("publish", item.getHaloInfo().haloStatus)) {
            HaloDetailActivity.start(mContext, item.getHaloInfo().haloType, item.getHaloInfo().haloId, "publish");
        } else {
            shareHalo(pos, item.getHaloInfo().haloId);
        }
        List<AbstractMap.SimpleEntry<String, String>> others = new ArrayList<>();
        String type = "";
        // Maps haloType to the log type: 1 is topic, 2 is vote, and 3 and 4 are both emotion. Any
        // other value leaves type as the empty string.
        switch (item.getHaloInfo().haloType) {
            case 1:
                type = "topic";
                break;
            case 3:
                type = "emotion";
                break;
            case 2:
                type = "vote";
                break;
            case 4:
                type = "emotion";
                break;
        }
        others.add(new AbstractMap.SimpleEntry<>("xid", item.getHaloInfo().haloId));
        others.add(new AbstractMap.SimpleEntry<>("type", type));

        // Type 4 also tags the log with activity newyear, on top of its emotion type.
        if (4 == item.getHaloInfo().haloType) {
            others.add(new AbstractMap.SimpleEntry<>("activity", "newyear"));
        }

        // pos is zero-based, so the logged position is one-based: tapping the first row logs 1.
        KPILog.sendClickLog("guangquan_entrance", null, "my_guangquan",
                "post", null, null, String.valueOf(pos + 1), others);
    }

    private void shareHalo(final int position, final String haloId) {
        ShareEntity shareEntity = new ShareEntity();
        shareEntity.haloId = haloId;
        ShareManager.show(mContext, null, shareEntity, null, "my", "", ShareMorePopupView.MODE_GUANGQUAN, "more_zone", null, new ShareManager.ShareTypeListener() {
            @Override
            public void onShareSelected(int type) {
                // 16: the delete entry of the share panel
                if (16 == type) {
                    // Deletion runs only after the user confirms in this dialog; cancelling leaves
                    // the list unchanged. The same empty-id check as the adapter path applies.
                    HaloDialogs.showConfirmDialog(getContext(), getResources().getString(R.string.halo_ask_delete), getResources().getString(com.baidu.spswitch.R.string.delete), getResources().getString(com.baidu.spswitch.R.string.cancel), new HaloDialogs.ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            if (!TextUtils.isEmpty(haloId)) {
                                deleteHalo(position, haloId);
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            }
        }, false, false, false, null);
    }

    private void deleteHalo(int position, String haloId) {
        // 2203: delete halo task
        QueryBuilder query = new QueryBuilder<>(this, 2203).setData(position);
        // The position set as data is what onLogicNotify casts back from its last argument to know
        // which row to remove.
        query.appendParam("halo_id", haloId);
        LogicDispatcher.getInstance().handle(query);
    }

    @Override
    public void onLogicNotify(int type, Object data, DataDispatcher.State state, Object object) {
        // Only a successful 2203 result removes the row and shows the success toast; every other
        // notification shows the delete error toast.
        if (type == 2203 && state == DataDispatcher.State.SUCCESS) {
            removeItem((int) object);
            MToast.showToastMessage(getString(R.string.delete_success));
        } else {
            MToast.showToastMessage(getString(R.string.delete_error));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy bound the window in which delete results
        // reach this fragment.
        DataDispatcher.getInstance().register(2203, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DataDispatcher.getInstance().unregister(2203, this);
    }
}
