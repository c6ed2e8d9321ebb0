/*
 * Dismisses the holder's popup window and dialog when the player enters full screen, so neither
 * stays over the full-screen video.
 */
package com.baidu.haokan.newhaokan.view.index.holder.v5;

import com.baidu.haokan.app.hkvideoplayer.listener.FullScreenListener;

public class IndexShortVideoViewHolderV4Plus$23 implements FullScreenListener {
	
	public final IndexShortVideoViewHolderV4Plus holder;
	public IndexShortVideoViewHolderV4Plus$23(IndexShortVideoViewHolderV4Plus holder)
	{
		this.holder=holder;
	}
	@Override
	public void onFullScreenStateChanged(boolean isFullScreen) {
		// Leaving full screen does nothing. The popup is dismissed only while it is showing, and
		// the dialog whenever it is non-null.
		if (!isFullScreen) {
			return;
		}
		if (IndexShortVideoViewHolderV4Plus.getPopupWindow(holder) != null && IndexShortVideoViewHolderV4Plus.getPopupWindow(holder).isShowing()) {
			IndexShortVideoViewHolderV4Plus.getPopupWindow(holder).dismiss();
		}
		if (IndexShortVideoViewHolderV4Plus.getDialog(holder) != null) {
			IndexShortVideoViewHolderV4Plus.getDialog(holder).dismiss();
		}
	}
}
