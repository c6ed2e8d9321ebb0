/*
 * Handles subscription events for a HkBaseVideoView. When an event's appId matches the appid of
 * the view's current entity, ignoring case, it copies the subscribed state into the entity and
 * refreshes the author info view with it. Events with an empty id or for other authors are
 * ignored, as are events for a view without an entity.
 */
package com.baidu.haokan.app.hkvideoplayer;

import android.text.TextUtils;

import com.baidu.haokan.app.feature.subscribe.SubscribeEventHelper;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HkBaseVideoView$43 extends SubscribeEventHelper {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public HkBaseVideoView videoView;

    public HkBaseVideoView$43(HkBaseVideoView videoView2) {
        super();
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            Object[] initArgs = new Object[1];
            initContext.initArgs = initArgs;
            initArgs[0] = videoView2;
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.videoView = videoView2;
    }

    @Override // com.baidu.haokan.app.feature.subscribe.SubscribeEventHelper
    public void handleEvent(SubscribeEventHelper.SubscribeEvent event) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, event) == null) {
            String authorId = event.appId;
            // The order of checks matters: an empty appId or a null mVideoEntity is rejected
            // before equalsIgnoreCase is given the entity's appid.
            if (!TextUtils.isEmpty(authorId) && this.videoView.mVideoEntity != null && authorId.equalsIgnoreCase(this.videoView.mVideoEntity.appid)) {
                this.videoView.mVideoEntity.isSubcribe = event.subscribed;
                // authorInfoView may be absent; the entity is still updated, so a later setInfo
                // call with it shows the new state.
                if (this.videoView.authorInfoView != null) {
                    this.videoView.authorInfoView.setInfo(this.videoView.mVideoEntity);
                }
            }
        }
    }
}
