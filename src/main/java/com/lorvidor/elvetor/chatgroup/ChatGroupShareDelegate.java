/*
 * Runs two group-chat share flows as a single shared instance. shareGroup opens a share sheet and
 * routes the chosen target: a text share to a session, a web-page share to the timeline, or the QR
 * code screen. shareVoice inflates a popup that previews a voice message, starts playing it
 * through the AudioPlayer singleton, toggles play and stop on tap, and shares the audio URL with
 * the message id appended. isShareVoicePlaying and tvPlayTime are fields shared by the click
 * handler, the player callbacks and the dismiss listener. Because they live on the one instance,
 * only the most recently opened voice popup is tracked.
 */
package com.lorvidor.elvetor.chatgroup;

import com.lorvidor.elvetor.player.AudioPlayer;
import com.lorvidor.elvetor.player.PlayerListener;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.model.ChatGroup;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.VoiceMsg;
import com.lorvidor.elvetor.chatgroup.view.GroupShareViewHelper;
import com.lorvidor.elvetor.commonlib.AuthorLayout;
import com.lorvidor.elvetor.log.EventLogger;
import com.lorvidor.elvetor.uikit.dialog.DismissListener;
import com.lorvidor.elvetor.view.VoiceStatusView;
import com.zalretor.login.wechat.WXShareManager;
import com.zalretor.share.ShareHelper;

import java.util.HashMap;
import java.util.Map;

public class ChatGroupShareDelegate {

  /**
   * True from the start of playShareVoice until completion, error, a stop tap or dismiss sets it
   * back to false; the popup's tap handler reads it to choose between play and stop.
   */
  private boolean isShareVoicePlaying = false;
  /**
   * The duration label of the current popup. Dismiss sets it to null, so player callbacks arriving
   * afterwards skip the update.
   */
  private TextView tvPlayTime;

  public static ChatGroupShareDelegate get() {
    return Holder.instance;
  }

  /**
   * Private, so the Holder instance is the only one.
   */
  private ChatGroupShareDelegate() {

  }

  public void shareGroup(final Activity context, final ChatGroup.GroupInfosBean mGroupInfosBean) {
    // With no share info, no sheet is shown.
    if (mGroupInfosBean.getShare_info() == null) {
      return;
    }
    final Map<String, Object> params = new HashMap<>();
    // One params map, holding the group id, is passed to every success event below.
    params.put("group_id", mGroupInfosBean.getGroup_id());
    ShareHelper.with(context)
        .setTitle("邀请好友加入群聊")
        .setCancelable(true)
        .setShareListener(new ShareHelper.ShareListener() {
          @Override
          public void onShare(WXShareManager.ShareType type) {
            // Only these three share types are handled; any other type picked in the sheet does
            // nothing.
            switch (type) {
              case SCENESESSION: // 微信好友
                GroupShareViewHelper.getInstance()
                    .shareText(context,
                        WXShareManager.ShareType.SCENESESSION,
                        mGroupInfosBean.getShare_info().getShare_friend_title(),
                        mGroupInfosBean.getShare_info().getShare_friend_desc(),
                        mGroupInfosBean.getShare_info().getShare_url(),
                        "group_share_succ",
                        params);
                break;
              case SCENETIMELINE: // 微信朋友圈
                GroupShareViewHelper.getInstance()
                    .shareWebPage(context,
                        WXShareManager.ShareType.SCENETIMELINE,
                        mGroupInfosBean.getShare_info().getShare_friend_title(),
                        mGroupInfosBean.getShare_info().getShare_friend_circle_desc(),
                        mGroupInfosBean.getShare_info().getShare_url(),
                        mGroupInfosBean.getShare_info().getShare_icon(),
                        "group_share_succ",
                        params);
                break;
              // The QR branch logs success with the "face" label as soon as the QR screen is
              // started.
              case QR:
                ChatGroupQRCodeActivity
                    .start(context, mGroupInfosBean);
                EventLogger.getInstance().logEvent("group_share_succ", "face", params);
                break;
            }
          }
        })
        .build()
        .show();
  }

