package com.lorvidor.elvetor.chatgroup.fragment;

import com.lorvidor.elvetor.chatgroup.model.RoomInfo;
import com.lorvidor.elvetor.uikit.app.BasePresenter;

import java.util.HashSet;

public abstract class RoomListPresenter extends BasePresenter<RoomEntryView> {

  /**
   * clearSession resets these to the first-load state.
   */
  protected boolean hasMore = true;
  protected int page;
  protected RoomInfo data;

  protected HashSet<String> filter = new HashSet<>();

  public abstract void load();

  public abstract void openChat();

  public abstract void loadBanner();

  public abstract void refresh();

  /**
   * Back to the first page with more data expected, no filtered ids and no cached room info.
   */
  public void clearSession() {
    page = 0;
    hasMore = true;
    filter.clear();
    data = null;
  }

  public abstract void preLoadGift();

  public abstract void showMyVoiceRoomEntrance();

  public abstract void refreshLikeNum();

  public void randomEnterChatRoom() {

  }
}
