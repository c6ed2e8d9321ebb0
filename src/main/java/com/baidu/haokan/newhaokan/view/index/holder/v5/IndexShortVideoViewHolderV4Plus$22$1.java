/*
 * Callback for a like request that sends the immersive like statistics log once the request
 * succeeds.
 */
package com.baidu.haokan.newhaokan.view.index.holder.v5;

import com.baidu.haokan.app.feature.collection.LikeManager;
import com.baidu.haokan.external.kpi.KPILog;

public class IndexShortVideoViewHolderV4Plus$22$1 implements LikeManager.LikeCallback
{
    
    	public final IndexShortVideoViewHolderV4Plus$22 parent;
    	public IndexShortVideoViewHolderV4Plus$22$1(IndexShortVideoViewHolderV4Plus$22 parent){
            this.parent=parent;
        }
	@Override
	public void onSuccess()
	{
		// The values are read from the holder's video entity when the callback fires. The "video"
		// and "inc_zone" labels are fixed.
		KPILog.sendLikeLogImmersive(parent.holder.videoEntity.vEntity.videoStatisticsEntity.tab, parent.holder.videoEntity.vEntity.contentTag, parent.holder.videoEntity.vEntity.vid, parent.holder.videoEntity.vEntity.url, "video", "inc_zone", 
			parent.holder.videoEntity.vEntity.itemPosition, parent.holder.videoEntity.vEntity.refreshTimeStampMs, parent.holder.videoEntity.vEntity.videoStatisticsEntity.relate, parent.holder.videoEntity.vEntity.videoStatisticsEntity.preTab);
	}
	
	/**
	 * Nothing is logged on failure, and the like flag and count already set in onLike stay as they
	 * are.
	 */
	@Override
	public void onFailure()
	{
	}
}
