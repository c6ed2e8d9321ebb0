/*
 * RecyclerView scroll listener that passes both callbacks straight to the base class and adds no
 * behaviour of its own.
 */
package com.baidu.haokan.newhaokan.view.index.holder.v5;

import androidx.recyclerview.widget.RecyclerView;

public class IndexShortVideoViewHolderV4Plus$21 extends RecyclerView.OnScrollListener
{
	
	public final IndexShortVideoViewHolderV4Plus holder;
	public IndexShortVideoViewHolderV4Plus$21(IndexShortVideoViewHolderV4Plus holder)
	{
		this.holder=holder; 
	}
	/**
	 * newState, dx and dy are forwarded unchanged, and the holder field is not read.
	 */
	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState)
	{
		super.onScrollStateChanged(recyclerView, newState);
	}
	
	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy)
	{
		super.onScrolled(recyclerView, dx, dy);
	}
}
