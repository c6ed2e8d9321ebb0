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
        // The base handling runs first for every click, before the view-specific branch.
        super.onCommentViewClick(view, comment, position);
        if (view == avatarView || view == avatarContainer) { // 头像
            String appId = comment.getAppid();
            // The author page opens only when the comment has a non-empty app id.
            if (!TextUtils.isEmpty(appId)) {
                UgcActivity.startUgcActivity(mContext, comment.getAppid(), "dynamic");
            }
        } else if (view == followView) { // 关注
            // The follow result is reported with the comment: true on success, false on failure.
            // Nothing is reported without a callback.
            CommentSubscribeHelper.subscribeAuthor(mContext, followView, comment, new SubscribeModel.SubscribeCallback2() {
                @Override
                public void onSuccess() {
                    if (subscribeCallBack != null) {
                        subscribeCallBack.onFollowChanged(true, comment);
                    }
                }

                @Override
                public void onFailed(String msg) {
                    if (subscribeCallBack != null) {
                        subscribeCallBack.onFollowChanged(false, comment);
                    }
                }
            });
        } else if (view == mRootView
                || view == contentView
                || view == contentTextView
                || view == contentContainer
                || view == contentFooterView) { // 评论内容
            if (operationListener != null) {
                operationListener.onCommentItemAction("content_view_click", comment, position);
            }
        } else if (view == moreView) { // 更多
            showCommentMenu(mContext, comment);
        } else if (view == deleteView) { // 删除
            // The delete view shows the menu only for deletable comments. Otherwise it behaves
            // like the reply button.
            if (comment.isCanDelete()) {
                showCommentMenu(mContext, comment);
            } else {
                replyComment(comment);
            }
        } else if (view == replyView) { // 回复
            replyComment(comment);
        } else if (view == likeView) { // 点赞
            likeComment(comment);
        }
    }

}
