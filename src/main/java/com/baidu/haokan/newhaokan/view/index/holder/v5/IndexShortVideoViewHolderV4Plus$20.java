/*
 * Popup controller whose hide callback lifts the tip interception for the current video.
 */
package com.baidu.haokan.newhaokan.view.index.holder.v5;

import com.baidu.haokan.external.share.ShareMorePopupView;

public class IndexShortVideoViewHolderV4Plus$20 implements ShareMorePopupView.PopupController
{
	
	public final IndexShortVideoViewHolderV4Plus holder;
	public IndexShortVideoViewHolderV4Plus$20(IndexShortVideoViewHolderV4Plus holder)
	{
		this.holder=holder; 
	}
	@Override
	public void hide()
	{
		holder.videoEntity.vEntity.isInterceptNextTipShow = false;
		// The entity flag is cleared every time; the tip controller is told only when the holder
		// has one.
		if (IndexShortVideoViewHolderV4Plus.getTipController(holder) != null) {
			IndexShortVideoViewHolderV4Plus.getTipController(holder).setIntercepted(false);
		}
	}
}
