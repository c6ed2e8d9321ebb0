/*
 * Base row holder for the comment list, and the binder for ordinary audio_live_danmu chat lines,
 * shown as "name: content" with the name and colon clickable. Subclasses override onBindViewHolder
 * for other message types but reuse tvComment, clickListener and enterDetailFragment. A tap on a
 * name goes through enterDetailFragment to the CommentClickCallback that the adapter sets on each
 * bind.
 */
package com.zalretor.voice_live.adapter.comment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.zalretor.android.lib.AppManger;
import com.zalretor.voice_live.R;
import com.zalretor.voice_live.network.entity.live_msg.Comment;
import com.zalretor.live.network.entity.live_msg.UserModel;
import com.zalretor.voice_live.network.entity.live_msg.VoiceLiveMsgType;
import com.zalretor.voice_live.utils.ClickSpanListener;
import com.zalretor.voice_live.utils.SpanClickHelper;

@VoiceLiveMsgType({"audio_live_danmu"})
class CommentBaseHolder extends RecyclerView.ViewHolder implements HolderImp {
    public TextView tvComment;
    private CommentClickCallback commentClickCallback;

    // A tap moves focus to the tapped view and hides the soft keyboard through the application's
    // InputMethodManager.
    protected View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v!=null){
                v.requestFocus();
                InputMethodManager imm = (InputMethodManager)
                        AppManger.getInstance().getApp().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    };

    public CommentBaseHolder(View itemView) {
        super(itemView);
        // The inflated layout must contain tv_comment_text, because every subclass binds its text
        // through this field.
        tvComment = itemView.findViewById(R.id.tv_comment_text);
    }

    @Override
    public void onBindViewHolder(@NonNull CommentBaseHolder holder, int position, final Comment comment) {
        String text = comment.getName() + ": " + comment.getContent();
        int nameLength = 0;
        if (!TextUtils.isEmpty(comment.getName())){
            nameLength = comment.getName().length();
        }

        SpannableString spannableString = new SpannableString(text);
        // The span ends at nameLength + 1 so it includes the colon. For example, name "Ann" gives
        // the text "Ann: hi" and a span of 0..4, covering "Ann:".
        SpanClickHelper.applyClickSpan(spannableString, 0 , nameLength + 1, holder.tvComment,
                AppManger.getInstance().getApp().getResources().getColor(R.color.vy_base_text_color_30)
                ,new ClickSpanListener() {
                    @Override
                    public void click() {
                        enterDetailFragment(new UserModel()
                                .setUid(comment.getUid())
                                .setIcon(comment.getAvatar())
                                .setNickname(comment.getName())
                        );
                    }
                });
        holder.tvComment.setText(spannableString);
        holder.tvComment.setOnClickListener(clickListener);
        holder.tvComment.setMovementMethod(LinkMovementMethod.getInstance());
    }

    // Only the uid and nickname reach the callback; the icon set on the model is not used. Nothing
    // happens if no callback has been set.
    protected void enterDetailFragment(UserModel userModel) {
        if (commentClickCallback != null) {
            commentClickCallback.showUserDialog(userModel.getUid(), userModel.getNickname());
        }
    }

    public CommentBaseHolder setCommentClickCallback(CommentClickCallback commentClickCallback) {
        this.commentClickCallback = commentClickCallback;
        return this;
    }
}
