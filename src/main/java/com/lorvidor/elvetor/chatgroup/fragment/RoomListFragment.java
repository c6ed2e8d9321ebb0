/*
 * Room-list page fragment, and static helpers that open the chat module. start() runs a tap
 * through a shared 500 ms debounce, then routes to "/act/main" with the chat source in a bundle.
 * Incoming MQTT messages are handed to a Handler. Its "group_list_flowers" branch keeps only the
 * newest timestamp and parses the flower count. newInstance builds a RoomListBFragment with the
 * given arguments.
 */
package com.lorvidor.elvetor.chatgroup.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.base.BasePageFragment;
import com.lorvidor.elvetor.chatgroup.TopicCreateActivity;
import com.lorvidor.elvetor.chatgroup.fragment.roomlist_b.RoomListBFragment;
import com.lorvidor.elvetor.chatgroup.model.FlowerData;
import com.lorvidor.elvetor.util.EMConstant;
import com.zalretor.android.lib.AppManger;
import com.zalretor.mqtt2.service.section.MQTTCallBack;
import com.zalretor.mqtt2.service.section.UHMessage;

public class RoomListFragment extends BasePageFragment<RoomListPresenter> {

  /**
   * Timestamp of the newest flower update applied, so older messages that arrive late are dropped.
   */
  private long refreshFlowerTime = 0;

  public void setFlowerNum(int flowerNum) {
  }

  public static final int TYPE_REFRESH = 0;

  public static final int TYPE_FIRST_LOAD = 1;

  public static final int TYPE_LOAD_MORE = 2;

  //快速点击间隔时间
  private static final long FAST_CLICK_THRESHOLD = 500;
  //上次点击时间
  private static long lastClickTime;

  @Override
  protected int getContentViewId() {
    return 0;
  }

  public static void start(@NonNull EMConstant.GroupChatSource chatGroupSource) {
    start(chatGroupSource, "");
  }

  public static void start(@NonNull EMConstant.GroupChatSource chatGroupSource, String groupId) {
    Bundle bundle = new Bundle();
    // An empty or null group id is left out of the bundle instead of being stored as blank.
    if (!TextUtils.isEmpty(groupId)) {
      bundle.putString("group_id", groupId);
    }
    start(chatGroupSource, bundle);

  }

  /**
   * 跳转到聊天模块，会判断是否为快速连续点击，避免多次跳转
   */
  public static void start(@NonNull EMConstant.GroupChatSource chatGroupSource, Bundle bundle) {
    // A second tap within the threshold is dropped, so the chat screen does not open twice.
    if (isFastDoubleClick()) {
      return;
    }

    if (bundle == null) {
      bundle = new Bundle();
    } else {
      bundle.putAll(bundle);
    }

    // The source travels inside the bundle, which is handed to the route as the "goto" parcelable;
    // greenChannel skips ARouter interceptors.
    bundle.putSerializable("source", chatGroupSource);
    ARouter.getInstance().build("/act/main").greenChannel().withString("moduleName", "chat")
        .withParcelable("goto", bundle)
        .navigation();
  }

  /**
   * 防止快速点击
   *
   * @return boolean
   */
  public static boolean isFastDoubleClick() {
    // lastClickTime is static and changes on every call, even a rejected one. Taps at 1000, 1300
    // and 1700 ms give gaps of 300 and 400, so both later taps are rejected. The first call ever
    // compares with 0 and passes.
    long time = System.currentTimeMillis();
    long timeDiff = time - lastClickTime;
    lastClickTime = time;
    return timeDiff < FAST_CLICK_THRESHOLD;
  }

  @Override
  public String getTitle(){
    return AppManger.getInstance().getApp().getString(R.string.chat_room_title);
  }

  @Override
  public boolean hasRightText() {
    return false;
  }

  @Override
  public String getRightText(){
    return "发起群聊";
  }

  @Override
  public void clickRightTxt(){
    TopicCreateActivity.start(getActivity());
  }

  public static Fragment newInstance(Bundle bundle) {
    // Returns a RoomListBFragment rather than this class, with the given arguments.
    RoomListBFragment fragment = new RoomListBFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void initData() {
    super.initData();
  }

  protected Handler msgHandler = new Handler() {
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      // A non-UHMessage obj would throw here; messages with a null obj are ignored.
      UHMessage message = (UHMessage) msg.obj;
      if (message == null) {
        return;
      }
      switch (message.getData_type()) {
        case "group_list_flowers":
          if (message.getPlain_data() == null)
            return;
          // Timestamps equal to the last one applied are still accepted; only strictly older ones
          // are dropped.
          if (refreshFlowerTime > message.getTs()) {
            return;
          }
          refreshFlowerTime = message.getTs();
          FlowerData flowerData = new Gson().fromJson(message.getPlain_data(), FlowerData.class);
          if (flowerData != null)
            setFlowerNum(flowerData.getGot_like_num());
          break;
      }
    }
  };

  protected MQTTCallBack mqttCallBack = new MQTTCallBack() {
    @Override
    public void connected() {

    }

    @Override
    public void receiveMsg(UHMessage message) {
      // Sends the message to msgHandler, so handling runs on the thread whose looper the handler
      // was created with.
      Message msg = Message.obtain();
      msg.obj = message;
      msgHandler.sendMessage(msg);
    }
  };

}
