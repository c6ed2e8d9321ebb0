/*
 * Handles a comment sent from the input that LandActionClickListener.showCommentDialog opens. It
 * logs the comment click and raises the entity's comment count by one. It then shows the new count
 * on the page and notifies the page listener through onSubscribeClicked. Finally it replays a
 * click on the comment container through the owning click listener and clears the input. The page
 * is reached only through that owning listener.
 */
package com.baidu.haokan.app.feature.land;

import com.baidu.haokan.app.feature.comment.base.CommentEventListener;
import com.baidu.haokan.app.feature.comment.feature.mini.MiniVideoCommentLogger;
import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class LandCommentSubmitCallback implements CommentEventListener {
    public static /* synthetic */ Interceptable $ic;
    public transient /* synthetic */ FieldHolder $fh;
    public /* synthetic */ LandActionClickListener listener;

    public LandCommentSubmitCallback(LandActionClickListener landActionClickListener) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] array = new Object[1];
            array[0] = landActionClickListener;
            newInitContext.initArgs = array;
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.listener = landActionClickListener;
    }

    @Override
    public void onCommentEvent(DetailComment comment, String commentId, String parentId, String content, boolean isReply) {
        Interceptable interceptable = $ic;
        if (interceptable == null
                || interceptable.invokeCommon(1048576, this, new Object[]{comment, commentId, parentId, content, isReply}) == null) {
            String vid;
            // vid falls back to an empty string, so the click log is still sent when the entity or
            // its video entity is missing.
            if (this.listener.page.entity == null || this.listener.page.entity.videoEntity == null) {
                vid = "";
            } else {
                vid = this.listener.page.entity.videoEntity.vid;
            }
            // preTab comes from the page listener and is passed to the click log together with
            // vid.
            String preTab = MiniDetailPage.getListener(this.listener.page).getPreTab();
            int count = 0;
            MiniVideoCommentLogger.sendCommentClickLog(false, false, preTab, vid, "inc_zone");
            // The count is raised in place on commentInfo: a stored count of 4 becomes 5, which is
            // saved and shown. If any link in the chain is missing, count stays 0 and the page
            // text is set from 0.
            if (!(this.listener.page.entity == null || this.listener.page.entity.landDetail == null || this.listener.page.entity.landDetail.commentInfo == null)) {
                LandDetailData.CommentInfo commentInfo = this.listener.page.entity.landDetail.commentInfo;
                count = commentInfo.count + 1;
                commentInfo.count = count;
            }
            String countText = LandImageUtils.formatCount(count);
            MiniDetailPage.setCommentTextStatic(this.listener.page, countText);
            if (MiniDetailPage.getListener(this.listener.page) != null) {
                MiniDetailPage.getListener(this.listener.page).onSubscribeClicked(this.listener.page.entity);
            }
            // Replaying the comment-container click runs the same updateEntityInfo path as a user
            // tap on that container.
            this.listener.onClick(MiniDetailPage.getCommentContainer(this.listener.page));
            // The input fragment is reused each time the input opens, so its text is cleared here
            // after a comment is sent.
            MiniDetailPage.getCommentInputFragment(this.listener.page).clearComment();
        }
    }
}
