/*
 * Displays the entry stage of a session, status -2: the join button, the time limit, the gold
 * target, and the singer's portrait and name from the voice message. Each updateData restarts a
 * one-second timer, and when it fires the cached info is switched to status 2 and handed back
 * through onSingArenaInfo, so the manager moves on to the fragment for status 2.
 */
package com.lorvidor.elvetor.chatgroup.singarena.frag;

import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.model.SingArenaInfo;
import com.lorvidor.elvetor.chatgroup.model.SingArenaWaitInfo;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.VoiceMsg;
import com.lorvidor.elvetor.commonlib.WeakHandler;
import com.bumptech.glide.Glide;

/**
 * 进场状态
 */
public class SingArenaComeFragment extends BaseSingArenaFragment implements WeakHandler.HandlerCallback {

  private LinearLayout mLlClickmeDalei;
  private TextView mClickmeDaleiText;
  private ImageView mUserIv;
  private TextView mSingerNameText;
  private TextView mSingerTimeLimit;
  private TextView mVBTargetText;
  private TextView mVBTarge;
  private VoiceMsg voiceMsg;
  /**
   * The handler calls back into handleWeakMessage on this fragment.
   */
  private WeakHandler handler = new WeakHandler(this);

  @Override
  protected int getContentViewId() {
    return R.layout.fragment_sing_arena_body_come;
  }

  @Override
  int provideStatus() {
    return -2;
  }

  @Override
  void initView() {
    mLlClickmeDalei = rootView.findViewById(R.id.ll_clickme_dalei);
    mClickmeDaleiText = rootView.findViewById(R.id.clickme_dalei_text);
    mUserIv = rootView.findViewById(R.id.user_iv);
    mSingerTimeLimit = rootView.findViewById(R.id.singer_time_limit);
    mVBTarge = rootView.findViewById(R.id.vb_targe);
    mVBTargetText = rootView.findViewById(R.id.vb_target_text);
    mSingerNameText = rootView.findViewById(R.id.singer_name_text);
    mLlClickmeDalei.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        joinArena();
      }
    });
    mUserIv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (voiceMsg != null) {
          // The sender id is parsed as a long, and the card is logged under the module "come".
          openUserCard(Long.parseLong(voiceMsg.getFromId()), "come");
        }
      }
    });

  }

  @Override
  void onHidden() {

  }

  @Override
  void updateData(SingArenaInfo singArenaInfo) {
    updateJoinButton(mLlClickmeDalei, mClickmeDaleiText, singArenaInfo);
    mSingerTimeLimit.setText("限时" + getLimitTime(singArenaInfo.getFightTotalSeconds()) + " 目标");
    // The target is one more than the short golds, or 1 when they are negative: 4 gives "5", and
    // -1 gives "1".
    mVBTarge.setText(String.valueOf(singArenaInfo.getShortGolds() >= 0 ? singArenaInfo.getShortGolds() + 1 : 1));
    // Clearing pending messages first means repeated updates restart the one-second timer instead
    // of stacking several status changes.
    handler.removeCallbacksAndMessages(null);
    handler.sendEmptyMessageDelayed(0, 1000);
  }

  /**
   * Converts seconds to whole units: 45 gives seconds, 90 gives 1 minute because the division
   * truncates.
   */
  private String getLimitTime(int size) {
    if (size < 60) {
      return size + "秒";
    } else {
      return size / 60 + "分钟";
    }
  }

  @Override
  void updateWait(SingArenaWaitInfo waitInfo) {
    updateJoinButton(mLlClickmeDalei, mClickmeDaleiText, waitInfo);
  }

  @Override
  void updateMsg(VoiceMsg msg) {
    this.voiceMsg = msg;
    Glide.with(this).load(msg.getFrom().getExtra().getPortrait()).circleCrop().placeholder(R.drawable.ic_book_placeholder).into(mUserIv);
    mSingerNameText.setText(msg.getFrom().getExtra().getName());
  }

  @Override
  String getMsgId() {
    // Empty id, so recallMsgIds matches this fragment's own message only when a recalled id is
    // also empty.
    return "";
  }

  @Override
  public void handleWeakMessage(Message msg) {
    // Changes the shared cached info in place before passing it on.
    currentSingArenaInfo.setSessionStatus(2);
    onSingArenaInfo(currentSingArenaInfo);
  }
}
