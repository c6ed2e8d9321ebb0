/*
 * Shows a chat group's invite card in a SimpleDialog and plays its voice clip. Subclasses supply
 * the data type, group id, source and view content through the abstract hooks, and start audio by
 * calling playVoiceImpl from playVoice. showDialog stores the data and group id and builds the
 * dialog. The dialog's view converter then runs init, which binds the views, makes one automatic
 * play attempt, wires the buttons and calls initData. isShareVoicePlaying drives the voice button
 * toggle, isComplete blocks automatic replays after a clip ends or is stopped by hand, and
 * isForeground blocks playback while the host is in the background.
 */
package com.lorvidor.elvetor.chatgroup.view;

import com.lorvidor.elvetor.player.AudioPlayer;
import com.lorvidor.elvetor.player.PlayerListener;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.fragment.RoomListFragment;
import com.lorvidor.elvetor.commonlib.AuthorLayout;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.ui.feed.LifecycleHelper;
import com.lorvidor.elvetor.uikit.dialog.BackgroundListener;
import com.lorvidor.elvetor.uikit.dialog.DialogFragment;
import com.lorvidor.elvetor.uikit.dialog.DialogViewHolder;
import com.lorvidor.elvetor.uikit.dialog.DismissListener;
import com.lorvidor.elvetor.uikit.dialog.ForegroundListener;
import com.lorvidor.elvetor.uikit.dialog.SimpleDialog;
import com.lorvidor.elvetor.uikit.dialog.ViewConverter;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.view.VoiceStatusView;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseEnterChatGroupDialog<T> {

  protected Context context;

  private VoiceStatusView voiceView;
  private FragmentManager fragmentManager;

  protected AuthorLayout authorLayout;
  protected TextView username;
  protected TextView desc;

  private ImageView close;
  private LinearLayout enter;
  protected TextView enterText;

  protected ImageView flowerIcon;
  protected LinearLayout onLineInfo;
  protected UserGroupLayout usersIcon;
  protected TextView onlineNum;


  protected T info;

  /**
   * Holds the current group id under group_id, refreshed on every showDialog.
   */
  protected Map<String, Object> param = new HashMap<>();

  boolean isShareVoicePlaying = false;
  boolean isComplete;   //本次播放完成后，不再播放语音（一次有效）
  private boolean isForeground = true;

  public BaseEnterChatGroupDialog(Context context) {
    this.context = context;
  }

  public boolean showDialog(FragmentManager manager, T data, final DismissListener dismissListener) {
    if (manager != fragmentManager) {
      fragmentManager = manager;
    }
    // After a dismiss nulls context, it is taken back from the voice view of the previous showing.
    // On a first show with a null context it stays null.
    if (context == null && voiceView != null) {
      context = voiceView.getContext();
    }

    // Null data shows nothing and returns false, though the manager has already been kept above.
    if (data == null) {
      return false;
    }

    // Tells the host page to pause while the dialog is up; the close button later sends the
    // matching ON_RESUME.
    if (isForeground) {
      LifecycleHelper.notifyLifecycleState(manager, Lifecycle.Event.ON_PAUSE, "dialog_show");
    }

    info = data;
    // getGroupId runs after info is assigned, so a subclass can derive the id from the new data.
    param.put("group_id", getGroupId());
    SimpleDialog dialog = SimpleDialog.create().setLayoutRes(R.layout.view_chat_group_share)
        .setViewConverter(new ViewConverter() {
          @Override
          protected void convertView(DialogViewHolder view, DialogFragment dialog) {
            init(view, dialog);
          }
        })
        .setAnimStyle(R.style.EnterExitAnimation)
        .setWidth(DensityUtils.getDialogWidth(context, DensityUtils.getScreenWidth(context)))
        .setDimAmount(0.3f)
        .show(manager);


    dialog.setDismissListener(new DismissListener() {
      @Override
      public void onDismiss() {
        dismissListener.onDismiss();

        // References are dropped on dismiss and set again on the next show. stopVoice still works after this because it uses
        // voiceView's own context.
        context = null;
        fragmentManager = null;
        stopVoice();
      }
    }).setBackgroundListener(new BackgroundListener() {
      @Override
      public void onBackground() {
        // Stops the clip and keeps playVoiceImpl from starting another until onForeground sets the
        // flag again.
        isForeground = false;
        stopVoice();
      }
    }).setForegroundListener(new ForegroundListener() {
      @Override
      public void onForeground() {
        isForeground = true;
      }
    });

    // Clears the one-shot flag so this showing may autoplay its clip again.
    isComplete = false;

    return true;
  }

  private void init(DialogViewHolder holder, DialogFragment dialog) {
    authorLayout = (AuthorLayout) holder.findViewById(R.id.iv_head_view);
    username = (TextView) holder.findViewById(R.id.tv_username);
    desc = (TextView) holder.findViewById(R.id.tv_chat_group_desc);
    enter = (LinearLayout) holder.findViewById(R.id.bt_chat_group_enter);
    enterText = (TextView) holder.findViewById(R.id.tv_enter_text);
    flowerIcon = (ImageView) holder.findViewById(R.id.iv_flower_icon);
    onLineInfo = (LinearLayout) holder.findViewById(R.id.ll_online_info);
    usersIcon = (UserGroupLayout) holder.findViewById(R.id.ugl_users_icon);
    onlineNum = (TextView) holder.findViewById(R.id.tv_online_num);
    close = (ImageView) holder.findViewById(R.id.xgroup_close);
    voiceView = (VoiceStatusView) holder.findViewById(R.id.voice_status_view);
    // Not a click. Whether anything plays depends on the subclass's playVoice and the flags
    // checked in playVoiceImpl.
    playVoice(false);
    voiceView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!isShareVoicePlaying) {
          playVoice(true);
        } else {
          // A manual stop counts as finished, so later automatic attempts in this showing are
          // skipped.
          isComplete = true;
          stopVoice();
        }
      }
    });

    close.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // dismiss stops audio and removes the dialog before the subclass hook and the resume
        // notice run.
        dismiss(dialog);
        onDismiss();
        LifecycleHelper.notifyLifecycleState(fragmentManager, Lifecycle.Event.ON_RESUME, "dialog_show");
      }
    });
    enter.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss(dialog);
        intentToChatGroupActivity(getSource());
        onEnter();
      }

    });
    initData();
  }

  /**
   * Needs voiceView bound by init. Sizing uses the voice view's own context, since context may
   * already be null after a dismiss.
   */
  public void stopVoice() {
    isShareVoicePlaying = false;
    AudioPlayer.getInstance().stop();
    voiceView.stopAnim(false);
    voiceView.setBackground(voiceView.getResources().getDrawable(R.drawable.chat_group_item_voice_small_bg));
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) voiceView.getLayoutParams();
    // Returns to the 40dp idle size; playVoiceImpl enlarges it to 48dp while playing.
    layoutParams.width = DensityUtils.dipToPx(voiceView.getContext(), 40f);
    layoutParams.height = DensityUtils.dipToPx(voiceView.getContext(), 40f);
    voiceView.setLayoutParams(layoutParams);
  }

  private void intentToChatGroupActivity(EMConstant.GroupChatSource source) {
    if (info != null) {
      Bundle bundle = new Bundle();
      bundle.putString("group_id", getGroupId());
      RoomListFragment.start(source, bundle);
    }
  }

  private void dismiss(DialogFragment dialog) {
    stopVoice();
    if (dialog != null) {
      dialog.clearCallbacks();
      dialog.dismissAllowingStateLoss();
    }
  }



  abstract void onEnter();

  abstract void onDismiss();

  abstract void initData();

  abstract String getGroupId();

  abstract EMConstant.GroupChatSource getSource();


  public abstract void playVoice(boolean isClick);

  /**
   * Does nothing in the background, or when isComplete is set and force is false. Otherwise it
   * switches the button to its playing look and starts the clip.
   */
  protected void playVoiceImpl(String voiceUrl, int duration, final boolean force) {
    if (isForeground) {
      if (!isComplete || force) {
        isShareVoicePlaying = true;
        voiceView.startAnim(false, true);
        voiceView.setBackground(voiceView.getResources().getDrawable(R.drawable.chat_group_item_voice_bg));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) voiceView.getLayoutParams();
        layoutParams.width = DensityUtils.dipToPx(voiceView.getContext(), 48f);
        layoutParams.height = DensityUtils.dipToPx(voiceView.getContext(), 48f);
        voiceView.setLayoutParams(layoutParams);

        // The player is a shared singleton, so whatever it is playing is stopped before the new
        // clip starts.
        AudioPlayer.getInstance().stop();
        AudioPlayer.getInstance().play(voiceUrl, duration, new PlayerListener() {
          @Override
          public void onPlay() {

          }

          @Override
          public void onDuration(int duration) {

          }

          @Override
          public boolean onError() {
            // Only the UI and player are reset; isComplete is unchanged, so a later automatic
            // attempt can still play.
            stopVoice();
            return false;
          }

          @Override
          public void onBuffer() {

          }

          @Override
          public void onComplete() {
            // Marks the clip as done, so automatic playback won't repeat it until the next
            // showDialog.
            isComplete = true;
            stopVoice();
          }

          @Override
          public void onSeekComplete(long secs) {

          }

          @Override
          public void onRelease() {

          }

          @Override
          public void onVideoSizeChanged(int width, int height) {

          }
        });
      }
    }
  }
}
