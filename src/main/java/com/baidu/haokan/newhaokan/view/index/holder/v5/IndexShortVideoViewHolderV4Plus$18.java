/*
 * Updates the comment-count label when the comment list reports a new count, and stores that count
 * on the holder in both branches so the label and the stored value stay in step.
 */
package com.baidu.haokan.newhaokan.view.index.holder.v5;

import com.baidu.haokan.app.feature.comment.base.action.ScrollHolder;
import com.baidu.haokan.app.feature.minivideo.index.image.CoverImageLoader;
import com.lorvidor.elvetor.R;

public class IndexShortVideoViewHolderV4Plus$18 implements ScrollHolder.ScrollListener
{
	public final IndexShortVideoViewHolderV4Plus holder;
  
	public IndexShortVideoViewHolderV4Plus$18(IndexShortVideoViewHolderV4Plus holder)
	{
		this.holder=holder;
		
	}
	/**
	 * The second argument is not read; for example, count 12 shows
	 * CoverImageLoader.formatCount(12) and stores 12.
	 */
	@Override
	public void onScrolled(int count, int extra)
	{
		// Zero or negative counts show the placeholder text and are stored too.
		if (count < 1) {
			IndexShortVideoViewHolderV4Plus.getCommentCountView(holder).setText(R.string.land_comment_button_text);
			IndexShortVideoViewHolderV4Plus.updateCommentCount(holder, count);
		} else {
			IndexShortVideoViewHolderV4Plus.getCommentCountView(holder).setText(CoverImageLoader.formatCount(count));
			IndexShortVideoViewHolderV4Plus.updateCommentCount(holder, count);
		}
	}
}
