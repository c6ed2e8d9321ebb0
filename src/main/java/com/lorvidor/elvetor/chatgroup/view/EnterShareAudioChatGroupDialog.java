/*
 * Invites the user to a voice message shared in a group and lets them send it a flower. initData
 * fills the author, text and flower button and logs the show event with the sender uid and message
 * id; the close and click events reuse that same param map. Tapping enter posts one like for the
 * audio message through ChatApi and reports the server's answer as a toast.
 */
package com.lorvidor.elvetor.chatgroup.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.model.ChatGroupLikeModel;
import com.lorvidor.elvetor.chatgroup.model.MsgDetailResponse;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.groupshare.model.ChatGroupInfo;
import com.lorvidor.elvetor.log.EventLogger;
import com.lorvidor.elvetor.pip.api.ChatApi;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.EMConstant;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class EnterShareAudioChatGroupDialog extends BaseEnterChatGroupDialog<ChatGroupInfo> {

  public EnterShareAudioChatGroupDialog(Context context) {
    super(context);
  }

  @Override void initData() {
    authorLayout
        .loadAvatar(context, info.getAvatar(), R.drawable.v8_author_avatar_default);
    authorLayout.showWhiteCircle();
    username.setText(info.getNickName());
    desc.setText(info.getText());

    flowerIcon.setVisibility(View.VISIBLE);
    enterText.setText("点击送花");

    // This invite hides the member row whatever the data holds.
    onLineInfo.setVisibility(View.GONE);

    param.put("from_uid", info.getFromUid());
    param.put("au_message_id", info.getAudioMessage().getMessageId());

    EventLogger.getInstance()
        .logEvent("group_audio_invite_show", "", param);
  }

  @Override public void playVoice(boolean forceTip) {
    // Unlike the other dialogs, the audio URL and duration are not checked here; only a null
    // message skips playback.
    if (info != null && info.getAudioMessage() != null) {
      playVoiceImpl(info.getAudioMessage().getAudioUrl(), info.getAudioMessage().getDuration(), forceTip);
    }
  }

  @Override void onDismiss() {
    EventLogger.getInstance().logEvent("group_audio_invite_close", "", param);
  }

  @Override void onEnter() {
    // The click event is logged even when sendFlowers returns early for a user who is not logged
    // in.
    sendFlowers();

    EventLogger.getInstance().logEvent("group_audio_invite_clk", "", param);
  }

  @Override String getGroupId() {
    return info.getGroupId();
  }

  @Override EMConstant.GroupChatSource getSource() {
    return EMConstant.GroupChatSource.share_audio;
  }

  private void sendFlowers() {
    try {
      // A user who is not logged in gets a login-prompt toast, and no request is made.
      if (!AccountUtils.isLogin(context)) {
        ToastUtil.show(context, "登录后才可送花哦");
        return;
      }

      if (info == null || info.getAudioMessage() == null) {
        return;
      }

      // The like carries the group id, message id, owner uid and message type with a count of 1,
      // and is serialized to JSON for likeMessage.
      ChatGroupLikeModel likeModel =
          new ChatGroupLikeModel(info.getGroupId(), info.getAudioMessage().getMessageId(),
              info.getAudioMessage().getOwnerUid(), info.getAudioMessage().getMsgType(), 1);
      Speedy.get()
          .appendObservalApi(ChatApi.class)
          .likeMessage(new Gson().toJson(likeModel))
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(
              new Observer<RealRsp<MsgDetailResponse.MsgInfosBean>>() {
                @Override public void onSubscribe(Disposable d) {

                }

                @Override public void onNext(RealRsp<MsgDetailResponse.MsgInfosBean> rsp) {
                  // Response code L00002 means this voice already received a flower from the user;
                  // any other code is shown as success.
                  if (TextUtils.equals(rsp.code, "L00002")) {
                    ToastUtil.show(context, "这条语音已经送过花了");

                  } else {
                    ToastUtil.show(context, "送花成功");
                  }
                }

                // Request failures only print the stack trace; the user sees no toast.
                @Override public void onError(Throwable e) {
                  e.printStackTrace();
                }

                @Override public void onComplete() {

                }
              }
          );
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
