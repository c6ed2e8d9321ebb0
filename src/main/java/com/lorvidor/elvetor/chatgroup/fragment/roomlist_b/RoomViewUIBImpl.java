package com.lorvidor.elvetor.chatgroup.fragment.roomlist_b;

import com.lorvidor.elvetor.chatgroup.fragment.RoomViewImpl;
import com.lorvidor.elvetor.chatgroup.model.BannerModel;
import com.lorvidor.elvetor.chatgroup.model.ChatGroup;
import com.lorvidor.elvetor.chatgroup.model.GroupLikeNum;
import com.lorvidor.elvetor.chatgroup.model.RoomInfo;

/**
 * The room list B screen's side of RoomEntryView: it hands the presenter's results to the
 * fragment (banner and tabs, end of loading, errors and the random room choice).
 */
class RoomViewUIBImpl extends RoomViewImpl {

    private final RoomListBFragment roomListFragment;

    RoomViewUIBImpl(RoomListBFragment roomListFragment) {
        this.roomListFragment = roomListFragment;
    }

    @Override
    public void loadingEnd(RoomInfo roomInfo) {
        roomListFragment.loadingEnd(roomInfo);
    }

    @Override
    public void failed() {
        roomListFragment.netError();
    }

    @Override
    public void loadBannerSuccess(BannerModel model) {
        // load() is the banner request here, so its answer also ends the loading state.
        roomListFragment.netResume();
        roomListFragment.setBanner(model == null ? null : model.getBanners());
        roomListFragment.resetTab(model == null ? null : model.getTabs());
    }

    @Override
    public void loadBannerFailed(Exception e) {
        roomListFragment.netError();
    }

    @Override
    public void groupRandomChoose(ChatGroup chatGroup) {
        roomListFragment.dismissRandomChooseRoomDialog(true, chatGroup);
    }

    @Override
    public void groupRandomChooseFailed() {
        roomListFragment.dismissRandomChooseRoomDialog(false, null);
    }

    @Override
    public void flushUI() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void refreshLikeNum(GroupLikeNum likeNum) {
    }
}
