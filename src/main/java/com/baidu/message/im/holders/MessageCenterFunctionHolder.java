/*
 * Binds the message-center row of three tiles for comments, fans and likes, each with an unread
 * badge and a page opened on tap. Badge counts are read as strings from the hosting
 * MessageCenterActivity, so badges are left untouched when the view's context is any other type. A
 * tap first checks login through ImManager. When logged out, the login page opens and the tap is
 * replayed only after login succeeds, and the activity is then asked for user info again.
 */
package com.baidu.message.im.holders;

import com.baidu.message.R;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.message.im.manager.ImManager;
import com.baidu.message.im.callback.LoginListener;
import com.baidu.message.im.ui.activity.MessageCenterActivity;

public class MessageCenterFunctionHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public Context context;
    public RelativeLayout commonLayout;
    public RelativeLayout fansLayout;
    public RelativeLayout likeLayout;
    public TextView commonCountTip;
    public TextView fansCountTip;
    public TextView likeCountTip;

    public MessageCenterFunctionHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();

        commonLayout = (RelativeLayout) itemView.findViewById(R.id.common_relative_layout);
        fansLayout = (RelativeLayout) itemView.findViewById(R.id.fans_relative_layout);
        likeLayout = (RelativeLayout) itemView.findViewById(R.id.like_relative_layout);

        commonCountTip = (TextView) itemView.findViewById(R.id.message_common_count_tip);
        fansCountTip = (TextView) itemView.findViewById(R.id.message_fans_count_tip);
        likeCountTip = (TextView) itemView.findViewById(R.id.message_like_count_tip);

        // All three tiles share this holder as their listener, and handleItemClick tells them
        // apart by view id.
        commonLayout.setOnClickListener(this);
        fansLayout.setOnClickListener(this);
        likeLayout.setOnClickListener(this);
    }

    /**
     * Each badge is shown only for a non-empty count other than the string "0"; e.g. "12" shows
     * "12", while null, "" or "0" hide the badge with GONE so it takes no space.
     */
    public void refreshCounts() {
        if (context instanceof MessageCenterActivity) {
            MessageCenterActivity activity = (MessageCenterActivity)context;
            if (!TextUtils.isEmpty(activity.commentNum) && !TextUtils.equals(activity.commentNum, "0")) {
                commonCountTip.setText(activity.commentNum);
                commonCountTip.setVisibility(View.VISIBLE);
            } else {
                commonCountTip.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(activity.fansNum) && !TextUtils.equals(activity.fansNum, "0")) {
                fansCountTip.setText(activity.fansNum);
                fansCountTip.setVisibility(View.VISIBLE);
            } else {
                fansCountTip.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(activity.likeNum) && !TextUtils.equals(activity.likeNum, "0")) {
                likeCountTip.setText(activity.likeNum);
                likeCountTip.setVisibility(View.VISIBLE);
            } else {
                likeCountTip.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The position argument is not used; binding only re-reads the counts from the activity.
     */
    public void refresh(int position) {
        refreshCounts();
    }

    @Override
    public void onClick(final View view) {
        // When logged out, handling is deferred to the login callback: success replays the tap,
        // and cancel drops it without opening anything.
        if (!ImManager.getInstance().isLogin()) {
            ImManager.getInstance().openPage(context, new LoginListener() {
                @Override
                public void onSuccess() {
                    // The view captured from the original click is reused, so the same tile's page
                    // opens once login completes.
                    handleItemClick(view);

                    if (context instanceof MessageCenterActivity) {
                        ((MessageCenterActivity) context).requestUserInfo();
                    }
                }

                @Override
                public void onCancel() {
                }
            });
            return;
        }
        handleItemClick(view);
    }


    /**
     * Maps the tapped tile's id to the page type passed to ImManager.navigate (1 comments, 2 fans,
     * 3 likes) and sends a click log with the matching button name on the news_center page; any
     * other id does nothing.
     */
    private void handleItemClick(View v) {
        // 评论
        if (v.getId() == R.id.common_relative_layout) {
            ImManager.getInstance().navigate(context, 1,"");
            ImManager.getInstance().sendClickLog("comment_btn", "", "news_center", "", null);

            // 粉丝
        } else if (v.getId() == R.id.fans_relative_layout) {
            ImManager.getInstance().navigate(context, 2,"");
            ImManager.getInstance().sendClickLog("fans_btn", "", "news_center", "", null);

            // 赞
        } else if (v.getId() == R.id.like_relative_layout) {
            ImManager.getInstance().navigate(context, 3,"");
            ImManager.getInstance().sendClickLog("like_btn", "", "news_center", "", null);
        }
    }
}
