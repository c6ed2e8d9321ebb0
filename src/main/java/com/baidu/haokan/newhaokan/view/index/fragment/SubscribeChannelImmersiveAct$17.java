/*
 * Watches the playback progress of one video. For a video whose status is 1, it ends playback once
 * the position passes the video's free length and shows a purchase prompt. At construction the
 * listener captures the owner in this$0 and the video in val$videoEntity. Each progress update
 * then reads the owner's activity to find the HomeActivity's video view. As in the other classes
 * here, the static $ic interceptor can take over construction or an update.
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

public class SubscribeChannelImmersiveAct$17 implements HkBaseVideoView.ProgressListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public SubscribeChannelImmersiveAct this$0;
    public VideoEntity val$videoEntity;

    public SubscribeChannelImmersiveAct$17(SubscribeChannelImmersiveAct subscribeChannelImmersiveAct, VideoEntity videoEntity) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{subscribeChannelImmersiveAct, videoEntity};
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = subscribeChannelImmersiveAct;
        this.val$videoEntity = videoEntity;
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.HkBaseVideoView.ProgressListener
    public void onProgressUpdate(long j) {
        Interceptable interceptable = $ic;
        // A null entity or any status other than 1 ends the update here, before the activity is
        // read.
        if ((interceptable == null || interceptable.invokeJ(1048576, this, j) == null) && this.val$videoEntity != null && this.val$videoEntity.status == 1) {
            // The owner's activity must be a HomeActivity; any other activity makes this cast
            // throw ClassCastException.
            HkVideoView hkVideoView = ((HomeActivity) SubscribeChannelImmersiveAct.accessActivity(this.this$0)).getHkVideoView();
            // Once playback passes the free part, stop it and show the purchase layer
            if (!HkVideoView.sPayLayerSuppressed && j > this.val$videoEntity.freeLong * 1000 && this.val$videoEntity.status == 1 && hkVideoView != null) {
                // The position test is strict: with freeLong 30 the limit is 30000, so j = 30000
                // keeps playing and j = 30001 reaches this block. The static sPayLayerSuppressed
                // flag turns the block off for every listener at once.
                hkVideoView.release();
                hkVideoView.showPurchaseLayer(this.val$videoEntity.columnPrice, this.val$videoEntity.columnOriginalPrice, this.val$videoEntity.columnDiscountStatus);
                hkVideoView.setVideoComplete();
                // The display event is sent only after the purchase layer has been shown, with
                // null as the last argument.
                KPILog.sendDisplayLog("purchase_layer", "index", "pay_column", null);
            }
        }
    }
}
