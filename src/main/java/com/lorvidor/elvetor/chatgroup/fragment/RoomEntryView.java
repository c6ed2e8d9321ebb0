package com.lorvidor.elvetor.chatgroup.fragment;

import com.lorvidor.elvetor.chatgroup.model.BannerModel;
import com.lorvidor.elvetor.chatgroup.model.ChatGroup;
import com.lorvidor.elvetor.chatgroup.model.GroupLikeNum;
import com.lorvidor.elvetor.chatgroup.model.RoomInfo;

/**
 * Callbacks from a RoomListPresenter to the room list screen. RoomViewImpl gives no-op defaults
 * for part of them.
 */
public interface RoomEntryView {

  /**
   * called when loading starts
   */
  void loadingStart();

  /**
   * called when failed to load data
   */
  void failed();

  /**
   * called when finish to load data
   * @param roomInfo the room info loaded
   */
  void loadingEnd(RoomInfo roomInfo);

  /**
   * called when render data
   * @param roomInfo the source group information
   * @param index the index of the group list
   */
  void render(RoomInfo roomInfo, int index, boolean shouldClear);

  /**
   * the UI will be flushed when needed
   */
  void flushUI();

  void groupChatClick(RoomInfo.GroupListBean groupListBean, int position);

  /**
   * position is the item's index in the shown group list.
   */
  void groupChatShow(RoomInfo.GroupListBean groupListBean, int position);

  void openChat(RoomInfo roomInfo);

  void loadBannerFailed(Exception e);

  void loadBannerSuccess(BannerModel model);

  void showMyVoiceRoomEntrance();

  void onResume();

  void onPause();

  void refreshLikeNum(GroupLikeNum likeNum);

  void groupRandomChoose(ChatGroup bean);

  void groupRandomChooseFailed();
}
