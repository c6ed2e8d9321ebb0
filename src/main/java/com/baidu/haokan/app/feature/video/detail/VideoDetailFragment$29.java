/*
 * Keeps the subscription ("follow") state shown in the detail page in step with subscription
 * events from elsewhere. One event can update the current video's info, the follow flag on
 * matching comments in the comment list, the comment shown in the comment detail view and its
 * child comments, and finally the subscribe view. Comment entries match the event by app id and by
 * a shown-attention flag of 1; the video-info step checks only that the stored flag differs.
 */
package com.baidu.haokan.app.feature.video.detail;

import android.text.TextUtils;
import android.view.View;

import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.haokan.app.feature.subscribe.SubscribeEventHelper;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class VideoDetailFragment$29 extends SubscribeEventHelper {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public VideoDetailFragment detailFragment;

    public VideoDetailFragment$29(VideoDetailFragment videoDetailFragment) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // a hotfix patch may take over the constructor body
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = videoDetailFragment;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.detailFragment = videoDetailFragment;
    }

    @Override // com.baidu.haokan.app.feature.subscribe.SubscribeEventHelper
    public void handleEvent(SubscribeEventHelper.SubscribeEvent event) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, event) == null) {
            String appId = event.appId;
            boolean subscribed = event.subscribed;
            // The video info is changed only when its stored flag differs from the event's flag,
            // so repeated identical events do not call updateVideoInfo again; this step does not
            // compare appId.
            if (this.detailFragment.detailData != null && this.detailFragment.detailData.detailEntity != null && this.detailFragment.detailData.detailEntity.videoInfo != null && this.detailFragment.detailData.detailEntity.videoInfo.isSubcribe != subscribed) {
                this.detailFragment.detailData.detailEntity.videoInfo.isSubcribe = subscribed;
                if (this.detailFragment.mVideoView != null) {
                    // Only mVideoView is null-checked here, so the current video has to be set
                    // whenever mVideoView is set.
                    this.detailFragment.mVideoEntity.isSubcribe = subscribed;
                    this.detailFragment.mVideoView.updateVideoInfo(this.detailFragment.mVideoEntity);
                }
            }
            if (!(this.detailFragment.detailData == null || this.detailFragment.detailData.comments == null)) {
                for (DetailComment comment : this.detailFragment.detailData.comments) {
                    // A comment changes only when its attention flag is exactly 1, its app id
                    // equals the event's, and its follow state differs; getAppid() is
                    // dereferenced, so each such comment must carry a non-null app id.
                    if (comment.getIsAttentionShow() == 1 && comment.getAppid().equals(appId) && comment.isFollow() != subscribed) {
                        comment.setFollow(subscribed);
                    }
                }
            }
            // The reply comment itself is updated only while the comment detail view shows. Its child
            // comments below are updated regardless.
            if ((this.detailFragment.commentDetailView != null && this.detailFragment.commentDetailView.getVisibility() == View.VISIBLE) && this.detailFragment.mDetailComment != null && this.detailFragment.mDetailComment.getIsAttentionShow() == 1 && this.detailFragment.mDetailComment.getAppid().equals(appId) && this.detailFragment.mDetailComment.isFollow() != subscribed) {
                this.detailFragment.mDetailComment.setFollow(subscribed);
            }
            // The child list is processed whenever mDetailComment exists, even when the comment
            // detail view is hidden.
            if (!(this.detailFragment.mDetailComment == null || this.detailFragment.mDetailComment.getChildCommentList() == null)) {
                for (DetailComment comment2 : this.detailFragment.mDetailComment.getChildCommentList()) {
                    if (comment2.getIsAttentionShow() == 1 && comment2.getAppid().equals(appId) && comment2.isFollow() != subscribed) {
                        comment2.setFollow(subscribed);
                    }
                }
            }
            // The subscribe view is refreshed only for a non-empty appId that equals the current
            // video's appid; updateSubscribeState takes no argument and re-reads the state itself.
            if (!TextUtils.isEmpty(appId) && this.detailFragment.mVideoEntity != null && appId.equals(this.detailFragment.mVideoEntity.appid)) {
                if (this.detailFragment.mSubscribeView != null) {
                    this.detailFragment.mSubscribeView.updateSubscribeState();
                }
            }
        }
    }
}
