/*
 * Callback that receives whether a video finished and decides whether the holder should restart
 * playback from its root. It returns true and calls playFromRoot only in one case. Click-detail
 * must be enabled in AutoPlayHelper, the video must be complete, the captured entity must be
 * neither live, feed small video nor TV live, and the video view must hold a video whose non-empty
 * vid matches the entity's vid ignoring case. Every other case returns false.
 */
package com.baidu.haokan.app.feature.video.detail.uiutils;

import android.text.TextUtils;

import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.HkBaseVideoView;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoTypeUtils;
import com.baidu.haokan.newhaokan.view.base.FeedBaseViewHolder;
import com.baidu.haokan.newhaokan.view.index.holder.IndexVideoViewHolderAutoPlayTest;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class FeedAutoPlayHelper$4 implements HkBaseVideoView.BooleanCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public /* synthetic */ FeedAutoPlayHelper this$0;
    public /* synthetic */ VideoDBEntity val$entity;
    public /* synthetic */ FeedBaseViewHolder val$holder;
    public /* synthetic */ HkVideoView val$videoView;

    public FeedAutoPlayHelper$4(FeedAutoPlayHelper feedAutoPlayHelper, VideoDBEntity videoDBEntity, HkVideoView hkVideoView, FeedBaseViewHolder feedBaseViewHolder) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            Object[] args = new Object[4];
            context.initArgs = args;
            args[0] = feedAutoPlayHelper;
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
        this.this$0 = feedAutoPlayHelper;
        this.val$entity = videoDBEntity;
        this.val$videoView = hkVideoView;
        this.val$holder = feedBaseViewHolder;
    }

    @Override
    public boolean onResult(boolean isVideoComplete) {
        Interceptable interceptable = $ic;
        // A non-null result from an installed interceptor is returned directly and the checks
        // below are skipped.
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeZ(1048576, this, isVideoComplete);
            if (result != null) {
                return result.booleanValue;
            }
        }
        VideoEntity videoEntity;
        // The checks short-circuit in order, so the VideoTypeUtils calls only see a non-null
        // vEntity, and getVideoEntity is called only after all of them pass.
        if (AutoPlayHelper.isClickDetailEnabled() && isVideoComplete && this.val$entity.vEntity != null && !VideoTypeUtils.isLiveType(this.val$entity.vEntity) && !VideoTypeUtils.isFeedSmallVideo(this.val$entity.vEntity) && !VideoTypeUtils.isTvLive(this.val$entity.vEntity) && (videoEntity = this.val$videoView.getVideoEntity()) != null) {
            String str = videoEntity.vid;
            // TextUtils.isEmpty(str) ^ true means not empty, so this returns false for a null or
            // empty vid, or for one that differs from the entity's. For example, AB12 and ab12
            // count as equal.
            if (!(TextUtils.isEmpty(str) ^ true) || !str.equalsIgnoreCase(this.val$entity.vEntity.vid)) {
                return false;
            }
            ((IndexVideoViewHolderAutoPlayTest) this.val$holder).playFromRoot();
            return true;
        }
        return false;
    }
}
