/*
 * Handles a video chosen in the holder's recommendation list. It wraps the chosen VideoEntity in a
 * VideoDBEntity and marks that wrapper as related content when mFte is present. It then syncs the
 * subscription flag with the holder's own video and packs the wrapper, the list position and the
 * cover's window location into a PositionedVideo. Finally it smooth-scrolls the list to the chosen
 * position, sends the PositionedVideo as event 16 through ListenerRegistry, and logs the related
 * click. A null entity is ignored.
 */
package com.baidu.haokan.app.feature.video.detail.holder.white;

import android.text.TextUtils;

import com.baidu.fc.sdk.ListenerRegistry;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.newhaokan.logic.feed.PositionedVideo;
import com.baidu.haokan.newhaokan.view.index.holder.VideoStateListener;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class VideoDetailShortVideoViewHolderV4PlusWhite$13 implements VideoStateListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public VideoDetailShortVideoViewHolderV4PlusWhite this$0;

    public VideoDetailShortVideoViewHolderV4PlusWhite$13(VideoDetailShortVideoViewHolderV4PlusWhite videoDetailShortVideoViewHolderV4PlusWhite) {
        Interceptable interceptable = $ic;
        // A Titan patch may take over initialization
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{videoDetailShortVideoViewHolderV4PlusWhite};
            interceptable.invokeUnInit(65536, newInitContext);
            int flags = newInitContext.flag;
            if ((flags & 1) != 0) {
                int superCallFlag = flags & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = videoDetailShortVideoViewHolderV4PlusWhite;
    }

    @Override // com.baidu.haokan.newhaokan.view.index.holder.VideoStateListener
    public void onVideoSelected(int position, int relateItemPosition, VideoEntity videoEntity) {
        Interceptable interceptable = $ic;
        // A null videoEntity skips everything, including the scroll and the log.
        if ((interceptable == null || interceptable.invokeIIL(1048576, this, position, relateItemPosition, videoEntity) == null) && videoEntity != null) {
            VideoDBEntity videoDBEntity = new VideoDBEntity(videoEntity);
            if (videoDBEntity.mFte != null) {
                // The try block turns any exception thrown while tagging the wrapper into a
                // printed stack trace, so the selection still scrolls, notifies and logs.
                try {
                    videoDBEntity.vEntity.videoStatisticsEntity.relate = "1";
                    // An empty videoType falls back to the entity's type field.
                    if (TextUtils.isEmpty(videoDBEntity.vEntity.videoType)) {
                        videoDBEntity.vEntity.videoType = videoDBEntity.vEntity.type;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The template name and the relate item position are set on the wrapper after the
            // relate tagging, whether or not mFte is present.
            videoDBEntity.tplName = videoEntity.tplName;
            videoDBEntity.vEntity.mRelateItemPosition = relateItemPosition;
            // Carry the current subscription state over to videos from the same author
            if (!TextUtils.isEmpty(this.this$0.videoEntity.vEntity.appid) && !TextUtils.isEmpty(videoEntity.appid) && TextUtils.equals(this.this$0.videoEntity.vEntity.appid, videoEntity.appid)) {
                videoEntity.isSubcribe = this.this$0.videoEntity.vEntity.isSubcribe;
            }
            PositionedVideo positionedVideo = new PositionedVideo();
            positionedVideo.setVideoDb(videoDBEntity);
            positionedVideo.setPosition(position);
            // A fresh local array holds the cover's window x and y. It goes out with the event as
            // the display order and does not touch the holder's location fields.
            int[] location = new int[2];
            this.this$0.coverImage.getLocationInWindow(location);
            positionedVideo.setDisplayOrder(location);
            // The holder's single smooth scroller gets its target position before each start,
            // because a SmoothScroller carries exactly one target.
            VideoDetailShortVideoViewHolderV4PlusWhite.getSmoothScroller(this.this$0).setTargetPosition(position);
            // This scroll starts before the event is sent, so listeners receive the notification
            // while the list is already moving.
            this.this$0.recommendRecyclerView.getLayoutManager().startSmoothScroll(VideoDetailShortVideoViewHolderV4PlusWhite.getSmoothScroller(this.this$0));
            // Listeners registered with the provider receive the PositionedVideo as the payload of
            // event 16.
            ListenerRegistry.PROVIDER.get().notifyEvent(16, positionedVideo);
            // The relate position is sent as a string, so 3 becomes "3", together with the page
            // name "index" and the wrapper.
            KPILog.sendRelateClickLog("relate_click", String.valueOf(relateItemPosition), "index", videoDBEntity);
        }
    }
}
