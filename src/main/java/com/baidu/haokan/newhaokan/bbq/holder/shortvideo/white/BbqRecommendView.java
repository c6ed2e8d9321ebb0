/*
 * Shows a horizontal row of recommended short videos under a feed item, and lets a tap on one of
 * them replace the video the feed item is playing. bind must run first: it stores the feed's
 * VideoDBEntity and the BbqShortVideoHolder in fields that setRecommendView and the tap listener
 * both read. setRecommendView fills the adapter. When a different video is tapped, a new
 * VideoDBEntity is built from it, tagged with the immersive collection's statistics, and handed
 * back to the holder through bindVideo.
 */
package com.baidu.haokan.newhaokan.bbq.holder.shortvideo.white;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.collection.immersive.ImmersiveCollectionManager;
import com.baidu.haokan.newhaokan.logic.feed.PositionedVideo;
import com.baidu.haokan.newhaokan.view.index.holder.VideoStateListener;
import com.baidu.haokan.newhaokan.view.index.holder.v5.white.IndexShortVideoRecommendAdapterV4PlusWhite;
import com.baidu.haokan.newhaokan.view.index.uiutils.CustomSmoothScroller;
import com.baidu.haokan.newhaokan.view.index.uiutils.ImmersiveGuideSettings;
import com.baidu.haokan.newhaokan.view.index.widget.CustomHRecyclerView;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.spswitch.utils.UIUtils;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

public class BbqRecommendView extends RelativeLayout {
    private Context mContext;
    private CustomHRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private IndexShortVideoRecommendAdapterV4PlusWhite adapter;
    private CustomSmoothScroller smoothScroller;
    /**
     * Reused across calls: setRecommendView clears it, refills it and passes this same instance to
     * the adapter.
     */
    private List<VideoEntity> list = new ArrayList<>();
    /**
     * Null until bind runs. Until then setRecommendView ignores its input and taps on items are
     * not acted on.
     */
    private VideoDBEntity videoDb;
    private BbqShortVideoHolder holder;
    private View hotArea;

    public BbqRecommendView(Context context) {
        super(context);
        init(context);
    }

    public BbqRecommendView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BbqRecommendView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.bbq_feed_recommend, this, true);
        initView();
    }

    private void initView() {
        smoothScroller = new CustomSmoothScroller(mContext);
        recyclerView = findViewById(R.id.rv_commend_new);
        adapter = new IndexShortVideoRecommendAdapterV4PlusWhite(mContext, new ArrayList<>());
        // Removed items vanish at once instead of animating out while the list is refilled.
        recyclerView.getItemAnimator().setRemoveDuration(0);
        layoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return true;
            }
        };
        hotArea = findViewById(R.id.recommend_hot_area);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every item gets a 12dp left gap, and only the last adapter item also gets a 12dp
                // right gap. With 3 items, item 2 gets 12dp on both sides, so the row ends with
                // the same margin it starts with.
                if (parent.getChildAdapterPosition(view) == adapter.getItemCount() - 1){
                    outRect.right = UIUtils.dp2px(mContext, 12);
                }
                outRect.left = UIUtils.dp2px(mContext, 12);
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setHolderListener(new VideoStateListener() {
            @Override
            public void onVideoSelected(int itemPosition, int relateItemPosition, VideoEntity entity) {
                ImmersiveGuideSettings.setRecommendShowByUser();
                // Acts only after bind, and only for a tap on a video whose vid differs from the
                // feed's current one, so tapping the video already playing does nothing. The local
                // videoDb below shadows the field.
                if (null != entity && null != videoDb && !TextUtils.equals(videoDb.vid, entity.vid)) {
                    VideoDBEntity videoDb = new VideoDBEntity(entity);
                    // Mark the statistics as a related play with the current collection info
                    if (videoDb.mFte != null) {
                        // Any exception from this chain of nested field accesses is printed and
                        // swallowed, so the tagging may be partial while the binding below still
                        // goes ahead.
                        try {
                            videoDb.vEntity.videoStatisticsEntity.relate = "1";
                            videoDb.vEntity.videoStatisticsEntity.collectionId = ImmersiveCollectionManager.getInstance().getCollectionId();
                            videoDb.vEntity.videoStatisticsEntity.contentType = ImmersiveCollectionManager.getInstance().getDataType();
                            // Falls back to the entity's type when no videoType is set.
                            if (TextUtils.isEmpty(videoDb.vEntity.videoType)) {
                                videoDb.vEntity.videoType = videoDb.vEntity.type;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    videoDb.tplName = entity.tplName;
                    videoDb.mItemPosition = itemPosition;
                    videoDb.vEntity.itemPosition = itemPosition;
                    // Marks this entity as played from a tap in the recommend row rather than as
                    // an extension recommendation, and records where in the row the tap was.
                    videoDb.vEntity.extension_recomend = false;
                    videoDb.vEntity.mRelateItemPosition = relateItemPosition;

                    PositionedVideo positionedVideo = new PositionedVideo();
                    positionedVideo.setVideoDb(videoDb);
                    positionedVideo.setPosition(itemPosition);
                    // The feed item keeps its own itemPosition but now plays the tapped video.
                    holder.bindVideo(videoDb, itemPosition);
                }
            }
        });
    }

    /**
     * holder must be non-null, since its position is read below. The row returns to the first item
     * unless it shows the feed's current video already (then it keeps its scroll position).
     */
    public void bind(VideoDBEntity videoDb, BbqShortVideoHolder holder) {
        this.videoDb = videoDb;
        this.holder = holder;
        // When the feed's current video is a different one, the row jumps back to its first item.
        // Otherwise it keeps the user's scroll offset.
        if (!com.baidu.haokan.newhaokan.bbq.utils.ImmersiveUtils.isSameVideo(videoDb)){
            if (adapter.getItemCount() >=0 ) {
                recyclerView.scrollToPosition(0);
            }
        }
        adapter.init(false);
        adapter.setFromType(this.holder.position);
        ViewGroup.MarginLayoutParams layoutParams= (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
        // The height is forced to 124dp, converted to pixels for this display, on every bind and
        // whatever the layout file declares.
        layoutParams.height = DisplayUtils.dip2pix(mContext,124);
        recyclerView .setLayoutParams(layoutParams);


    }

    public void setRecommendView(List<VideoEntity> result) {
        // Returns early, leaving the previous items on screen, unless bind has supplied an entity
        // with both vEntity and mFte set.
        if (videoDb == null || videoDb.vEntity == null || videoDb.mFte == null) {
            return;
        }
        if (null != list) {
            list.clear();
        }
        // result must be non-null, since addAll on null throws.
        list.addAll(result);
        adapter.setVideoList(list);

    }
}
