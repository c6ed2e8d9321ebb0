/*
 * Runs after a child comment has been deleted from the comment detail page. It removes the child
 * at the index given in the result from the opened comment's child list and refreshes the page. It
 * then posts an EventBus event that carries a FeedVideoInfo built from the page's url key. Last,
 * it sends a local broadcast with the url key, the parent reply id and the deleted reply id.
 */
package com.baidu.haokan.app.feature.detail.comment;

import android.content.Intent;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.index.entity.FeedVideoInfo;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import org.greenrobot.eventbus.EventBus;

public class CommentDetailActivity$CommentListAdapter$5$1 implements BaseCommentActivity.DeleteSuccessCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public CommentDetailActivity$CommentListAdapter$5 parent;

    public CommentDetailActivity$CommentListAdapter$5$1(CommentDetailActivity$CommentListAdapter$5 parent) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // Titan hotfix hook: a patch may take over construction
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{parent};
            interceptable.invokeUnInit(65536, initContext);
            int flags = initContext.flag;
            // If bit 1 of the flag is set, the interceptor's init body takes over and parent is
            // not assigned.
            if ((flags & 1) != 0) {
                int extraFlag = flags & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.parent = parent;
    }

    @Override
    public void onSuccess(Object result) {
        Interceptable interceptable = $ic;
        // Titan hotfix hook: a patch may replace this body
        if (interceptable != null && interceptable.invokeL(1048576, this, result) != null) {
            return;
        }
        try {
            // The result must be an Integer index; a null or non-Integer result throws inside the
            // try, and the removal is skipped.
            int index = ((Integer)result).intValue();
            // Only the upper bound is checked. Example: with 3 children, index 3 is skipped and
            // index 1 is removed. A negative index passes this check, but remove then throws and
            // the catch absorbs it.
            if (index < this.parent.adapter.activity.mDetailComment.getChildCommentList().size()) {
                this.parent.adapter.activity.mDetailComment.getChildCommentList().remove(index);
                // The refresh runs only after an actual removal, so a skipped index leaves the
                // view as it was.
                this.parent.adapter.activity.updateView();
            }
        } catch (Exception e) {
            // The exception is printed and not rethrown, so the event and broadcast below are
            // still sent even when the local removal failed.
            e.printStackTrace();
        }

        FeedVideoInfo videoInfo = new FeedVideoInfo();
        videoInfo.setType(2);
        videoInfo.setUrl(this.parent.adapter.activity.urlKey);
        // The event carries the page's url key inside a FeedVideoInfo so receivers on the bus can
        // tell which video's comments changed.
        EventBus.getDefault().post((new TabParamBuilder()).setObj(videoInfo).setType(10012));
        Intent intent = new Intent("action_detail_comment_delete");
        intent.putExtra("tag_comment_url_key", this.parent.adapter.activity.urlKey);
        // The parent reply id comes from the opened comment, and the deleted reply id comes from
        // the child captured by the parent listener.
        intent.putExtra("tag_parent_reply_id", this.parent.adapter.activity.mDetailComment.getReplyId());
        intent.putExtra("tag_reply_id", this.parent.detailComment.getReplyId());
        // Sent through the application's local broadcast, so only receivers in this process
        // registered for this action get it.
        Application.get().sendHao123LocalBroadcast(intent);
    }
}
