/*
 * Drives one state of a sing-arena session: each subclass reports the session status it displays
 * through provideStatus, and updateRoomStatus shows and refreshes the fragment when an incoming
 * SingArenaInfo has that status and hides it otherwise. initData reads the arena and group from
 * the arguments, registers with SingArenaFragmentManager and EventBus, builds views, then applies
 * the first update. Refreshes go through SingArenaFragmentManager.fetchSIngArenaInfoFromServer,
 * and the result comes back through onSingArenaInfo, which passes it to the manager together with
 * the parent fragment. Voice playback uses the shared AudioPlayer, only while the fragment is in
 * the foreground and the user is not recording.
 */
package com.lorvidor.elvetor.chatgroup.singarena.frag;

import com.lorvidor.elvetor.player.AudioPlayer;
import com.lorvidor.elvetor.player.PlayerListener;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvidor.elvetor.chatgroup.ChatManager;
import com.lorvidor.elvetor.chatgroup.fragment.ChatGroupArenaTitleBarEvent;
import com.lorvidor.elvetor.chatgroup.fragment.ChatGroupPopLyricEvent;
import com.lorvidor.elvetor.chatgroup.fragment.ChatGroupVoiceEvent;
import com.lorvidor.elvetor.chatgroup.fragment.ChatProxyProvider;
import com.lorvidor.elvetor.chatgroup.model.ChatGroup;
import com.lorvidor.elvetor.chatgroup.model.SingArenaInfo;
import com.lorvidor.elvetor.chatgroup.model.SingArenaWaitInfo;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatMsgManager;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.SingArenaMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.VoiceMsg;
import com.lorvidor.elvetor.chatgroup.singarena.IArennaStatusObserver;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.log.Analytics;
import com.lorvidor.elvetor.uikit.app.BaseFragment;
import com.zalretor.android.lib.AppManger;
import com.zalretor.cloud.Cloud;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseSingArenaFragment extends BaseFragment
    implements IArennaStatusObserver, SingArenaFragmentManager.Callback {
  /**
   * Last info passed to updateRoomStatus, stored even when the fragment is not added or the status
   * belongs to another fragment; updateWaitStatus and updateJoinButton read it without a null
   * check.
   */
  protected SingArenaInfo currentSingArenaInfo;

  protected ChatGroup chatGroup;
  /**
   * Last wait info given to updateJoinButton; isRecallMyWaitingMsg removes entries from its
   * line-up list.
   */
  private SingArenaWaitInfo waitInfo;
  /**
   * Set true in initData and onResume, false in onPause; playVoice checks it before starting and
   * again in onPlay.
   */
  protected boolean isForeground = false;
  protected ChatProxyProvider chatProxyProvider;
  /**
   * The session status this fragment displays, cached from provideStatus during initData.
   */
  protected int myStatus;

  @Override
  public void initData() {
    Log.i("xgroup-tmp", android.os.Process.myPid() + "  "+ getClass().getSimpleName() + ": initData start " + hashCode() + " - " + getId());
    super.initData();
    isForeground = true;
    myStatus = provideStatus();
    // provideStatus has already filled myStatus at this point, so it must not rely on views or
    // arguments.
    SingArenaFragmentManager.get().register(this);
    if (getArguments() != null) {
      currentSingArenaInfo = (SingArenaInfo) getArguments().getSerializable("sing_arena_info");
      chatGroup = (ChatGroup) getArguments().getSerializable("group_info");
    }
    // EventBus throws if the same subscriber is registered twice, so a repeated initData checks
    // first.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    // initView must come before updateRoomStatus, because updateData and updateMsg write into the
    // views it finds.
    initView();
    updateRoomStatus(currentSingArenaInfo);
    Log.i("xgroup-tmp", android.os.Process.myPid() + "  "+ getClass().getSimpleName() + ": initData end " + hashCode() + " - " + getId());
  }

  /**
   * Session status value this subclass displays; for example SingArenaComeFragment returns -2.
   */
  abstract int provideStatus();

  abstract void initView();

  /**
   * 更新view和数据
   *
   * @param singArenaInfo 战况信息
   */
  abstract void updateData(SingArenaInfo singArenaInfo);

  @Override
  public void updateRoomStatus(SingArenaInfo singArenaInfo) {
    if (singArenaInfo == null) return;

    VoiceMsg msg = null;
    // Picks the voice message to show: statuses -2, -1 and 2 use the arena's own message, 3 and 4
    // use the winner's message, and 0, 1 or any other value use none.
    switch (singArenaInfo.getSessionStatus()) {
      case -2:
      case -1:
      case 2:
        if (singArenaInfo.getMsg_info() != null) {
          msg = singArenaInfo.getMsg_info();
        }
        break;
      case 3:
      case 4:
        if (singArenaInfo.getWinnerUserInfo() != null
            && singArenaInfo.getWinnerUserInfo().getMsg_info() != null) {
          msg = singArenaInfo.getWinnerUserInfo().getMsg_info();
        }
        break;
      case 0:
      case 1:
        break;
    }

    // A recalled message drops the whole update, including the show or hide and the assignment to
    // currentSingArenaInfo at the end.
    if (msg != null && ChatManager.get().isRecallMsg(msg.getMsg_id())) {
      Log.i("xgroup-tmp", "updateRoomStatus recall msg = " + msg.toString());
      return;
    }

    if (isAdded()) {
      // For example, status -2 arriving at a fragment whose myStatus is -2 shows and refreshes it,
      // while every other registered fragment with a different status hides.
      if (singArenaInfo.getSessionStatus() == myStatus) {
        Log.i("xgroup-tmp", getClass().getSimpleName() + ": isHidden() " + isHidden());
        if (isHidden()) {
          // commitAllowingStateLoss lets the show or hide run even after the activity state has
          // been saved, where a plain commit would throw.
          getFragmentManager().beginTransaction().show(this).commitAllowingStateLoss();
        }
        EventBus.getDefault().post(new ChatGroupArenaTitleBarEvent(singArenaInfo));//更新标题栏
        Log.i("xgroup-tmp", getClass().getSimpleName() + ": updateRoomStatus updateData");
        updateData(singArenaInfo);
        if (msg != null) {
          updateMsg(msg);
        }
      } else {//需要隐藏
        if (!isHidden()) {
          getFragmentManager().beginTransaction().hide(this).commitAllowingStateLoss();
          // onHidden runs only on a real change from visible to hidden, not for a fragment that is
          // already hidden.
          onHidden();
        }
      }
    } else {
      Log.i("xgroup-tmp", getClass().getSimpleName() + ": updateRoomStatus is not add ");
    }
    this.currentSingArenaInfo = singArenaInfo;
  }

  abstract void onHidden();

  @Override
  public void updateWaitStatus(SingArenaWaitInfo waitInfo) {
    if (waitInfo != null
        && chatGroup != null
        && chatGroup.getGroup_infos() != null) {
      if (!waitInfo.getGroup_id().equals(chatGroup.getGroup_infos().getGroup_id())) return;

      if (waitInfo.getSession_id() != currentSingArenaInfo.getSessionId()) return;

      updateWait(waitInfo);
    }
  }

  /**
   * 更新排队状态
   */
  abstract void updateWait(SingArenaWaitInfo waitInfo);

  /**
   * 更新音频消息
   */
  abstract void updateMsg(VoiceMsg msg);

  @Override
  public void onDestroyView() {
    Log.i("xgroup-tmp", android.os.Process.myPid() + "  "+ getClass().getSimpleName() + ": onDestroyView start " + hashCode() + " - " + getId());
    super.onDestroyView();
    EventBus.getDefault().unregister(this);
    SingArenaFragmentManager.get().unregister(this);
    stopVoice();
    Log.i("xgroup-tmp", android.os.Process.myPid() + "  "+ getClass().getSimpleName() + ": onDestroyView end " + hashCode() + " - " + getId());
  }

  @Override
  public void onSingArenaInfoError() {

  }

  @Override
  public void receiveGiftMsg(SingArenaInfo arenaInfo) {

  }

  /**
   * Refetches the arena when any recalled id is this fragment's displayed message or one of the
   * user's own queued messages.
   */
  @Override
  public void recallMsgIds(List<String> msgIds) {
    if (msgIds == null || msgIds.isEmpty()) return;
    boolean isNeedUpdate = false;
    // No break here: isRecallMyWaitingMsg runs for every id, so each matching queue entry of the
    // user is removed.
    for (String msgId : msgIds) {
      if (isRecallMyWaitingMsg(msgId) || TextUtils.equals(msgId, getMsgId())) {
        isNeedUpdate = true;
      }
    }
    if (isNeedUpdate) {
      Log.i("xgroup-tmp", getClass().getSimpleName() + "recall fetchSingArenaInfo");
      fetchSingArenaInfo();
    }
  }

  abstract String getMsgId();

  /**
   * Matches an entry only when both its message id and its uid equal the given id and the current
   * account; the first match is removed from the line-up list and reported as true.
   */
  private boolean isRecallMyWaitingMsg(String msgId) {
    if (waitInfo == null || waitInfo.getLine_up_users() == null || waitInfo.getLine_up_users().isEmpty()) {
      return false;
    }
    int index = -1;
    for (int i = 0; i < waitInfo.getLine_up_users().size(); i++) {
      if (TextUtils.equals(waitInfo.getLine_up_users().get(i).getMessage_id(), msgId) && TextUtils.equals(waitInfo.getLine_up_users().get(i).getUid(), AccountUtils.getUid(AppManger.getInstance().getApp()))) {
        index = i;
        break;
      }
    }
    if (index != -1) {
      waitInfo.getLine_up_users().remove(index);
      return true;
    }
    return false;
  }

  protected void fetchSingArenaInfo() {
    fetchSingArenaInfo(0, "");
  }

  /**
   * Does nothing without group info; the reply arrives later through onSingArenaInfo on this
   * callback.
   */
  protected void fetchSingArenaInfo(int usedTime, String songId) {
    if (chatGroup != null && chatGroup.getGroup_infos() != null) {
      Log.i("xgroup-tmp", getClass().getSimpleName() + " fetchSingArenaInfo");
      SingArenaFragmentManager.get().fetchSIngArenaInfoFromServer(chatGroup.getGroup_infos().getGroup_id(), usedTime, songId, this);
    }
  }

  @Override
  public void onSingArenaInfo(SingArenaInfo arenaInfo) {
    SingArenaFragmentManager.get().updateCurrentFragment(getParentFragment(), arenaInfo, chatGroup, chatProxyProvider);
  }

  protected void onVoiceDuration(int duration) {

  }

  /**
   * Returns silently when playback is not allowed, and puts the chat list component into its
   * inactive state before starting, when that component exists.
   */
  protected void playVoice(String voiceUrl, int usedTime) {
    if (!isCanPlayVoice()) {
      return;
    }
    if (chatProxyProvider != null && chatProxyProvider.getProxy() != null && chatProxyProvider.getProxy().getChatListComponent() != null) {
      chatProxyProvider.getProxy().getChatListComponent().inactive();
    }
    AudioPlayer.get().play(voiceUrl, usedTime, new PlayerListener() {
      @Override
      public void onPlay() {
        // Re-checks when playback actually starts, because the fragment may have paused or the
        // user may have started recording while the audio loaded.
        if (!isForeground || SingArenaFragmentManager.get().isUserRecording()) {
          stopVoice();
          return;
        }
        onVoicePlay();
      }

      @Override
      public void onBuffer() {

      }

      @Override
      public boolean onError() {
        stopVoice();
        return false;
      }

      @Override
      public void onRelease() {

      }

      @Override
      public void onComplete() {
        stopVoice();
      }

      @Override
      public void onDuration(int duration) {
        onVoiceDuration(duration);
      }

      @Override
      public void onVideoSizeChanged(int width, int height) {

      }

      @Override
      public void onSeekComplete(long currentPosition) {

      }
    });
  }

  /**
   * Hook called once playback begins and the foreground and recording checks pass; empty by
   * default.
   */
  protected void onVoicePlay() {

  }

  protected boolean isCanPlayVoice() {
    return isForeground && !SingArenaFragmentManager.get().isUserRecording();
  }

  /**
   * 设置加入按钮
   */
  protected void updateJoinButton(LinearLayout layout, TextView textView, SingArenaInfo arenaInfo) {
    SingArenaWaitInfo waitInfo = new SingArenaWaitInfo();
    waitInfo.setStatus(arenaInfo.getIsRankFull());
    waitInfo.setCount(arenaInfo.getRank_total_count());
    waitInfo.setRank_num(arenaInfo.getRankNum());
    waitInfo.setLine_up_users(arenaInfo.getLine_up_users());
    updateJoinButton(layout, textView, waitInfo);
  }

  /**
   * Text is set in layers: the full-queue status decides the base text and enabled state, an ended
   * session overrides both, and a queue position finally replaces the text but keeps the enabled
   * state. For example, status 2 with rank 3 leaves the button disabled and reads the
   * queue-position text with 3. The wait info is stored even when the views are null.
   */
  protected void updateJoinButton(LinearLayout layout, TextView textView, SingArenaWaitInfo waitInfo) {
    this.waitInfo = waitInfo;
    if (textView == null || waitInfo == null) return;

    if (waitInfo.getStatus() == 2) {
      layout.setEnabled(false);
      textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
      textView.setText("当前排队人数已满");
    } else {
      layout.setEnabled(true);
      textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
      textView.setText(Cloud.get().getString("chat_group_sing_arena_join_text", "点我打擂"));
    }
    // Relies on currentSingArenaInfo being non-null.
    if (currentSingArenaInfo.getSessionSurplusSeconds() <= 0) {
      layout.setEnabled(false);
      textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
      textView.setText("当前场次已结束");
    }
    if (waitInfo.getRank_num() > 0) {
      textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
      textView.setText("你的歌曲正在排队中 当前排第" + waitInfo.getRank_num());
    } else {
      // Without a positive rank number, the position falls back to the index of the user's uid in
      // the uid list plus one, so index 0 shows as 1.
      if (waitInfo.getUids() == null || waitInfo.getUids().isEmpty()) {
        return;
      }
      // Long.parseLong throws NumberFormatException when the account uid is not numeric.
      int rankId = waitInfo.getUids().indexOf(Long.parseLong(AccountUtils.getUid(getContext())));
      if (rankId > -1) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setText("你的歌曲正在排队中 当前排第" + (rankId + 1));
      }
    }
  }

  private String getWaitTime(int size) {
    // Total wait is queue size times the fight length: 3 people at 40 seconds give 120, shown as 2
    // minutes; 150 also shows 2 minutes because the division truncates, and 50 stays in seconds.
    int time = size * currentSingArenaInfo.getFightTotalSeconds();
    if (time < 60) {
      return time + "秒";
    } else {
      return time / 60 + "分钟";
    }
  }

  protected void openUserCard(long toUid, String module) {
    // The card opens only while the arena has winner info, even when toUid is another user;
    // chatGroup and its group info are then dereferenced without a check.
    if (chatProxyProvider != null && chatProxyProvider.getProxy() != null && currentSingArenaInfo != null && currentSingArenaInfo.getWinnerUserInfo() != null) {
      chatProxyProvider.getProxy().showUserDialog(String.valueOf(toUid));
      Map<String, Object> map = new HashMap<>();
      map.put("group_id", chatGroup.getGroup_infos().getGroup_id());
      map.put("to_uid", toUid);
      Analytics.get().logEvent("group_avatar_clk", module, map);
    }
  }

  protected void joinArena() {
    // Posts the lyric pop-up event with the "challenge" value and logs the click; chatGroup must
    // be set.
    EventBus.getDefault().post(new ChatGroupPopLyricEvent("challenge"));
    HashMap<String, Object> map = new HashMap<>();
    map.put("group_id", chatGroup.getGroup_infos().getGroup_id());
    Analytics.get().logEvent("group_challenge_clk", "", map);
  }

  protected String getMusicName(VoiceMsg msg) {
    String result = "我唱了一首歌";
    // Only subtype 11 is parsed into a SingArenaMsg for its music name; other subtypes, or a parse
    // without music, keep the default text.
    if (11 == msg.getSubType()) {
      SingArenaMsg extra = (SingArenaMsg) ChatMsgManager.getInstance().parseMsg(msg);
      if (extra != null && extra.getMusic() != null) {
        result = extra.getMusic().getName();
      }
    }
    return result;
  }

  @Override
  public void onResume() {
    super.onResume();
    isForeground = true;
  }

  @Override
  public void onPause() {
    super.onPause();
    isForeground = false;
  }

  @Override
  public void onSingArenaResume() {
    Log.i("xgroup-tmp", getClass().getSimpleName() + "onSingArenaResume fetchSingArenaInfo " + hashCode() + " - " + getId());
    fetchSingArenaInfo();
  }

  @Override
  public void onSingArenaPause() {
    // A pause of the arena is handled like being hidden.
    onHidden();
  }

  @Override
  public void onStopVoice() {
    stopVoice();
  }

  @Override
  public void onRelease() {
    // Unlike onDestroyView, this leaves the fragment registered with SingArenaFragmentManager.
    EventBus.getDefault().unregister(this);
    stopVoice();
  }

  protected void stopVoice() {
    // Stops the shared player, whichever fragment started the current playback.
    AudioPlayer.get().stop();
  }


  public void setChatProxyProvider(ChatProxyProvider chatProxyProvider) {
    this.chatProxyProvider = chatProxyProvider;
  }


  @Subscribe
  public void onEvent(ChatGroupVoiceEvent event) {
    // Any ChatGroupVoiceEvent stops arena playback.
    stopVoice();
  }
}
