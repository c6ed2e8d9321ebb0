/*
 * Publishes comment changes from the full-screen comment view to the rest of the app over two
 * channels: EventBus events wrapped in a TabParamBuilder (comment count, report request), and
 * local broadcast Intents sent through Application.get().sendHao123LocalBroadcast (count change,
 * add, delete, like, author favor). Every method is static, and the class keeps no state of its
 * own; sendCommentLike also updates the shared CommentVoter singleton. Each body runs only when
 * $ic is null or its invoke call returns null, so a non-null return skips the whole method.
 * postCommentCount and deleteComment are thin wrappers that forward to postCommentCountEvent and
 * sendCommentDelete with a fixed flag.
 */
package com.baidu.haokan.app.feature.comment.feature.fullscreen.analytics;

import android.content.Intent;
import android.text.TextUtils;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.haokan.app.feature.detail.comment.CommentVoter;
import com.baidu.haokan.app.feature.index.entity.FeedVideoInfo;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.detail.comment.report.ReportRequest;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

import org.greenrobot.eventbus.EventBus;

public class CommentBroadcaster {
    /**
     * Static hook checked at the start of every method. When it is set and returns non-null for a
     * method's id, that method does nothing.
     */
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    /**
     * Shorthand for postCommentCountEvent with save fixed to true, so the posted info is always
     * marked for refresh.
     */
    public static void postCommentCount(int count, VideoEntity videoEntity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeIL(65539, null, count, videoEntity) == null) {
            postCommentCountEvent(count, videoEntity, true);
        }
    }

    /**
     * Copies the video's url, vid, like state and like count into a new FeedVideoInfo, together
     * with the given comment count. It then posts the info on the default EventBus, tagged type
     * 10012. videoEntity must be non-null because its fields are read directly. save ends up as
     * the refresh flag.
     */
    public static void postCommentCountEvent(int count, VideoEntity videoEntity, boolean save) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(65536, null, new Object[]{Integer.valueOf(count), videoEntity, Boolean.valueOf(save)}) == null) {
            FeedVideoInfo videoType = new FeedVideoInfo();
            videoType.setType(5);
            videoType.setUrl(videoEntity.url);
            videoType.setVid(videoEntity.vid);
            videoType.setLike(videoEntity.isLike);
            videoType.setCommentCount(count);
            videoType.setLikeCount(videoEntity.likeNum);
            videoType.setRefresh(save);
            EventBus.getDefault().post(new TabParamBuilder().setObj(videoType).setType(10012));
        }
    }

    /**
     * Posts the request unchanged as the object of a TabParamBuilder with type 16004. No fields
     * are read here, so a null request is forwarded as is.
     */
    public static void postCommentReport(ReportRequest request) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65538, null, request) == null) {
            EventBus.getDefault().post(new TabParamBuilder().setObj(request).setType(16004));
        }
    }

    /**
     * Broadcasts the new total count keyed by video URL. Receivers match on the action string and
     * the url extra.
     */
    public static void sendCommentCountChange(String videoUrl, int count) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLI(65544, null, videoUrl, count) == null) {
            Intent intent = new Intent("action_detail_comment_count_change");
            intent.putExtra("tag_comment_url_key", videoUrl);
            intent.putExtra("tag_comment_count", count);
            Application.get().sendHao123LocalBroadcast(intent);
        }
    }

    /**
     * isReply and the added comment entity always go into the intent. The parent id is added only
     * under the condition below.
     */
    public static void sendCommentAdd(DetailComment entity, String videoUrl, String parentReplyId, boolean isReply) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(65537, null, new Object[]{entity, videoUrl, parentReplyId, Boolean.valueOf(isReply)}) == null) {
            Intent intent = new Intent("action_detail_comment_add");
            intent.putExtra("tag_comment_url_key", videoUrl);
            intent.putExtra("tag_comment_reply_origin", isReply);
            // The parent id extra is present only for a non-null, non-empty id. For example, ""
            // leaves tag_parent_reply_id absent, unlike sendCommentDelete, which always writes it.
            if (!TextUtils.isEmpty(parentReplyId)) {
                intent.putExtra("tag_parent_reply_id", parentReplyId);
            }
            intent.putExtra("tag_comment_add_entity", entity);
            Application.get().sendHao123LocalBroadcast(intent);
        }
    }

    /**
     * Always sends the non-detail delete action. The count argument is not passed on.
     */
    public static void deleteComment(String videoUrl, String thId, String parentReplyId, int count) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLLI(65540, null, videoUrl, thId, parentReplyId, count) == null) {
            sendCommentDelete(videoUrl, thId, parentReplyId, false);
        }
    }

    public static void sendCommentDelete(String videoUrl, String thId, String parentReplyId, boolean isDetail) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(65541, null, new Object[]{videoUrl, thId, parentReplyId, Boolean.valueOf(isDetail)}) == null) {
            // isDetail picks one of two action strings, so a receiver registered for only one
            // action never sees the other.
            Intent intent = isDetail ? new Intent("action_detail_comment_delete_detail") : new Intent("action_detail_comment_delete");
            intent.putExtra("tag_comment_url_key", videoUrl);
            intent.putExtra("tag_reply_id", thId);
            intent.putExtra("tag_parent_reply_id", parentReplyId);
            Application.get().sendHao123LocalBroadcast(intent);
        }
    }

    /**
     * Updates the CommentVoter singleton first, adding the like when isLike is true and removing
     * it otherwise. It then broadcasts the change. tag_from_full_screen is always true, and
     * tag_count_plus carries isLike.
     */
    public static void sendCommentLike(String resourceId, String replyId, boolean isLike) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLZ(65542, null, resourceId, replyId, isLike) == null) {
            if (isLike) {
                CommentVoter.getInstance().add(resourceId, replyId);
            } else {
                CommentVoter.getInstance().removeLiked(resourceId, replyId);
            }
            Intent intent = new Intent("action_detail_comment_like_count_change");
            intent.putExtra("tag_reply_id", replyId);
            intent.putExtra("tag_from_full_screen", true);
            intent.putExtra("tag_count_plus", isLike);
            Application.get().sendHao123LocalBroadcast(intent);
        }
    }

    /**
     * entity must be non-null. The favor flag is read at call time, so the broadcast reflects
     * whatever state the entity holds when this is called.
     */
    public static void sendAuthorFavor(DetailComment entity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65543, null, entity) == null) {
            boolean isFavor = entity.isAuthorFavor();
            Intent intent = new Intent("action_detail_comment_author_favor");
            intent.putExtra("tag_reply_id", entity.getReplyId());
            intent.putExtra("tag_author_favor", isFavor);
            intent.putExtra("tag_thread_id", entity.getThreadId());
            Application.get().sendHao123LocalBroadcast(intent);
        }
    }
}
