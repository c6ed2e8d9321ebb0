/*
 * Binds the shared header of a comment row (author avatar, nickname, sex, city, time and an owner
 * tag), while a subclass supplies the body layout placed in the content frame. Tapping the avatar
 * or nickname opens the author's profile. onAudioClick flips a comment's audio status and asks the
 * CommentListAdapter either to play the comment or to refresh.
 */
package com.zalretor.square.ui.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvidor.elvetor.adapter.BaseViewHolder;
import com.lorvidor.elvetor.commonlib.ClickUtil;
import com.lorvidor.elvetor.commonlib.NetworkUtils2;
import com.lorvidor.elvetor.uikit.widget.SexView;
import com.lorvidor.elvetor.util.TimeUtil;
import com.zalretor.android.lib.AppManger;
import com.zalretor.square.R;
import com.zalretor.square.network.entity.CommentResp;
import com.zalretor.square.ui.adapter.CommentListAdapter;

public abstract class BaseCommentHolder extends BaseViewHolder {

  private ImageView avatarView;
  private TextView nicknameView;
  private SexView sexView;
  private TextView locationView;
  private TextView timeView;
  private TextView ownerTagView;

  public View contentView;
  public Context context;
  public CommentListAdapter commentAdapter;

  public BaseCommentHolder(ViewGroup parent, Context context, CommentListAdapter commentAdapter) {
    super(parent, R.layout.square_comment_item_base);
    // getContentLayout runs during the base constructor, before subclass fields are assigned, so
    // implementations must not read their own fields. Because a root is passed, the layout is
    // attached to fl_comment_content and View.inflate returns that container, so contentView is
    // the frame itself.
    this.contentView = View.inflate(context, getContentLayout(), (ViewGroup) itemView.findViewById(R.id.fl_comment_content));
    this.context = context;
    this.commentAdapter = commentAdapter;

    bindViews(itemView);
  }

  protected abstract int getContentLayout();

  @Override
  public void setData(Object data) {
    bindComment((CommentResp.CommentBean) data);
  }

  public void bindComment(CommentResp.CommentBean data) {
    // The owner tag shows when the commenter's uid equals the author uid held by the adapter.
    if (commentAdapter.authorUid == data.getUid()){
      ownerTagView.setVisibility(View.VISIBLE);
    } else {
      ownerTagView.setVisibility(View.GONE);
    }
    if (data.getUser() != null) {
      if (NetworkUtils2.isValidContext(context)) {
        NetworkUtils2.loadAvatar(context, data.getUser().getUser_icon(), R.drawable.v8_author_avatar_default,
            avatarView);
      }

      if (TextUtils.isEmpty(data.getUser().getNick_name())) {
        nicknameView.setText(context.getString(R.string.square_default_nickname));
      } else {
        nicknameView.setText(data.getUser().getNick_name());
      }

      // A sex of 0 or below hides the view. A value of 1 shows as 1 and every other positive value
      // shows as 2, e.g. 3 displays as 2.
      if (data.getUser().getSex() > 0) {
        sexView.setVisibility(View.VISIBLE);
        if (data.getUser().getSex() == 1) {
          sexView.setSex(1);
        } else {
          sexView.setSex(2);
        }
      } else {
        sexView.setVisibility(View.GONE);
      }
    } else {
      // Without a user, the header falls back to the default avatar and nickname and hides sex.
      // City and time are still bound from the comment.
      avatarView.setImageResource(R.drawable.v8_author_avatar_default);
      nicknameView.setText(context.getString(R.string.square_default_nickname));
      sexView.setVisibility(View.GONE);
    }

    if (TextUtils.isEmpty(data.getCity_name())) {
      locationView.setVisibility(View.GONE);
    } else {
      locationView.setVisibility(View.VISIBLE);
      locationView.setText(data.getCity_name());
    }
    timeView.setText(TimeUtil.formatTime(data.getAdd_time()));
    // The listeners are rebuilt on each bind so they capture the comment now shown.
    View.OnClickListener listener = (v -> onAuthorClick(data, v));
    avatarView.setOnClickListener(listener);
    nicknameView.setOnClickListener(listener);
  }

  private void onAuthorClick(CommentResp.CommentBean data, View v) {
    if (ClickUtil.isFastClick()) {
      return;
    }
    gotoProfile2(data.getUid());
  }

  private void gotoProfile2(long uid) {
    AppManger.getInstance().getN().gotoProfile(uid, context);
  }


  private void bindViews(View v) {
    avatarView = v.findViewById(R.id.iv_comment_avatar);
    nicknameView = v.findViewById(R.id.tv_comment_nickname);
    sexView = v.findViewById(R.id.sv_comment_sex);
    locationView = v.findViewById(R.id.tv_comment_location);
    timeView = v.findViewById(R.id.tv_comment_time);
    ownerTagView = v.findViewById(R.id.tv_owner_tag);
  }

  /**
   * A status of 2 becomes 3 and the adapter only refreshes. Any other value, not just 3, becomes
   * 2, and the adapter starts this comment at its data position.
   */
  void onAudioClick(CommentResp.CommentBean item) {
    if(item==null){
      return;
    }
    // audio status: 2 playing, 3 paused
    if(item.getAudio().getAudioStatus() == 2){
      item.getAudio().setAudioStatus(3);
      commentAdapter.refreshPlaying();
    }else {
      item.getAudio().setAudioStatus(2);
      commentAdapter.playAudio(item, getDataPosition());
    }
  }
}
