/*
 * Reacts to a pick in the all-channel list by switching the shared current channel and reloading
 * the container. Choosing a channel whose id equals the current one does nothing. Otherwise the
 * new entity is stored in VideoHallManager, the optional TV listener is told, the ad callback
 * receives onPageHide, and the container loads the DChannel returned by getDChannel.
 */
package com.baidu.haokan.app.feature.videohall.tvview;

import com.baidu.haokan.app.feature.videohall.VideoHallManager;
import com.baidu.haokan.app.feature.videohall.entity.VideoHallChannelEntity;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class TVVideoContainer$5 implements TVVideoAllChannelView.OnTvVideoChannelListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public TVVideoContainer container;

    public TVVideoContainer$5(TVVideoContainer container) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] objArr = {container};
            newInitContext.initArgs = objArr;
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.container = container;
    }

    @Override // com.baidu.haokan.app.feature.videohall.tvview.TVVideoAllChannelView.OnTvVideoChannelListener
    public void onChannelSelected(VideoHallChannelEntity entity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, entity) == null) {
            VideoHallChannelEntity currentEntity = VideoHallManager.getInstance().getCurrentChannel();
            // getCurrentChannel is dereferenced without a check, so a current channel must already
            // be set before the list can be used.
            long currentListId = currentEntity.id;
            long nextListId = entity.id;
            if (currentListId != nextListId) {
                // The current channel has to be updated before loading, because loadChannel reads
                // getCurrentChannel for the title and the thumbnail it preloads.
                VideoHallManager.getInstance().setCurrentChannel(entity);
                if (this.container.tvListener != null) {
                    this.container.tvListener.onChannelChanged(entity);
                }
                this.container.adCallback.onPageHide();
                TVVideoContainer.accessLoadChannel(this.container, VideoHallManager.getInstance().getDChannel(), 0);
            }
        }
    }
}
