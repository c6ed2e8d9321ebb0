/*
 * Resets the short-to-long promotion for the current video. It marks the shown item and the tip as
 * not showing, clears and hides the controller, refreshes it from the entity's data, and restores
 * the replaced view.
 */
package com.baidu.haokan.newhaokan.view.index.holder.v5;

import android.view.View;

import com.baidu.haokan.widget.shorttolong.ShortToLongController;

public class IndexShortVideoViewHolderV4Plus$24 implements Runnable
{
	
	public final IndexShortVideoViewHolderV4Plus holder;
	public IndexShortVideoViewHolderV4Plus$24(IndexShortVideoViewHolderV4Plus holder)
	{
		this.holder=holder;
	}
	@Override
	public void run()
	{
		if (holder.videoEntity.vEntity.mShortToLongEntity != null)
		{
			int i = holder.videoEntity.vEntity.mShortToLongEntity.currentShowIndex;
			// A negative currentShowIndex skips the item update; for example, -1 leaves every
			// item's showing flag as it was.
			if (i >= 0) {
				holder.videoEntity.vEntity.mShortToLongEntity.shortDataEntities.get(i).egoodsInfoEntity.isShowing = false;
			}
			holder.videoEntity.vEntity.mShortToLongEntity.isTipViewShowing = false;
		}
		// The controller is emptied and hidden before refreshShortToLong runs; with no entity it
		// stays hidden.
		IndexShortVideoViewHolderV4Plus.getShortToLongController(holder).setData(null, ShortToLongController.ParentPage.FEED);
		IndexShortVideoViewHolderV4Plus.getShortToLongController(holder).setVisibility(View.GONE);
		if (holder.videoEntity.vEntity.mShortToLongEntity != null)
		{
			IndexShortVideoViewHolderV4Plus.refreshShortToLong(holder, holder.videoEntity.vEntity.mShortToLongEntity);
		}
		if (IndexShortVideoViewHolderV4Plus.getReplacedView(holder) != null) {
			IndexShortVideoViewHolderV4Plus.getReplacedView(holder).setVisibility(View.VISIBLE);
		}
	}
}
