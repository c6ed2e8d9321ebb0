/*
 * Double-tap handler for the holder's video view that likes a video not yet liked. It copies
 * display fields into a LikeEntity and sends it to LikeManager with a $15$1 callback for logging.
 * It then updates local state right away: the entity's like flag and count, the like text and its
 * colour, and the like button. It also stores the feed_praise preference, asks IndexFeedLogic to
 * sync like state, and marks the like guide done. Double-tapping a video that is already liked
 * changes nothing, so this path never unlikes.
 */
package com.baidu.haokan.newhaokan.view.index.holder.v5;

import com.baidu.haokan.app.feature.collection.LikeEntity;
import com.baidu.haokan.app.feature.collection.LikeManager;
import com.baidu.haokan.app.feature.minivideo.index.image.CoverImageLoader;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.newhaokan.logic.feed.IndexFeedLogic;
import com.baidu.rm.utils.PrefsCache;
import com.baidu.rm.utils.PreferenceUtils2;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

public class IndexShortVideoViewHolderV4Plus$15 implements HkVideoView.DoubleClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexShortVideoViewHolderV4Plus holder;

    public IndexShortVideoViewHolderV4Plus$15(IndexShortVideoViewHolderV4Plus indexShortVideoViewHolderV4Plus) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{indexShortVideoViewHolderV4Plus};
            interceptable.invokeUnInit(65536, newInitContext);
            int i2 = newInitContext.flag;
            if ((i2 & 1) != 0) {
                int i3 = i2 & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.holder = indexShortVideoViewHolderV4Plus;
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.HkVideoView.DoubleClickListener
    public void onDoubleClick(VideoEntity videoEntity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, videoEntity) == null) {
            // This guard makes repeated double taps harmless. The second tap sees isLike true, so
            // likeNum is raised only once.
            if (!videoEntity.isLike) {
                // Nine fields are copied into the LikeEntity. The full videoEntity is also passed
                // to like() alongside it.
                LikeEntity likeEntity = new LikeEntity();
                likeEntity.setUrl(videoEntity.url);
                likeEntity.setTitle(videoEntity.title);
                likeEntity.setAuthor(videoEntity.author);
                likeEntity.setCoversrc(videoEntity.cover_src);
                likeEntity.setReadnum(videoEntity.read_num);
                likeEntity.setDuration(videoEntity.duration);
                likeEntity.setVid(videoEntity.vid);
                likeEntity.setBs(videoEntity.bs);
                likeEntity.setPlayCntText(videoEntity.playcntText);
                LikeManager.getInstance(IndexShortVideoViewHolderV4Plus.getAppContext(this.holder)).like(IndexShortVideoViewHolderV4Plus.getContext(this.holder), likeEntity, videoEntity, new IndexShortVideoViewHolderV4Plus$15$1(this, videoEntity));
                // The flag and count change right after the request is issued, before its result
                // arrives, so the UI shows the like at once.
                videoEntity.isLike = true;
                // Example: a likeNum of 99 becomes 100, and the label shows
                // CoverImageLoader.formatCount(100).
                videoEntity.likeNum++;
                IndexShortVideoViewHolderV4Plus.getLikeText(this.holder).setText(CoverImageLoader.formatCount(videoEntity.likeNum));
                IndexShortVideoViewHolderV4Plus.getLikeText(this.holder).setTextColor(IndexShortVideoViewHolderV4Plus.getItemContext(this.holder).getResources().getColor(R.color.color_ff4141));
                IndexShortVideoViewHolderV4Plus.getLikeButton(this.holder).setLiked(true);
                PreferenceUtils2.putBoolean("feed_praise", true);
                // This syncs holder.videoEntity, not the tapped videoEntity argument. The two
                // differ if the holder is bound to another entity.
                IndexFeedLogic.getInstance().syncVideoLikeState(this.holder.videoEntity);
                // A like marks the like guide as done, so it is not shown again.
                if (!PrefsCache.getBoolean3("sp_immersive", "like_guide_is_valid", false)) {
                    PrefsCache.putBoolean3("sp_immersive", "like_guide_is_valid", true);
                }
            }
        }
    }
}
