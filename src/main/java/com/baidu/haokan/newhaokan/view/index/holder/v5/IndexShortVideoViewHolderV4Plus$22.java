/*
 * Handles taps on a feed video's like button. Each tap sends the change to LikeManager with a
 * callback that logs on success, and updates the entity, the count label and its colour right
 * away. The flag and count are set here whatever the request's outcome, because the callbacks only
 * log. Both paths end by sending a click log and pushing the changed entity to IndexFeedLogic.
 */
package com.baidu.haokan.newhaokan.view.index.holder.v5;

import com.baidu.haokan.app.feature.collection.LikeEntity;
import com.baidu.haokan.app.feature.collection.LikeManager;
import com.baidu.haokan.app.feature.minivideo.index.image.CoverImageLoader;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.newhaokan.logic.feed.IndexFeedLogic;
import com.baidu.haokan.widget.likebutton.LikeButton;
import com.baidu.haokan.widget.likebutton.LikeListener;
import com.baidu.rm.utils.PreferenceUtils;
import com.baidu.rm.utils.UrlUtils;
import com.lorvidor.elvetor.R;

public class IndexShortVideoViewHolderV4Plus$22 implements LikeListener
{
	
	public final IndexShortVideoViewHolderV4Plus holder;
	public IndexShortVideoViewHolderV4Plus$22(IndexShortVideoViewHolderV4Plus holder)
	{
		this.holder=holder;
	}
	@Override
	public void onLike(LikeButton likeButton)
	{
        
		// The like record copies the entity's display fields, so LikeManager gets the url, title,
		// cover, counts and ids in one object.
		LikeEntity localLikeEntity = new LikeEntity();
		localLikeEntity.setUrl(holder.videoEntity.vEntity.url);
		localLikeEntity.setTitle(holder.videoEntity.vEntity.title);
		localLikeEntity.setAuthor(holder.videoEntity.vEntity.author);
		localLikeEntity.setCoversrc(holder.videoEntity.vEntity.cover_src);
		localLikeEntity.setReadnum(holder.videoEntity.vEntity.read_num);
		localLikeEntity.setDuration(holder.videoEntity.vEntity.duration);
		localLikeEntity.setVid(holder.videoEntity.vEntity.vid);
		localLikeEntity.setBs(holder.videoEntity.vEntity.bs);
		localLikeEntity.setPlayCntText(holder.videoEntity.vEntity.playcntText);
		LikeManager.getInstance(IndexShortVideoViewHolderV4Plus.getContextForLike(holder)).like(IndexShortVideoViewHolderV4Plus.getTagForLike(holder), localLikeEntity, holder.videoEntity.vEntity, new IndexShortVideoViewHolderV4Plus$22$1(this));
		// The count rises by one after the request is issued. For example, 9 becomes 10 and the
		// label shows formatCount(10) in the liked colour.
		holder.videoEntity.vEntity.isLike = true;
		holder.videoEntity.vEntity.likeNum = (1 + holder.videoEntity.vEntity.likeNum);
		IndexShortVideoViewHolderV4Plus.getLikeNumberView(holder).setText(CoverImageLoader.formatCount(holder.videoEntity.vEntity.likeNum));
		IndexShortVideoViewHolderV4Plus.getLikeNumberView(holder).setTextColor(IndexShortVideoViewHolderV4Plus.getContextForLikeColor(holder).getResources().getColor(R.color.color_ff4141));
		// Sets the "feed_praise" preference on every like; onUnlike never resets it.
		PreferenceUtils.putBoolean("feed_praise", true);
		KPILog.sendClickLog("like", UrlUtils.encodeUrl(holder.videoEntity.vEntity.url), holder.videoEntity.mTab, holder.videoEntity.tag);
		IndexFeedLogic.getInstance().updateEntity(holder.videoEntity);
        
	}
	
	@Override
	public void onUnlike(LikeButton likeButton)
	{
        
		holder.videoEntity.vEntity.isLike = false;
		// The decrement is clamped at zero before the unlike request, so LikeManager sees a
		// non-negative count: 0 becomes -1, then 0.
		holder.videoEntity.vEntity.likeNum = (-1 + holder.videoEntity.vEntity.likeNum);
		if (holder.videoEntity.vEntity.likeNum < 0) {
			holder.videoEntity.vEntity.likeNum = 0;
		}
		LikeManager.getInstance(IndexShortVideoViewHolderV4Plus.getContextForUnlike(holder)).unlike(IndexShortVideoViewHolderV4Plus.getTagForUnlike(holder), holder.videoEntity.vEntity, new IndexShortVideoViewHolderV4Plus$22$2(this));
		// A zero count shows the placeholder praise text instead of a number. For example, 1
		// becomes 0 and shows the placeholder, while 5 becomes 4 and shows formatCount(4).
		if (holder.videoEntity.vEntity.likeNum <= 0) {
			IndexShortVideoViewHolderV4Plus.getLikeNumberView(holder).setText(R.string.feed_praise_button_text);
		} else {
			IndexShortVideoViewHolderV4Plus.getLikeNumberView(holder).setText(CoverImageLoader.formatCount(holder.videoEntity.vEntity.likeNum));
		}
		IndexShortVideoViewHolderV4Plus.getLikeNumberView(holder).setTextColor(IndexShortVideoViewHolderV4Plus.getContextForUnlikeColor(holder).getResources().getColor(R.color.color_ccffffff));
		KPILog.sendClickLog("dislike", UrlUtils.encodeUrl(holder.videoEntity.vEntity.url), holder.videoEntity.mTab, holder.videoEntity.tag);
		IndexFeedLogic.getInstance().updateEntity(holder.videoEntity);
       
	}
}
