/*
 * Reports analytics for the room list as a RoomEntryView, so it can sit alongside the screen's
 * real view and receive the same calls. Shows are reported once per group id for the life of this
 * object. Clicks post an event or log by item type. Time on screen is measured between onResume
 * and onPause, and sent as seconds. The remaining callbacks are empty.
 */
package com.lorvidor.elvetor.chatgroup.fragment;

import android.util.Log;

import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.chatgroup.ChatManager;
import com.lorvidor.elvetor.chatgroup.log.GroupChatClick;
import com.lorvidor.elvetor.chatgroup.log.GroupChatOpen;
import com.lorvidor.elvetor.chatgroup.log.GroupChatShow;
import com.lorvidor.elvetor.chatgroup.model.BannerModel;
import com.lorvidor.elvetor.chatgroup.model.ChatGroup;
import com.lorvidor.elvetor.chatgroup.model.GroupLikeNum;
import com.lorvidor.elvetor.chatgroup.model.RoomInfo;
import com.lorvidor.elvetor.log.EventLogger;
import com.lorvidor.elvetor.log.StatisticsReporter;
import com.lorvidor.elvetor.util.EventBus2;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class RoomEntryViewReporter extends RoomViewImpl {

  /**
   * Group ids already reported as shown; it is never cleared here, so each id is reported once per
   * instance.
   */
  private HashSet<String> filter = new HashSet<>();

  @Override
  public void groupChatShow(RoomInfo.GroupListBean groupListBean, int position) {
    Log.e("invoker", "groupListBean reporter");
    String itemType;
    // Item type 1 and any unknown value are reported as "group"; 2 maps to "audio" and 3 to
    // "activity".
    switch (groupListBean.getItem_type()) {
      case 1:
      default:
        itemType = "group";
        break;
      case 2:
        itemType =  "audio";
        break;
      case 3:
        itemType =  "activity";
        break;
    }

    // Items without item info are not reported at all.
    if (groupListBean.getItem_info() == null) {
      return;
    }

    final String groupId = groupListBean.getItem_info().getGroup_id();
    if (!filter.contains(groupId)) {
      String imprId = null;
      try {
        imprId = groupListBean.getItem_info().getImpr_id();
      } catch (Exception e) {
        e.printStackTrace();
      }
      // A missing impression id is sent as the text "null", because of the string concatenation.
      GroupChatShow groupChatShow = new GroupChatShow(itemType, groupListBean, position,
              imprId + "");
      EventBus2.getInstance().post(groupChatShow);
      filter.add(groupId);
      StatisticsReporter.report("normal", "1752", "group_chat_show",
          itemType, null, groupChatShow.getEventBody());
    }
  }

  @Override
  public void groupChatClick(RoomInfo.GroupListBean groupListBean, int position) {
    // Records the impression id for the chat manager; the catch covers items with no item info.
    try {
      // 记录点击group的impr_id
      ChatManager.get().setImpr_id(groupListBean.getItem_info().getImpr_id());
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Type 1 posts a click event, type 3 logs an event with the group id, and other types report
    // nothing.
    switch (groupListBean.getItem_type()) {
      case 1:
        String imprId = null;
        try {
          imprId = groupListBean.getItem_info().getImpr_id();
        } catch (Exception e) {
          e.printStackTrace();
        }
        EventBus2.getInstance().post(new GroupChatClick("group", groupListBean, position, imprId));
        break;
      case 3:
        if (groupListBean.getItem_info() == null) {
          break;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("group_id", groupListBean.getItem_info().getGroup_id());
        EventLogger.getInstance().logEvent(MainApplication.getInstance(), "july_invitematch_homepage_show", "square", map);
        break;
    }
  }

  @Override
  public void openChat(RoomInfo roomInfo) {
    EventBus2.getInstance().post(new GroupChatOpen("group"));
  }

  /**
   * Start of the current visible period in milliseconds; 0 means there is no open period.
   */
  private long startTime;

  @Override
  public void onResume() {
    // Sends a period still open from before, then starts a new one.
    if (startTime != 0) {
      submitDuration();
    }
    startTime = System.currentTimeMillis();
  }

  private void submitDuration() {

    // Resets startTime so a later onPause or onResume does not send the same period twice.
    long duration = System.currentTimeMillis() - startTime;
    startTime = 0;
    // Milliseconds become seconds cut down to two decimals; for example 12345 ms gives 12.345,
    // sent as 12.34.
    double doubleValue = new BigDecimal(duration / 1000.0).setScale(2, RoundingMode.DOWN).doubleValue();
    HashMap map = new HashMap<>();
    map.put("duration", "" + doubleValue);
    EventLogger.getInstance().log("chat_square_left", null, map);
    Log.e("xgroup", "tag duration = " + doubleValue);
  }

  @Override
  public void onPause() {
    if (startTime != 0) {
      submitDuration();
    }
  }

  @Override
  public void failed() {
  }

  @Override
  public void flushUI() {
  }

  @Override
  public void groupRandomChoose(ChatGroup bean) {
  }

  @Override
  public void groupRandomChooseFailed() {
  }

  @Override
  public void loadBannerFailed(Exception e) {
  }

  @Override
  public void loadBannerSuccess(BannerModel model) {
  }

  @Override
  public void loadingEnd(RoomInfo roomInfo) {
  }

  @Override
  public void loadingStart() {
  }

  @Override
  public void refreshLikeNum(GroupLikeNum likeNum) {
  }

  @Override
  public void render(RoomInfo roomInfo, int index, boolean shouldClear) {
  }
}
