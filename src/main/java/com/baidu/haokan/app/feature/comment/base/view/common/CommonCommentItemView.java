/*
 * Routes clicks on a comment row's child views to their actions. The base handler always runs
 * first, then the clicked view is matched by identity against the avatar, follow, content, more,
 * delete, reply and like views. Reply and content taps become string-keyed actions on
 * operationListener. Follow results are reported through followCallback, and menu and like taps
 * reuse bindMenu and the like button.
 */
package com.baidu.haokan.app.feature.comment.base.view.common;

import android.text.TextUtils;
import android.view.View;

import com.baidu.haokan.app.feature.comment.base.operation.CommentSubscribeHelper;
import com.baidu.haokan.app.feature.comment.base.view.base.BaseCommentItemView;
import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.haokan.app.feature.subscribe.author.UgcActivity;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;

public class CommonCommentItemView extends BaseCommentItemView {

    @Override
    public void onCommentViewClick(View view, final DetailComment comment, int position) {
        super.onCommentViewClick(view, comment, position);
        if (view == avatarView) { // 头像
            String appId = comment.getAppid();
            // The author page opens only when the comment carries a non-empty app id; otherwise an
            // avatar tap does nothing beyond the base handling.
            if (!TextUtils.isEmpty(appId)) {
                UgcActivity.startUgcActivity(mContext, comment.getAppid(), "dynamic");
            }
        } else if (view == subscribeView) { // 关注
            // The follow outcome is passed on as true on success and false on failure, each time
            // with the same comment, and only when a followCallback is set.
            CommentSubscribeHelper.subscribeAuthor(mContext, subscribeView, comment, new SubscribeModel.SubscribeCallback2() {
                @Override
                public void onSuccess() {
                    if (followCallback != null) {
                        followCallback.onFollowChanged(true, comment);
                    }
                }

                @Override
                public void onFailed(String msg) {
                    if (followCallback != null) {
                        followCallback.onFollowChanged(false, comment);
                    }
                }
            });
        } else if (view == mRootView
                || view == contentImageLayout) { // 评论内容 (the text view's own click is sent by the base)
            if (operationListener != null) {
                operationListener.onCommentItemAction("content_view_click", comment, position);
            }
        } else if (view == moreView) { // 更多
            bindMenu(comment, position);
        } else if (view == deleteContainer) { // 删除
            // The delete area doubles as a reply target: a deletable comment gets the menu, and
            // any other comment is treated as a reply.
            if (comment.isCanDelete()) {
                bindMenu(comment, position);
            } else {
                replyComment(comment, position);
            }
        } else if (view == replyView) { // 回复
            replyComment(comment, position);
        } else if (view == likeParent) { // 点赞
            // Forwarding to the like button lets the larger parent area trigger the same like
            // handling as the button itself.
            likeButton.performClick();
        }
    }

    private void replyComment(DetailComment comment, int position) {
        if (operationListener != null) {
            operationListener.onCommentItemAction("reply_button_click", comment, position);
        }
    }

}
