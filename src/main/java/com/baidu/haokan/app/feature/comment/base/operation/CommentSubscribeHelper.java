/*
 * Follows a comment's author. It hides the follow button, builds an AppVideoEntity from the
 * DetailComment and passes it to SubscribeModel.subscribe with the COMMENT entry source. The inner
 * callback shows the button again on failure and passes both outcomes on to the caller's callback
 * when one is given; on success the button stays hidden. FollowCallback is a separate listener
 * type that reports a follow change for one comment.
 */
package com.baidu.haokan.app.feature.comment.base.operation;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.newhaokan.view.subscribe.bean.AppVideoEntity;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

public class CommentSubscribeHelper {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    /**
     * context, textView and detailComment are used directly and must not be null, while
     * subscribeCallback2 may be null. Because the button is set to GONE before the request, it
     * cannot be tapped again until onFailed makes it visible.
     */
    public static void subscribeAuthor(Context context, final TextView textView, final DetailComment detailComment, final SubscribeModel.SubscribeCallback2 subscribeCallback2) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLLL(65536, null, context, textView, detailComment, subscribeCallback2) == null) {
            textView.setVisibility(View.GONE);
            AppVideoEntity appVideoEntity = new AppVideoEntity();
            // autoPlay is true only when the author is not yet followed. The remaining fields are
            // copied from the comment as below, and looping and muted are always true.
            appVideoEntity.autoPlay = !detailComment.isFollow();
            appVideoEntity.looping = true;
            appVideoEntity.appId = detailComment.getAppid();
            appVideoEntity.vid = detailComment.getVid();
            appVideoEntity.playUrl = detailComment.getUserPic();
            appVideoEntity.authorName = detailComment.getUserName();
            appVideoEntity.duration = detailComment.getVip();
            appVideoEntity.muted = true;
            SubscribeModel.subscribe(context, appVideoEntity, SubscribeModel.SubscribeOperateModel.EntrySource.COMMENT, new SubscribeModel.SubscribeCallback2() {
                public static Interceptable $ic;
                public transient FieldHolder $fh;

                @Override // com.baidu.haokan.app.feature.subscribe.model.SubscribeModel.SubscribeCallback2
                public void onFailed(String msg) {
                    Interceptable interceptable = $ic;
                    if (interceptable == null || interceptable.invokeL(1048576, this, msg) == null) {
                        // restore the follow button when the request fails
                        textView.setVisibility(View.VISIBLE);
                        if (subscribeCallback2 != null) {
                            subscribeCallback2.onFailed(msg);
                        }
                    }
                }

                @Override // com.baidu.haokan.app.feature.subscribe.model.SubscribeModel.SubscribeCallback2
                public void onSuccess() {
                    Interceptable interceptable = $ic;
                    if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
                        // Only the caller is told of success; the button is deliberately left
                        // hidden.
                        if (subscribeCallback2 != null) {
                            subscribeCallback2.onSuccess();
                        }
                    }
                }
            });
        }
    }

    /**
     * Receives the boolean z together with the comment whose follow state it concerns.
     */
    public interface FollowCallback {
        void onFollowChanged(boolean z, DetailComment detailComment);
    }
}
