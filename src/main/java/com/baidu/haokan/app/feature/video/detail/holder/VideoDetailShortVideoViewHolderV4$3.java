/*
 * Listener for the enclosing holder's recommend popup. onShow and onItemClick both start the same
 * way: when the entity's extension_recomend flag is set, they clear it, fade the recommend view
 * and its tip view to 0, and record a false state under "immersive_detail_recommend". After that,
 * onShow clears isInterceptNextTipShow and shows the recommendation. onItemClick instead dismisses
 * the popup, wraps the tapped video in a VideoDBEntity and a PositionedVideo, sends it as event
 * 16, and logs a relate_click.
 */
package com.baidu.haokan.app.feature.video.detail.holder;

import android.text.TextUtils;

import com.baidu.fc.sdk.ListenerRegistry;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.newhaokan.logic.feed.PositionedVideo;
import com.baidu.haokan.newhaokan.view.index.holder.AdFadeUtils;
import com.baidu.haokan.newhaokan.view.index.holder.v4.recommend.RecommendPopup;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class VideoDetailShortVideoViewHolderV4$3 implements RecommendPopup.PopupListener {
    // Titan hotfix hook: when set, a patch may take over the bodies below.
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Enclosing holder that every getter and update in this listener goes through; the constructor
     * assigns it only on the plain path.
     */
    public VideoDetailShortVideoViewHolderV4 this$0;

    @Override
    public void onShow(String from) {
        Interceptable interceptable = $ic;
        // A non-null result from the hook means the call was handled there, and the original body
        // is skipped.
        if (interceptable == null || interceptable.invokeL(1048577, this, from) == null) {
            // The flag is cleared before the fades, so only the first call after it was set fades
            // the views and updates the state; a later onShow skips straight to the tip reset.
            if (this.this$0.videoEntity.vEntity.extension_recomend){
                this.this$0.videoEntity.vEntity.extension_recomend = false;
                AdFadeUtils.fadeView(VideoDetailShortVideoViewHolderV4.getRecommendView(this.this$0), 0);
                AdFadeUtils.fadeView(VideoDetailShortVideoViewHolderV4.getRecommendTipView(this.this$0), 0);
                VideoDetailShortVideoViewHolderV4.updateExtensionState(this.this$0, "immersive_detail_recommend", false);
            }
            // Reset on every show, whether or not the extension flag was set.
            this.this$0.videoEntity.vEntity.isInterceptNextTipShow = false;
            VideoDetailShortVideoViewHolderV4.showRecommend(this.this$0, from);
        }
    }

    @Override
    public void onItemClick(int position, int tag, VideoEntity videoEntity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeIIL(1048576, this, position, tag, videoEntity) == null) {
            // A null tap returns before the popup is dismissed, so the popup stays open.
            if (videoEntity == null) {
                return;
            }
            if (VideoDetailShortVideoViewHolderV4.getRecommendPopup(this.this$0) != null) {
                VideoDetailShortVideoViewHolderV4.getRecommendPopup(this.this$0).dismiss();
            }
            if (this.this$0.videoEntity.vEntity.extension_recomend){
                this.this$0.videoEntity.vEntity.extension_recomend = false;
                AdFadeUtils.fadeView(VideoDetailShortVideoViewHolderV4.getRecommendView(this.this$0), 0);
                AdFadeUtils.fadeView(VideoDetailShortVideoViewHolderV4.getRecommendTipView(this.this$0), 0);
                VideoDetailShortVideoViewHolderV4.updateExtensionState(this.this$0, "immersive_detail_recommend", false);
            }

            VideoDBEntity entity = new VideoDBEntity(videoEntity);

            // Relate marking and the videoType fallback happen only when mFte is non-null; an
            // exception inside is printed and the flow continues to the event.
            if(entity.mFte != null){
                try {
                    entity.vEntity.videoStatisticsEntity.relate = "1";
                    // TextUtils.isEmpty treats null and "" alike, so either one falls back to
                    // type.
                    if (TextUtils.isEmpty(entity.vEntity.videoType)) {
                        entity.vEntity.videoType = entity.vEntity.type;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            entity.tplName = videoEntity.tplName;
            // The tag, not the position, is stored as the relate item position and also sent as
            // the log's position string; position goes only to the PositionedVideo.
            entity.vEntity.mRelateItemPosition = tag;
            PositionedVideo video = new PositionedVideo();
            video.setVideoDb(entity);
            video.setPosition(position);
            // getLocationInWindow fills index 0 with x and index 1 with y of the cover image; this
            // pair is sent as the display order.
            int[] location = new int[2];
            this.this$0.coverImage.getLocationInWindow(location);
            video.setDisplayOrder(location );
            // Sent only after the entity, position and location are all filled in, so the event
            // carries the complete PositionedVideo.
            ListenerRegistry.PROVIDER.get().notifyEvent(16, video);
            KPILog.sendRelateClickLog("relate_click", String.valueOf(tag), "index", entity);
        }
    }

    /**
     * When the hook is set it receives the outer holder in initArgs; if bit 1 of the returned flag
     * is set, invokeInitBody runs with this and the constructor returns before this$0 is assigned.
     */
    public VideoDetailShortVideoViewHolderV4$3(VideoDetailShortVideoViewHolderV4 var1) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = var1;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$0 = var1;
    }
}
