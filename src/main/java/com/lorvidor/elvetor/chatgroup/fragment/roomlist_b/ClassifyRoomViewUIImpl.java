/*
 * Applies the list presenter's callbacks to a ClassifyRoomListFragment, showing a loading dialog
 * and error view and feeding page results into the fragment's adapter and refresh layout. render()
 * maps refresh type 0 or 1 to replacing the adapter data and type 2 to appending. Clicks open a
 * chat group, a campaign page or a routed activity depending on the item type. The remaining view
 * callbacks are empty.
 */
package com.lorvidor.elvetor.chatgroup.fragment.roomlist_b;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.activity.CampaignActivity;
import com.lorvidor.elvetor.chatgroup.ChatGroupActivity;
import com.lorvidor.elvetor.chatgroup.fragment.RoomViewImpl;
import com.lorvidor.elvetor.chatgroup.model.BannerModel;
import com.lorvidor.elvetor.chatgroup.model.ChatGroup;
import com.lorvidor.elvetor.chatgroup.model.GroupLikeNum;
import com.lorvidor.elvetor.chatgroup.model.RoomInfo;
import com.lorvidor.elvetor.util.EMConstant;

public class ClassifyRoomViewUIImpl extends RoomViewImpl {
    /**
     * Fragment whose root view, loading dialog, refreshLayout and adapter are driven by every
     * callback here.
     */
    private ClassifyRoomListFragment roomListFragment;

    public ClassifyRoomViewUIImpl(ClassifyRoomListFragment roomListFragment) {
        this.roomListFragment = roomListFragment;
    }

    @Override
    public void loadingStart() {
        // Hides the error view as well, so a retry after failed() does not show the error behind
        // the dialog.
        roomListFragment.showLoadingDialog();
        roomListFragment.getRootView().findViewById(R.id.comment_web_error).setVisibility(View.GONE);
    }

    @Override
    public void loadingEnd(RoomInfo data) {
        roomListFragment.getRootView().findViewById(R.id.comment_web_error).setVisibility(View.GONE);
        roomListFragment.dismissLoadingDialog();
        roomListFragment.getRootView().findViewById(R.id.comment_web_error).setVisibility(View.GONE);
    }

    @Override
    public void failed() {
        // Shown by the presenter when the first page fails or comes back empty.
        roomListFragment.dismissLoadingDialog();
        roomListFragment.getRootView().findViewById(R.id.comment_web_error).setVisibility(View.VISIBLE);
    }

    @Override
    public void render(RoomInfo data, int refreshType, boolean hasMore) {
        // Load-more and refresh states are finished before the empty check, so the layout stops
        // spinning even for null data.
        super.render(data, refreshType, hasMore);
        if (hasMore) {
            roomListFragment.refreshLayout.finishLoadMore();
        } else {
            roomListFragment.refreshLayout.finishLoadMoreWithNoMoreData();
        }
        roomListFragment.refreshLayout.finishRefresh();
        // An empty result leaves the adapter unchanged and does not mark the fragment as loaded.
        if (data == null || data.getGroup_list() == null || data.getGroup_list().isEmpty()) {
            return;
        }
        // Types 0 (refresh) and 1 (first page) replace the list, type 2 appends, and any other
        // value such as -1 changes nothing.
        switch (refreshType) {
            case 0:
                roomListFragment.adapter.setData(data.getGroup_list());
                break;
            case 1:
                roomListFragment.adapter.setData(data.getGroup_list());
                break;
            case 2:
                roomListFragment.adapter.appendData(data.getGroup_list());
                break;
        }

        roomListFragment.setHasLoaded(true);
    }

    @Override
    public void groupChatShow(RoomInfo.GroupListBean groupListBean, int postion) {
        Log.e("invoker", "groupListBean ui");
    }

    @Override
    public void groupChatClick(RoomInfo.GroupListBean groupListBean, int position) {
        // Item type 1 opens the chat group, type 3 opens the H5 URL as a campaign, type 4 routes
        // by module name; other types do nothing.
        switch (groupListBean.getItem_type()) {
            case 1:
                String group_id = groupListBean.getItem_info().getGroup_id();
                ChatGroupActivity.start(roomListFragment.getActivity(), group_id, EMConstant.GroupChatSource.chat_square, groupListBean.getItem_info());
                break;
            case 3:
                CampaignActivity.startCampaign(groupListBean.getItem_info().getH5_url(), EMConstant.LoginPageSource.group_chat);
                break;
            case 4:
                // CLEAR_TOP with NEW_TASK lets the route start without an activity context.
                ARouter.getInstance().build("/act/wholeActivity").withString("moduleName", groupListBean.getItem_info().getH5_url()).withFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
                break;
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void flushUI() {

    }

    @Override
    public void groupRandomChoose(ChatGroup chatGroup) {

    }

    @Override
    public void groupRandomChooseFailed() {

    }

    @Override
    public void loadBannerSuccess(BannerModel bannerModel) {

    }

    @Override
    public void loadBannerFailed(Exception e) {

    }

    @Override
    public void refreshLikeNum(GroupLikeNum groupLikeNum) {

    }
}
