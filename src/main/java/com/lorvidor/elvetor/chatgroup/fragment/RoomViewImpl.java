package com.lorvidor.elvetor.chatgroup.fragment;

import com.lorvidor.elvetor.chatgroup.model.RoomInfo;

/**
 * No-op defaults, so subclasses override only the callbacks they need. flushUI, the banner,
 * like-count, random-choose, onResume and onPause methods are still left to subclasses.
 */
public abstract class RoomViewImpl implements RoomEntryView {

  /**
   * called when loading starts
   */
  @Override
  public void loadingStart() {

  }

  /**
   * called when failed to load data
   */
  @Override
  public void failed() {

  }

  /**
   * called when finish to load data
   *
   * @param roomInfo the room info loaded
   */
  @Override
  public void loadingEnd(RoomInfo roomInfo) {

  }

  /**
   * called when render data
   *
   * @param roomInfo the source group information
   * @param index the index of the group list
   */
  @Override
  public void render(RoomInfo roomInfo, int index, boolean b) {

  }

  @Override
  public void groupChatClick(RoomInfo.GroupListBean groupListBean, int pos) {

  }

  @Override
  public void groupChatShow(RoomInfo.GroupListBean groupListBean, int pos) {

  }

  @Override
  public void openChat(RoomInfo roomInfo) {

  }

  @Override
  public void showMyVoiceRoomEntrance() {
  }
}
