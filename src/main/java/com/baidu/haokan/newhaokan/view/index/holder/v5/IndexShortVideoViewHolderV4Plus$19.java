/*
 * Resets the holder's comment-dialog state when the immersive comment list is dismissed.
 */
package com.baidu.haokan.newhaokan.view.index.holder.v5;

import android.content.DialogInterface;

import com.baidu.haokan.app.feature.comment.feature.immersive.ImmersiveCommentListDialog;

public class IndexShortVideoViewHolderV4Plus$19 implements DialogInterface.OnDismissListener
{
	public final IndexShortVideoViewHolderV4Plus holder;
	
	public IndexShortVideoViewHolderV4Plus$19(IndexShortVideoViewHolderV4Plus holder)
	{
		this.holder=holder;
		
	}
	@Override
	public void onDismiss(DialogInterface dialogInterface)
	{
		// Clears the showing flag under this dialog's key, then drops the stored dialog reference
		// so the holder no longer points at the dismissed dialog.
		IndexShortVideoViewHolderV4Plus.setDialogShowing(holder, "immersive_feed_comment", false);
		IndexShortVideoViewHolderV4Plus.setCommentListDialog(holder, (ImmersiveCommentListDialog) null);
	}
}