  public void shareVoice(final FragmentActivity context,
      final ChatGroup.GroupInfosBean mGroupInfosBean, final VoiceMsg chat) {
    if (mGroupInfosBean.getShare_info() == null) {
      return;
    }
    final Map<String, Object> params = new HashMap<>();
    // Here the group id comes from the message's toId, unlike shareGroup, which reads it from the
    // bean.
    params.put("group_id", chat.getToId());
    params.put("au_message_id", chat.getMsg_id());

    // Reset before the autoplay below so state from an earlier popup does not carry over.
    isShareVoicePlaying = false;
    View contentView = LayoutInflater.from(context).inflate(R.layout.popup_share_voice, null);
    final RelativeLayout rlAudio = contentView.findViewById(R.id.rl_audio);
    AuthorLayout alAuthor = contentView.findViewById(R.id.al_author);
    final VoiceStatusView voiceStatusView = contentView.findViewById(R.id.iv_play_controller);
    tvPlayTime = contentView.findViewById(R.id.tv_play_time);

    alAuthor.loadIcon(context, chat.getFromAvatar(), R.drawable.v8_author_avatar_default);
    // 音乐动画
    voiceStatusView.setAnimRight(voiceStatusView.getAnimRightWhite());
    voiceStatusView.setRightIdle(voiceStatusView.getRightIdleWhite());

    // 播放条 播放音乐
    playShareVoice(chat, voiceStatusView);

    rlAudio.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Tapping while stopped plays again from the start. Tapping while playing stops the player
        // and resets the label to the message duration with two apostrophes, so 12 becomes 12''.
        if (!isShareVoicePlaying) {
          playShareVoice(chat, voiceStatusView);
        } else {
          voiceStatusView.stopAnim(false);
          isShareVoicePlaying = false;
          tvPlayTime.setText(String.valueOf(chat.getVoiceExtra().getDuration()) + "''");
          AudioPlayer.getInstance().stop();
        }
      }
    });

    GroupShareViewHelper.getInstance()
        .showContentShareDialog(context.getSupportFragmentManager(),
            contentView,
            new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                int id = view.getId();
                // The timeline share uses the audio desc as both title and description. The link
                // is share_audio_url with "&m_id=" and the message id appended, so base?a=1 with
                // id 42 gives base?a=1&m_id=42.
                if (id == R.id.ll_share_friend) { // 朋友圈
                    GroupShareViewHelper.getInstance()
                        .shareWebPage(context,
                            WXShareManager.ShareType.SCENETIMELINE,
                            mGroupInfosBean.getShare_info().getShare_autio_friend_desc(),
                            mGroupInfosBean.getShare_info().getShare_autio_friend_desc(),
                            mGroupInfosBean.getShare_info().getShare_audio_url() + "&m_id="
                                + chat.getMsg_id(),
                            mGroupInfosBean.getShare_info().getShare_icon(),
                            "group_audio_share_succ",
                            params);
                } else if (id == R.id.ll_share_wechat) { // 微信好友
                    // The session share sends the same desc, link and event name as the timeline
                    // branch, but as text with no icon.
                    GroupShareViewHelper.getInstance()
                        .shareText(context, WXShareManager.ShareType.SCENESESSION,
                            mGroupInfosBean.getShare_info().getShare_autio_friend_desc(),
                            mGroupInfosBean.getShare_info().getShare_autio_friend_desc(),
                            mGroupInfosBean.getShare_info().getShare_audio_url() + "&m_id="
                                + chat.getMsg_id(),
                            "group_audio_share_succ", params);
                }
              }
            }, new DismissListener() {
              @Override
              public void onDismiss() {
                // Closing the popup stops playback and the animation, clears the flag and drops
                // the label so late callbacks do nothing.
                AudioPlayer.getInstance().stop();
                voiceStatusView.stopAnim(false);
                isShareVoicePlaying = false;
                tvPlayTime = null;
              }
            });

    // Logged when the popup is opened, before any share target is chosen.
    EventLogger.getInstance().logEvent("group_audio_share_clk", "group", params);
  }

  private void playShareVoice(VoiceMsg chat, final VoiceStatusView voiceStatusView) {
    // Any current playback is stopped first, so only one clip plays at once; the flag is set
    // before play is requested.
    AudioPlayer.getInstance().stop();
    voiceStatusView.startAnim(false);
    isShareVoicePlaying = true;
    AudioPlayer.getInstance()
        .play(chat.getBody(), chat.getVoiceExtra().getDuration(), new PlayerListener() {
          @Override
          public void onSeekComplete(long pos) {

          }

          @Override
          public void onVideoSizeChanged(int width, int height) {

          }

          @Override
          public void onPlay() {

          }

          @Override
          public void onDuration(int duration) {
            // Shows the duration the player reports, with the same two-apostrophe suffix, while
            // the popup's label is still there.
            if (tvPlayTime != null) {
              tvPlayTime.setText(String.valueOf(duration) + "''");
            }
          }

          @Override
          public void onBuffer() {

          }

          @Override
          public boolean onError() {
            // On error the animation stops and the flag clears, so the next tap plays again.
            voiceStatusView.stopAnim(false);
            isShareVoicePlaying = false;
            return false;
          }

          @Override
          public void onComplete() {
            // On completion the label goes back to the message's own duration, not the last value
            // the player reported.
            voiceStatusView.stopAnim(false);
            isShareVoicePlaying = false;
            if (tvPlayTime != null) {
              tvPlayTime
                  .setText(String.valueOf(chat.getVoiceExtra().getDuration()) + "''");
            }
          }

          @Override
          public void onRelease() {

          }
        });
  }

  /**
   * Lazily holds the single instance returned by get().
   */
  static class Holder {

    public final static ChatGroupShareDelegate instance = new ChatGroupShareDelegate();

  }
}
