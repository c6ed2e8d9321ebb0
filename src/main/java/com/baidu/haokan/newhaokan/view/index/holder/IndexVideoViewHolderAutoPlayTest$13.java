/*
 * Handles a double-click on the player by liking the clicked video if it is not already liked. It
 * copies the entity's display fields into a LikeEntity and passes it to LikeManager with a
 * callback that only logs on success. It then updates the entity, the holder's like count text and
 * the like button right away, whatever the callback later reports. The click log and the playable
 * check use holder.videoEntity, not the passed entity.
 */
package com.baidu.haokan.newhaokan.view.index.holder;

import com.baidu.haokan.app.feature.collection.LikeEntity;
import com.baidu.haokan.app.feature.collection.LikeManager;
import com.baidu.haokan.app.feature.minivideo.index.image.CoverImageLoader;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.newhaokan.logic.feed.IndexFeedLogic;
import com.baidu.rm.utils.PreferenceUtils2;
import com.baidu.rm.utils.UrlUtils;

public class IndexVideoViewHolderAutoPlayTest$13 implements HkVideoView.DoubleClickListener {
    public final IndexVideoViewHolderAutoPlayTest holder;

    public IndexVideoViewHolderAutoPlayTest$13(IndexVideoViewHolderAutoPlayTest holder) {
        this.holder = holder;
    }

    @Override
    public void onDoubleClick(VideoEntity entity) {
        // Double-click only adds a like; an already liked video is left as is, so repeated taps
        // never unlike or count twice.
        if (!entity.isLike) {
            LikeEntity likeEntity = new LikeEntity();
            likeEntity.setUrl(entity.url);
            likeEntity.setTitle(entity.title);
            likeEntity.setAuthor(entity.author);
            likeEntity.setCoversrc(entity.cover_src);
            likeEntity.setReadnum(entity.read_num);
            likeEntity.setDuration(entity.duration);
            likeEntity.setVid(entity.vid);
            likeEntity.setBs(entity.bs);
            likeEntity.setPlayCntText(entity.playcntText);
            // The callback captures this entity so its success log uses the same video that was
            // liked.
            LikeManager.getInstance(IndexVideoViewHolderAutoPlayTest.getRootContext(holder)).like(IndexVideoViewHolderAutoPlayTest.getViewContext(holder),
                    likeEntity,entity, new IndexVideoViewHolderAutoPlayTest$13$1(this,entity));

            // Set locally before any result; the callback's onFailure is empty, so a failed
            // request does not roll back isLike or likeNum.
            entity.isLike = true;
            entity.likeNum++;
            IndexVideoViewHolderAutoPlayTest.getLikeCountView(holder).setText(CoverImageLoader.formatCount(entity.likeNum));
            // The button is set here as well, since the like came from the player and not from the
            // button.
            IndexVideoViewHolderAutoPlayTest.getLikeButton(holder).setLiked(true);
            PreferenceUtils2.putBoolean("feed_praise", true);
            KPILog.sendClickLog("like", UrlUtils.encodeUrl(entity.url), holder.videoEntity.mTab, holder.videoEntity.tag);
            IndexFeedLogic.getInstance().isFeedSmallVideoPlayable(holder.videoEntity);
        }
    }
}
