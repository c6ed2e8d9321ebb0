/*
 * Confirm button handler for the add-to-blacklist dialog: it closes the shared dialog, tells the
 * listener up front that the entry is blacklisted (true), then asks CommentBlackList to add the
 * entry under the comment's app id, passing the same listener along.
 */
package com.baidu.haokan.app.feature.comment.feature.fullscreen.analytics;

import android.view.View;

import com.baidu.haokan.app.feature.comment.base.entity.CommentOperationEntity;
import com.baidu.haokan.app.feature.comment.base.action.CommentBlackList;
import com.baidu.haokan.app.feature.detail.DetailComment;

final class BlackListClickListener implements View.OnClickListener {

    private final CommentBlackList.BlackListListener blackListListener;
    private final CommentOperationEntity entity;
    private final DetailComment comment;

    BlackListClickListener(CommentBlackList.BlackListListener blackListListener, CommentOperationEntity entity,
                           DetailComment comment) {
        this.blackListListener = blackListListener;
        this.entity = entity;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        CommentDialogs.dismissBlackListDialog();
        // A null listener only skips the early notice; the blacklist request still goes out.
        if (blackListListener != null) {
            blackListListener.onBlackListed(entity,true);
        }
        CommentBlackList.addToBlackList(comment.getAppid(),entity,blackListListener);
    }
}
