/*
 * Enforces the free preview of one paid video. On each progress update for an entity with status
 * 1, it compares the position with freeLong seconds. Once past that limit, it releases the player
 * and shows the column purchase layer with the entity's prices and discount status. It then marks
 * the video complete and logs that the layer was displayed.
 */
package com.baidu.haokan.newhaokan.view.index.fragment;

import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.HkBaseVideoView;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

/**
 * 付费视频观看进度监听器
 * 超过免费时长后停止播放并显示购买层
 */
public class IndexChannelAct$17 implements HkBaseVideoView.ProgressListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * The entity whose status and free length are checked on every update; it is fixed at
     * construction.
     */
    public VideoEntity val$entity;
    public IndexChannelAct this$0;

    public IndexChannelAct$17(IndexChannelAct indexChannelAct, VideoEntity videoEntity) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            Object[] args = new Object[2];
            context.initArgs = args;
            args[0] = indexChannelAct;
            args[1] = videoEntity;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$0 = indexChannelAct;
        this.val$entity = videoEntity;
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.HkBaseVideoView.ProgressListener
    public void onProgressUpdate(long position) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeJ(1048576, this, position) == null) {
            VideoEntity videoEntity = this.val$entity;
            // A null entity or any status other than 1 ends the call before the player is looked
            // up.
            if (videoEntity == null || videoEntity.status != 1) {
                return;
            }
            // The host activity is cast to HomeActivity, so any other host would throw
            // ClassCastException.
            HkVideoView hkVideoView = ((HomeActivity) IndexChannelAct.getHostActivity(this.this$0)).getHkVideoView();
            // freeLong is in seconds and position is in milliseconds. For example, freeLong 30
            // gives a limit of 30000, and the cutoff fires from position 30001. The global
            // sIgnorePayLimit flag turns the cutoff off entirely.
            if (!HkVideoView.sIgnorePayLimit && position > this.val$entity.freeLong * 1000 && this.val$entity.status == 1 && hkVideoView != null) {
                // The player is released first, so playback stops before the purchase layer is
                // shown.
                hkVideoView.release();
                hkVideoView.showColumnPurchase(this.val$entity.columnPrice, this.val$entity.columnOriginalPrice, this.val$entity.columnDiscountStatus);
                hkVideoView.setVideoComplete();
                KPILog.sendDisplayLog("purchase_layer", "index", "pay_column", null);
            }
        }
    }
}
