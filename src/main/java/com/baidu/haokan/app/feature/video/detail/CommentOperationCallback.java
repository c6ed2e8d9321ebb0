/*
 * Turns the end of a comment operation into a single notifyDataChanged call on the receiver's
 * VideoDetailFragment; neither entity handed to the callback is read.
 */
package com.baidu.haokan.app.feature.video.detail;

import com.baidu.haokan.app.feature.comment.base.entity.CommentOperation4BlackListTransferEntity;
import com.baidu.haokan.app.feature.comment.base.entity.CommentOperationEntity;
import com.baidu.haokan.app.feature.comment.base.operation.CommentActions;

public class CommentOperationCallback implements CommentActions.OperationCallback {
    private final VideoDetailFragment.CommentActionReceiver receiver;

    public CommentOperationCallback(VideoDetailFragment.CommentActionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onOperationDone(CommentOperation4BlackListTransferEntity transferEntity, CommentOperationEntity operationEntity) {
        // Runs the same way for every completed operation, whatever its kind.
        VideoDetailFragment.notifyDataChanged(receiver.fragment);
    }
}
