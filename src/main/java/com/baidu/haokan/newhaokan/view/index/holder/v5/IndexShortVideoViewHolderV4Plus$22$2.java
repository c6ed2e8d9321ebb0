/*
 * Callback for an unlike request that sends the immersive cancel-like statistics log once the
 * request succeeds.
 */
package com.baidu.haokan.newhaokan.view.index.holder.v5;

import com.baidu.haokan.app.feature.collection.LikeManager;
import com.baidu.haokan.external.kpi.KPILog;

public class IndexShortVideoViewHolderV4Plus$22$2 implements LikeManager.LikeCallback
{
    
    	public final IndexShortVideoViewHolderV4Plus$22 parent;
    	
    	
    	public IndexShortVideoViewHolderV4Plus$22$2(IndexShortVideoViewHolderV4Plus$22 parent)
    	{
    		this.parent=parent;
    	}
	@Override
	public void onSuccess()
	{
		// Uses the same entity fields and the same fixed "video" and "inc_zone" labels as the like
		// callback. The values are read when the callback fires.
		KPILog.sendCancekLikeLogImmersive(parent.holder.videoEntity.vEntity.videoStatisticsEntity.tab, parent.holder.videoEntity.vEntity.contentTag, parent.holder.videoEntity.vEntity.vid, parent.holder.videoEntity.vEntity.url, "video", "inc_zone", 
			parent.holder.videoEntity.vEntity.itemPosition, parent.holder.videoEntity.vEntity.refreshTimeStampMs, parent.holder.videoEntity.vEntity.videoStatisticsEntity.relate, parent.holder.videoEntity.vEntity.videoStatisticsEntity.preTab);
	}
	
	/**
	 * Failure sends nothing and leaves the flag and count already changed by onUnlike.
	 */
	@Override
	public void onFailure()
	{
	}
}
