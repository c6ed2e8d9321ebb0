/*
 * Fills and logs the plain group-share invite dialog: the author, the text and, when the group has
 * members, their avatars and count. Its show, close and click events use the group_invite names,
 * and it reports the share source.
 */
package com.lorvidor.elvetor.chatgroup.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.groupshare.model.ChatGroupInfo;
import com.lorvidor.elvetor.log.EventLogger;
import com.lorvidor.elvetor.util.EMConstant;

public class EnterShareChatGroupDialog extends BaseEnterChatGroupDialog<ChatGroupInfo> {

  public EnterShareChatGroupDialog(Context context) {
    super(context);
  }

  @Override void initData() {
    authorLayout.loadIcon(context, info.getAvatar(), R.drawable.v8_author_avatar_default);
    authorLayout.showWhiteCircle();
    username.setText(info.getNickName());
    desc.setText(info.getText());

    flowerIcon.setVisibility(View.GONE);
    enterText.setText("进群聊聊");

    // With no users the whole online row is hidden, so the count label is set only together with
    // the avatars.
    if (info.getUsers() != null && !info.getUsers().isEmpty()) {
      usersIcon.setSize(context.getResources().getDimensionPixelSize(R.dimen.size_28dp));
      usersIcon.setData(info.getUsers(), 3);
      onlineNum.setText(info.getUserCount() + "人热聊中");

      onLineInfo.setVisibility(View.VISIBLE);
    } else {
      onLineInfo.setVisibility(View.GONE);
    }

    EventLogger.getInstance()
        .logEvent("group_invite_show", "", param);
  }

  @Override public void playVoice(boolean forceTip) {
    // Plays the shared audio only when both a non-empty URL and a non-zero duration are present.
    if (info != null && !TextUtils.isEmpty(info.getAudio()) &&
        info.getDuration() != 0) {

      playVoiceImpl(info.getAudio(), info.getDuration(), forceTip);
    }
  }

  @Override void onDismiss() {
    EventLogger.getInstance().logEvent("group_invite_close", "", param);
  }

  @Override void onEnter() {
    EventLogger.getInstance().logEvent("group_invite_clk", "", param);
  }


  @Override String getGroupId() {
    return info.getGroupId();
  }

  @Override EMConstant.GroupChatSource getSource() {
    return EMConstant.GroupChatSource.share;
  }

}
