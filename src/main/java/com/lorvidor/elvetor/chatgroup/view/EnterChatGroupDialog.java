/*
 * Shows the group-chat invite dialog for the current video. enterChatRoom fetches a chat room from
 * ChatManager on an IO thread and, back on the main thread, either reports that no dialog is
 * needed or passes the room's group info to showDialog. The overridden hooks fill the views and
 * the shared param map (initData), play the topic audio, and log close and click with that same
 * map. Request progress and outcome go out on EventBus2 as GroupChatRequest start/end and
 * GroupChatPrepare events. The single disposable ties each request to its dialog, so starting a
 * new request or dismissing the dialog cancels the old one.
 */
package com.lorvidor.elvetor.chatgroup.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.ChatManager;
import com.lorvidor.elvetor.chatgroup.log.GroupBannerRequestFail;
import com.lorvidor.elvetor.chatgroup.log.GroupChatPrepare;
import com.lorvidor.elvetor.chatgroup.log.GroupChatRequest;
import com.lorvidor.elvetor.chatgroup.model.ChatGroup;
import com.lorvidor.elvetor.chatgroup.model.ChatRoom;
import com.lorvidor.elvetor.log.EventLogger;
import com.lorvidor.elvetor.ui.feed.FeedDataStore;
import com.lorvidor.elvetor.uikit.dialog.DismissListener;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.util.EventBus2;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class EnterChatGroupDialog extends BaseEnterChatGroupDialog<ChatGroup.GroupInfosBean> {

  /**
   * Subscription of the latest enterChatRoom request; onSubscribe replaces it and doDispose clears
   * it, so at most one request is held at a time.
   */
  private Disposable disposable;

  public EnterChatGroupDialog(Context context) {
    super(context);
  }

  /**
   * 展示对话框
   */
  public void showDialog(FragmentManager fragmentManager) {
    // Showing always goes through a fresh chat-room fetch, and the dialog appears only if the
    // fetched room says it should be shown.
    enterChatRoom(fragmentManager);
  }


  @Override void initData() {
    // Any exception in this block, such as a missing topic, aborts the remaining steps, so the
    // appear event below is logged only when every field was set; a missing admin falls back to an
    // empty icon URL and name.
    try {
      authorLayout.loadIcon(context, info.getGroup_admin() == null ? "" : info.getGroup_admin().getUser_icon(),
          R.drawable.v8_author_avatar_default);
      authorLayout.showWhiteCircle();
      username.setText(info.getGroup_admin() == null ? "" : info.getGroup_admin().getNick_name());
      desc.setText(info.getTopic().getText());

      flowerIcon.setVisibility(View.GONE);
      enterText.setText("进群聊聊");

      // Member avatars and the live count appear only when the group has at least one user;
      // otherwise the whole row is hidden.
      if (info.getUsers() != null && !info.getUsers().isEmpty()) {
        usersIcon.setSize(context.getResources().getDimensionPixelSize(R.dimen.size_28dp));
        usersIcon.setData(info.getUsers(), 3);
        onlineNum.setText(info.getTotal_user_cnt() + "人热聊中");

        onLineInfo.setVisibility(View.VISIBLE);
      } else {
        onLineInfo.setVisibility(View.GONE);
      }

      // vid is optional: it is added only when a current video exists, and a failure here must not
      // stop the group fields below from being logged.
      try {
        if (FeedDataStore.getInstance().getCurrentVideo() != null) {
          param.put("vid", FeedDataStore.getInstance().getCurrentVideo().getVid());
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      param.put("group_id", info.getGroup_id());
      param.put("group_impression_id", info.getImpr_id());
      param.put("member_count", info.getTotal_user_cnt());

      EventLogger.getInstance()
          .logEvent("group_pop_up_appear", "", param);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override public void playVoice(boolean forceTip) {
    // Audio plays only when the topic has a non-empty URL and a non-zero duration; a null info or
    // topic skips playback silently.
    if (info != null && info.getTopic() != null &&
        !TextUtils.isEmpty(info.getTopic().getAudio()) &&
        info.getTopic().getDuration() != 0) {

      playVoiceImpl(info.getTopic().getAudio(), info.getTopic().getDuration(), forceTip);
    }
  }

  @Override void onDismiss() {
    EventLogger.getInstance().logEvent("group_pop_up_close", "", param);
  }

  @Override void onEnter() {
    EventLogger.getInstance().logEvent("group_pop_up_clk", "", param);
  }


  @Override String getGroupId() {
    return info.getGroup_id();
  }

  @Override EMConstant.GroupChatSource getSource() {
    return EMConstant.GroupChatSource.audio;
  }

  /**
   * 进入聊天室
   */
  public void enterChatRoom(FragmentManager fragmentManager) {
    // Marks the start of the request; onNext and onError below each post the matching "end".
    EventBus2.getInstance().post(new GroupChatRequest("start"));
    // The fetch runs on the IO scheduler and is delivered on the main thread so showDialog can
    // touch views; disposing the chain posts a GroupChatPrepare NO/dispose event.
    ChatManager.get().fetch("0")
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnDispose(() -> EventBus2.getInstance().post(new GroupChatPrepare("NO", "dispose")))
        .subscribe(
            new Observer<ChatRoom>() {
              @Override public void onSubscribe(Disposable d) {
                // Cancels any earlier fetch still pending before keeping this one, so a stale
                // result cannot arrive after a newer request has started.
                doDispose();
                disposable = d;
              }

              @Override public void onNext(ChatRoom chatRoom) {
                try {
                  getCurrentVideoData().getVid();
                } catch (Exception e) {
                  e.printStackTrace();
                }

                EventBus2.getInstance().post(new GroupChatRequest("end"));

                // A room with isShow false ends as a YES/deactive prepare event, and no dialog is
                // shown.
                if (!chatRoom.isShow()) {
                  EventBus2.getInstance().post(new GroupChatPrepare("YES", "deactive"));
                } else {
                  try {
                    // Dismissing the dialog disposes the subscription, which posts the NO/dispose
                    // event through doOnDispose.
                    showDialog(fragmentManager, chatRoom.getChatGroup().getGroup_infos(), new DismissListener() {
                      @Override public void onDismiss() {
                        doDispose();
                      }
                    });
                  } catch (Exception e) {
                    // A failure to build or show the dialog is reported with the exception message
                    // and does not propagate into the stream.
                    EventBus2.getInstance().post(new GroupChatPrepare("NO", "failed " + e.getMessage()));
                    e.printStackTrace();
                  }
                }
              }

              // Fetch errors end the request and post both a failed prepare event and a
              // banner-failure event carrying the message.
              @Override public void onError(Throwable e) {
                EventBus2.getInstance().post(new GroupChatRequest("end"));
                EventBus2.getInstance().post(new GroupChatPrepare("NO", "failed " + e.getMessage()));
                EventBus2.getInstance().post(new GroupBannerRequestFail(e.getMessage()));
              }

              @Override public void onComplete() {

              }
            }
        );
  }

  /**
   * Nulls the field only after disposing a live subscription; an already-disposed one is left in
   * place until the next onSubscribe replaces it.
   */
  private void doDispose() {
    if (disposable != null && !disposable.isDisposed()) {
      disposable.dispose();
      disposable = null;
    }
  }

  private VideoData getCurrentVideoData() {
    return FeedDataStore.getInstance().getCurrentVideo();
  }
}
