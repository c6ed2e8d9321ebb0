/*
 * Shows a dialog in the chat group screen that replays the signed-in user's own voice message,
 * looked up by message id. showMsgWaringDialog fetches the message and keeps it only if its
 * content type is 3. showDialog then drops it unless the sender is the current user, fills the
 * single SimpleDialog and starts playVoice, which drives AudioPlayer and the play icon. Every
 * early exit calls onBottomViewDismiss with MSG_WARNING, and so does the dialog's dismiss
 * listener. The isVoicePlaying flag is shared between the row click handler and the player
 * callbacks.
 */
package com.lorvidor.elvetor.chatgroup;

import com.lorvidor.elvetor.player.AudioPlayer;
import com.lorvidor.elvetor.player.PlayerListener;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.model.ReplyMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.VoiceMsg;
import com.lorvidor.elvetor.chatgroup.view.groupbtoomview.GroupBottomViewManager;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.ActivityHelper;
import com.lorvidor.elvetor.util.JsonUtils;
import com.lorvidor.elvetor.uikit.dialog.DialogFragment;
import com.lorvidor.elvetor.uikit.dialog.DialogViewHolder;
import com.lorvidor.elvetor.uikit.dialog.DismissListener;
import com.lorvidor.elvetor.uikit.dialog.SimpleDialog;
import com.lorvidor.elvetor.uikit.dialog.ViewConverter;
import com.lorvidor.elvetor.view.VoiceStatusView;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.libs.glide.ImageLoader2;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ChatGroupWarningDelegate {

  private SimpleDialog msgWarningDialog;
  private static final String MSG_WARNING_TAG = "msg_warning_tag";

  /**
   * Lazy holder idiom: the JVM initializes Holder, and with it the single instance, on the first
   * get() call, under class-initialization locking.
   */
  static class Holder {
    public static final ChatGroupWarningDelegate instance = new ChatGroupWarningDelegate();
  }

  public static ChatGroupWarningDelegate get() {
    return Holder.instance;
  }

  /**
   * 展示消息警告弹窗
   */
  public void showMsgWaringDialog(final IChatGroupBusiness chatGroupBusiness, String msgId) {
    // An empty or null id has nothing to fetch, so the bottom view is released at once.
    if (TextUtils.isEmpty(msgId)) {
      chatGroupBusiness.onBottomViewDismiss(GroupBottomViewManager.ViewType.MSG_WARNING);
      return;
    }
    // Created when needed and dropped on dismiss, so no closed screen is kept. Each show replaces
    // its converter and dismiss listener.
    if (msgWarningDialog == null) {
      msgWarningDialog = SimpleDialog.create().setLayoutId(R.layout.view_chat_group_warning_msg);
    }

    // 防止msgWarningDialog重复被使用添加时出现异常
    if (!msgWarningDialog.isAdded() || !msgWarningDialog.isVisible()) {
      ChatManager.get().fetchChatGroupMsgById(msgId)
          .subscribe(new Observer<RealRsp<ReplyMsg>>() {
            @Override
            public void onSubscribe(Disposable d) {
              chatGroupBusiness.addDisposable(d);
            }

            @Override
            public void onNext(RealRsp<ReplyMsg> replyMsgRealRsp) {
              // A missing response, body or msg_info leaves nothing to show.
              if (replyMsgRealRsp == null || replyMsgRealRsp.data == null
                  || replyMsgRealRsp.data.getMsg_info() == null) {
                chatGroupBusiness.onBottomViewDismiss(GroupBottomViewManager.ViewType.MSG_WARNING);
                return;
              }

              // 暂时只有语音表白墙
              if (replyMsgRealRsp.data.getMsg_info().getContent_type() != 3) {
                chatGroupBusiness.onBottomViewDismiss(GroupBottomViewManager.ViewType.MSG_WARNING);
                return;
              }

              // The extra payload is turned back into JSON and parsed by msg_info into a VoiceMsg,
              // which carries the body, duration, avatar and sender used below.
              final VoiceMsg chatMessage = replyMsgRealRsp.data.getMsg_info().parse(
                  JsonUtils.toJson((Object) replyMsgRealRsp.data.getMsg_info().getExtra())
              );
              showDialog(chatGroupBusiness, chatMessage);

            }

            @Override
            public void onError(Throwable e) {
              // Fetch errors are only logged before the bottom view is released.
              e.printStackTrace();
              chatGroupBusiness.onBottomViewDismiss(GroupBottomViewManager.ViewType.MSG_WARNING);
            }

            @Override
            public void onComplete() {

            }
          });
    } else {
      chatGroupBusiness.onBottomViewDismiss(GroupBottomViewManager.ViewType.MSG_WARNING);
    }
  }

  // 是否为自己的语音表白墙
  private boolean isSelfVoice(Context context, String fromId) {
    // True only when the signed-in user's id equals the message's fromId; a message from anyone
    // else is never shown.
    final String userId = AccountUtils.getUserId(context);
    if (userId.equals(fromId)) {
      return true;
    } else {
      return false;
    }
  }

  // 不是自己的语音表白墙 改变成 空
  private void showDialog(final IChatGroupBusiness chatGroupBusiness, VoiceMsg chatMessage) {
    if (!isSelfVoice(chatGroupBusiness.getChatGroupActivity(), chatMessage.getFromId())) {
      chatGroupBusiness.onBottomViewDismiss(GroupBottomViewManager.ViewType.MSG_WARNING);
      return;
    }
    final VoiceMsg chatMsg = chatMessage;
    // The converter runs when the dialog builds its view: it loads the sender's avatar as a
    // circle, starts playback straight away and wires the audio row and the confirm button.
    msgWarningDialog.setConverter(new ViewConverter() {
      @Override
      protected void convertView(DialogViewHolder holder, DialogFragment dialog) {

        final RelativeLayout rlAudio = holder.getView(R.id.rl_audio);
        final VoiceStatusView ivPlayController = holder.getView(R.id.iv_play_controller);
        final TextView tvPlayTime = holder.getView(R.id.tv_play_time);
        final TextView tvYes = holder.getView(R.id.tv_yes);
        final ImageView headImageView = holder.getView(R.id.iv_icon);

        ImageLoader2.with(chatGroupBusiness.getChatGroupActivity()).load(chatMessage.getFromAvatar())
            .circleCrop().into(headImageView);

        playVoice(chatMsg, ivPlayController, tvPlayTime);

        rlAudio.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Tapping the audio row toggles playback. When idle it calls playVoice again.
            // Otherwise it stops the animation, pauses the player and restores the full duration
            // label, e.g. a duration of 12 shows 12''.
            if (!isVoicePlaying) {
              playVoice(chatMsg, ivPlayController, tvPlayTime);
            } else {
              ivPlayController.stopAnim(true);
              isVoicePlaying = false;
              tvPlayTime.setText(String.valueOf(chatMsg.getVoiceExtra().getDuration()) + "''");
              AudioPlayer.getInstance().pause();
            }
          }
        });

        tvYes.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // dismissAllowingStateLoss lets the dialog close even after the activity has saved its
            // instance state.
            dialog.dismissAllowingStateLoss();
          }
        });
      }
    }).setOutCancel(false).setWidth(280)
    .setHeight(335)
    .setMargin(16).setShowBottom(false)
    .showDialog(chatGroupBusiness.getChatGroupActivity().getSupportFragmentManager(), MSG_WARNING_TAG)
    .setDismissListener(new DismissListener() {
      @Override
      public void onDismiss() {
        // Closing stops the audio, releases the bottom view and notifies ActivityHelper. It also
        // clears msgWarningDialog, so the next call builds a new dialog and the isAdded check
        // starts fresh.
        AudioPlayer.getInstance().stop();
        chatGroupBusiness.onBottomViewDismiss(GroupBottomViewManager.ViewType.MSG_WARNING);
        ActivityHelper.onDialogDismiss(chatGroupBusiness.getChatGroupActivity());
        msgWarningDialog = null;
      }
    });
  }

  /**
   * Play state read by the row click handler; playVoice sets it true, and pause, error or
   * completion set it back to false.
   */
  boolean isVoicePlaying = false;
  private void playVoice(final VoiceMsg chat, final VoiceStatusView vsvAudio, final TextView tvPlayTime) {
    // Any clip already in the player is stopped before this one starts.
    AudioPlayer.getInstance().stop();
    vsvAudio.startAnim(true);
    isVoicePlaying = true;
    // Plays the message body with its stored duration; of the callbacks, only error, completion
    // and duration touch the UI.
    AudioPlayer.getInstance().play(chat.getBody(), chat.getVoiceExtra().getDuration(), new PlayerListener() {
      @Override
      public void onPlay() {
      }

      @Override
      public void onBuffer() {
      }

      @Override
      public void onRelease() {
      }

      @Override
      public boolean onError() {
        // On error, the icon and flag reset but the time label keeps whatever it last showed.
        vsvAudio.stopAnim(true);
        isVoicePlaying = false;
        return false;
      }

      @Override
      public void onSeekComplete(long position) {
      }

      @Override
      public void onComplete() {
        vsvAudio.stopAnim(true);
        isVoicePlaying = false;
        // After playback ends, the label goes back to the stored duration.
        tvPlayTime.setText(String.valueOf(chat.getVoiceExtra().getDuration()) + "''");
      }

      @Override
      public void onVideoSizeChanged(int width, int height) {
      }

      @Override
      public void onDuration(int duration) {
        // Shows the duration reported by the player, e.g. 7 becomes 7''.
        tvPlayTime.setText(String.valueOf(duration) + "''");
      }
    });
  }
}
