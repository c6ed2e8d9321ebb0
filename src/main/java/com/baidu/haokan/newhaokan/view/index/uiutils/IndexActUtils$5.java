/*
 * Answers the player's full-screen callback by deciding whether the request should instead become
 * playback started from the list holder. It returns true and calls playFromRoot on the holder only
 * when four things hold. Click-to-detail must be enabled and the request must be for full screen.
 * The captured entity's video must be neither live, feed small video nor TV live. The player's
 * current video must have the same non-empty vid, compared ignoring case. Every other case returns
 * false, and the holder is not touched.
 */
package com.baidu.haokan.newhaokan.view.index.uiutils;

import android.text.TextUtils;

import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.HkBaseVideoView;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoTypeUtils;
import com.baidu.haokan.newhaokan.view.base.FeedBaseViewHolder;
import com.baidu.haokan.newhaokan.view.index.holder.IndexVideoViewHolderAutoPlayTest;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class IndexActUtils$5 implements HkBaseVideoView.BooleanCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public VideoDBEntity val$entity;
    public FeedBaseViewHolder val$holder;
    public HkVideoView val$view;
    public IndexActUtils this$0;

    public IndexActUtils$5(IndexActUtils indexActUtils, VideoDBEntity videoDBEntity, HkVideoView hkVideoView, FeedBaseViewHolder feedBaseViewHolder) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            Object[] args = new Object[4];
            context.initArgs = args;
            args[0] = indexActUtils;
            args[1] = videoDBEntity;
            args[2] = hkVideoView;
            args[3] = feedBaseViewHolder;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$0 = indexActUtils;
        this.val$entity = videoDBEntity;
        this.val$view = hkVideoView;
        this.val$holder = feedBaseViewHolder;
    }

    /**
     * When an interceptor returns a result, its boolean is the answer and the checks below are
     * skipped.
     */
    @Override // com.baidu.haokan.app.hkvideoplayer.HkBaseVideoView.BooleanCallback
    public boolean onResult(boolean showFullScreen) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeZ = interceptable.invokeZ(1048576, this, showFullScreen);
            if (invokeZ != null) {
                return invokeZ.booleanValue;
            }
        }
        // A null vEntity short-circuits before any VideoTypeUtils check runs.
        if (AutoPlayHelper.isClickDetailEnabled() && showFullScreen && this.val$entity.vEntity != null && !VideoTypeUtils.isLiveType(this.val$entity.vEntity) && !VideoTypeUtils.isFeedSmallVideo(this.val$entity.vEntity) && !VideoTypeUtils.isTvLive(this.val$entity.vEntity)) {
            VideoEntity videoEntity = this.val$view.getVideoEntity();
            if (videoEntity == null) {
                return false;
            }
            String vid = videoEntity.vid;
            // For example, "AbC" matches "abc", but an empty player vid never matches. The holder
            // must be an IndexVideoViewHolderAutoPlayTest, since the cast below throws
            // ClassCastException for any other FeedBaseViewHolder.
            if (TextUtils.isEmpty(vid) || !vid.equalsIgnoreCase(this.val$entity.vEntity.vid)) {
                return false;
            }
            ((IndexVideoViewHolderAutoPlayTest) this.val$holder).playFromRoot();
            return true;
        }
        return false;
    }
}
