/*
 * Default comment row holder, also registered for danmu messages and used as the fallback for
 * unknown types. Both constructors look up the text, star and audio views and hide the star. The
 * one-argument form also hides the audio area, while the two-argument form shows it with a normal
 * or paid background. Binding builds a spannable line of "name: content" whose name span opens the
 * user dialog when tapped, which relies on the room helper being set first.
 */
package com.zalretor.live.adapter.comment;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalretor.android.lib.AppManger;
import com.zalretor.live.R;
import com.zalretor.live.business.pullstream.liveroom.LiveRoomUtils;
import com.zalretor.live.log.LiveLogger;
import com.zalretor.live.network.entity.live_msg.Comment;
import com.zalretor.live.network.entity.live_msg.LiveMsgType;
import com.zalretor.live.utils.ClickCallback;
import com.zalretor.live.utils.TextSpanUtils;
import com.zalretor.live.widget.comment.TagTextView;
import com.zalretor.live.widget.user.UserDialogManager;
import com.zalretor.live.widget.user.star.StarView;

@LiveMsgType("live_danmu")
class CommentBaseHolder extends RecyclerView.ViewHolder implements HolderImp {
    public TagTextView tvComment;
    public StarView starView;
    public ViewGroup audioRoot;
    /**
     * Set by the adapter at creation; enterDetailFragment reads it, so it must be non-null before
     * a name is tapped.
     */
    protected LiveRoomUtils roomUtils;

    public CommentBaseHolder(View itemView) {
        super(itemView);

        tvComment = itemView.findViewById(R.id.tv_comment);
        starView = itemView.findViewById(R.id.starview_comment);
        audioRoot = itemView.findViewById(R.id.rl_audio);

        starView.setVisibility(View.GONE);
        audioRoot.setVisibility(View.GONE);
    }

    public CommentBaseHolder(View itemView, boolean isNormal) {
        super(itemView);

        tvComment = itemView.findViewById(R.id.tv_comment);
        starView = itemView.findViewById(R.id.starview_comment);
        audioRoot = itemView.findViewById(R.id.rl_audio);

        starView.setVisibility(View.GONE);
        audioRoot.setVisibility(View.VISIBLE);

        if (isNormal) {
            audioRoot.setBackgroundResource(R.drawable.live_voice_normal_bg);
        } else {
            audioRoot.setBackgroundResource(R.drawable.live_voice_pay_bg);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CommentBaseHolder holderRv, int curItemPosition, Comment comment) {
        int nameLen = TextUtils.isEmpty(comment.getName()) ? 0 : comment.getName().length();
        long uid = comment.getUid();
        long privilege = comment.getPrivilege();
        String level = String.valueOf(comment.getLevel());
        TagTextView target = holderRv.tvComment;
        String source = comment.getName() + ": " + comment.getContent();
        int start = 0;
        // The span covers the name, one more character, and as many characters as the level has
        // digits: name "Ann" with level 12 gives end 3 + 1 + 2 = 6.
        int end = nameLen + 1 + String.valueOf(comment.getLevel()).length();
        int color = AppManger.getInstance().getApp().getResources().getColor(R.color.live_author_yellow);
        // An empty image string for plain comments, unlike gift rows, which pass an image URL.
        String clickComment = "";
        ClickCallback clickFun = new ClickCallback() {
            @Override
            public void click() {
                enterDetailFragment(comment);

            }
        };
        TextSpanUtils.setSpannableText(uid, privilege, level, target, source, start, end, color, clickComment, clickFun);
    }

    protected void enterDetailFragment(Comment comment) {
        // Does nothing when the row's context is not an Activity or that Activity is finishing, so
        // no dialog opens over a closing screen.
        if (tvComment == null
                || tvComment.getContext() == null
                || !(tvComment.getContext() instanceof Activity)
                || ((Activity) tvComment.getContext()).isFinishing()) {
            return;
        }

        // A zero uid means there is no user to show.
        if (comment.getUid() == 0) {
            return;
        }

        UserDialogManager.getInstance().showUserDialog(
                false, Long.valueOf(comment.getSid()), roomUtils.getRoomId(), comment.getUid(), null);

        //日志
        LiveLogger.logUserClick(comment.getUid(), roomUtils.getAnchorId(), roomUtils.getRoomId());
    }

    /**
     * Called by the adapter in onCreateViewHolder.
     */
    public void setLiveRoomUtils(LiveRoomUtils liveRoomUtils) {
        this.roomUtils = liveRoomUtils;
    }
}
