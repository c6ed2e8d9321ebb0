/*
 * Feeds an author's mini videos into a RecyclerView grid, followed by one footer row that shows
 * load-more state. Item rows are MiniVideoHolder instances that bind the cover, title and play
 * count, and send a show log once per entity. Tapping a row registers the current list under a
 * generated key in MiniVideoListManager, then opens the detail page at the tapped position (or
 * posts a tab event) and sends a click log. The model set through setPageState is shared: footers
 * read its canLoadMore flag and clicks copy it as the list's loader, so it must be set before
 * either happens.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.land.DetailActivity;
import com.baidu.haokan.app.feature.minivideo.index.cache.MiniVideoListManager;
import com.baidu.haokan.app.feature.minivideo.index.entity.MiniVideoEntity;
import com.baidu.haokan.app.feature.minivideo.index.image.CoverImageLoader;
import com.baidu.haokan.app.feature.minivideo.viewholder.FeedFooterViewHolder;
import com.baidu.haokan.app.feature.video.StatisticsEntity;
import com.baidu.haokan.app.hkvideoplayer.utils.DeviceModelChecks;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.businessutil.FeedTimeLog;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.haokan.widget.RatioFramelayout;
import com.baidu.haokan.widget.glide.RoundCornerTransform;
import com.baidu.haokan.widget.recyclerview.BaseGalleryAdapter;
import com.baidu.haokan.widget.recyclerview.BaseViewHolder;
import com.bumptech.glide.request.RequestOptions;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UgcMiniVideoAdapter extends BaseGalleryAdapter {
    public Context mContext;
    public String mPageTab = "";
    public String mPageTag = "";
    public String mPageEntry = "";
    public String mProtag = "";
    /**
     * Glide options for covers; every MiniVideoHolder constructor rebuilds them, and bindVideoItem
     * reads them.
     */
    public RequestOptions mOptions;
    public AuthorVideoModel pageState;
    /**
     * Most recently built footer holder; it stays null until the footer row is first created, so
     * the show*Footer methods do nothing before then.
     */
    public FeedFooterViewHolder footerHolder;

    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            // Only item rows carry their holder as the root's tag; clicks on anything else are
            // ignored.
            if (tag instanceof MiniVideoHolder) {
                MiniVideoHolder holder = (MiniVideoHolder) tag;

                Bundle extra = new Bundle();
                extra.putString("poster", holder.videoItem.videoEntity.posterFirstFrame);

                extra.putString("preTab", "");
                extra.putString("preTag", "");

                extra.putString("ext", "");

                // Window-space rectangle of the tapped card, passed along for the opening
                // animation; for example, a card at window (40, 300) sized 320x480 gives left 40,
                // top 300, right 360, bottom 780.
                Rect bounds = new Rect();
                int[] location = new int[2];
                holder.mRoot.getLocationInWindow(location);
                bounds.left = location[0];
                bounds.top = location[1];
                bounds.right = bounds.left + holder.mRoot.getWidth();
                bounds.bottom = bounds.top + holder.mRoot.getHeight();

                // Position of the tapped entity, found with indexOf and therefore by equals; the
                // result is -1 if the entity is no longer in the list.
                int position = ((List) data).indexOf(holder.videoItem);
                String miniVideoSource = generateId();
                // Registers this list and a copy of the page state under a fresh key so the detail
                // page can look them up; the same key is then handed to the activity start or the
                // posted event.
                MiniVideoListManager manager = new MiniVideoListManager();
                manager.setLoader(pageState.copy());
                manager.setItems((List) data);
                MiniVideoListManager.register(miniVideoSource, manager);
                // When the device-model check passes and the detail flag is set, the open request
                // is posted as an event carrying the position and key instead of starting the
                // activity directly.
                if (DeviceModelChecks.isHuaweiHonorSubset() && DetailActivity.sOnMWBScreenShow) {
                    EventBus.getDefault().post(new TabParamBuilder().setType(13018)
                            .setObj1(position).setExtraFirst(miniVideoSource));
                } else {
                    DetailActivity.startActivityWithAnimation(mContext, miniVideoSource, extra, bounds, position, holder.videoItem.videoEntity.vid);
                }

                //KPI
                MiniVideoEntity videoItem = holder.videoItem;

                StatisticsEntity entity = new StatisticsEntity();
                // The click log index is 1-based from the holder's position, and the play url
                // comes from the first clarity entry.
                entity.index = holder.position + 1;
                entity.postindex = videoItem.posIndex;
                entity.url = videoItem.videoEntity.multiClarityEntities.get(0).videoPlayUrl;
                entity.vid = videoItem.videoEntity.vid;
                entity.srchid = "";
                entity.tab = "authordetail";
                entity.tag = mPageTag;
                entity.author = videoItem.authorEntity.name;
                entity.type = "mv";
                entity.style = "";
                entity.source = "";
                entity.ishand = "";
                entity.duration = String.valueOf(videoItem.videoEntity.duration);
                entity.recType = "";
                entity.query = "";
                entity.original = "";
                entity.resource = "";
                entity.videoType = "mv";
                entity.authorId = videoItem.authorEntity.id;
                KPILog.sendClickLog(entity);
            }
        }
    };

    // key under which a mini video list is registered for the detail page
    public static String generateId() {
        // Key is "mv_" plus the current milliseconds, so two calls within the same millisecond
        // return the same key.
        return "mv_" + String.valueOf(System.currentTimeMillis());
    }

    public static boolean isMiniVideoId(String id) {
        // Accepts any non-empty id carrying the "mv_" prefix that generateId produces.
        return !TextUtils.isEmpty(id) && id.startsWith("mv_");
    }

    public UgcMiniVideoAdapter(Context context, ArrayList<MiniVideoEntity> data, String mPageTab, String mPageTag, String mPageEntry, String mProtag) {
        super(context, data);
        mContext = context;
        this.mPageTab = mPageTab;
        this.mPageTag = mPageTag;
        this.mPageEntry = mPageEntry;
        this.mProtag = mProtag;
    }

    /**
     * Must be called before a footer row is bound or an item is tapped, because both of those
     * paths dereference this model.
     */
    public void setPageState(AuthorVideoModel model) {
        this.pageState = model;
    }

    public BaseViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        // View type 100 is the footer row reported by getItemViewType; the new holder is kept in
        // footerHolder so the show*Footer methods can update it later.
        if (100 == viewType) {
            View footer = LayoutInflater.from(mContext).inflate(R.layout.fragment_loadmore, parent, false);
            footerHolder = new FeedFooterViewHolder(mContext, footer);
            return footerHolder;
        }
        return new MiniVideoHolder(mInflater.inflate(R.layout.subscribe_mini_video_item,parent,false));
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        super.bindItem(holder, position);

        // The footer is made to span every grid column, then shows the state chosen by the model's
        // canLoadMore flag.
        if (holder.getItemViewType() == 100) {
            makeFullSpan(holder);
            if (pageState.canLoadMore) {
                showLoadingFooter();
            } else {
                showEndFooter();
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder)holder, position);
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return buildViewHolder(parent, i);
    }

    // one extra row for the load-more footer when there are items
    @Override
    public int getItemCount() {
        // With a null or empty list no footer row is added, so getItemViewType is never asked for
        // a footer position.
        if (data != null && ((List) data).size() > 0) {
            return super.getItemCount() + 1;
        } else {
            return super.getItemCount();
        }
    }

    /**
     * Only staggered-grid layout params support full span; any other params are left unchanged.
     */
    public static void makeFullSpan(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        if (layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
            lp.setFullSpan(true);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Any position past the last entity is the footer row, e.g. with 8 entities position 8
        // returns 100.
        if (position >= ((List) data).size()) {
            return 100;
        }
        return super.getItemViewType(position);
    }

    /**
     * Sets footer state 1, the state used while more items can still load.
     */
    public void showLoadingFooter() {
        if (footerHolder != null) {
            footerHolder.setState(1);
        }
    }

    public void showEndFooter() {
        if (footerHolder != null) {
            // The end state depends on list size: 6 or more entities give state 2, fewer give
            // state 3.
            if (data != null && ((List) data).size() >= 6) {
                footerHolder.setState(2);
            } else {
                footerHolder.setState(3);
            }
        }
    }

    /**
     * Non-static inner class, so it can reach the adapter's click listener, context and shared
     * options.
     */
    class MiniVideoHolder extends BaseViewHolder {
        public MiniVideoEntity videoItem;
        public RatioFramelayout coverLayout;
        public ImageView posterImage;
        public TextView durationText;
        public TextView titleText;
        public RelativeLayout mRoot;

        public MiniVideoHolder(View itemView) {
            super(itemView);
            mRoot = (RelativeLayout)itemView.findViewById(R.id.root_layout);
            // Tagging the root with its own holder lets the shared click listener recover the
            // bound entity and the card's view.
            mRoot.setTag(this);
            mRoot.setOnClickListener(itemClickListener);
            coverLayout = (RatioFramelayout)mRoot.findViewById(R.id.cover_layout);
            posterImage = (ImageView)mRoot.findViewById(com.sdk.R.id.image);
            durationText = (TextView)mRoot.findViewById(R.id.duration_text);
            titleText = (TextView) mRoot.findViewById(R.id.video_title);
            // Round corners of radius 5, with the same drawable used as both placeholder and error
            // image.
            RequestOptions options = new RequestOptions();
            mOptions = options.bitmapTransform(new RoundCornerTransform
                            (mContext, 5 )).placeholder(R.drawable.ugc_feed_bg)
                            .error(R.drawable.ugc_feed_bg);

        }

        @Override
        public void onBind(int position, Object object) {
            bindVideoItem(position, (MiniVideoEntity) object);
        }

        /**
         * Binds one entity: the play count goes into the duration text view, then the title, the
         * cover image and a show log sent at most once.
         */
        public void bindVideoItem(int position, MiniVideoEntity entity) {
            videoItem = entity;
            // Without play-count data the label reads 0.
            if (videoItem.playcntEntity != null) {
                durationText.setText(CoverImageLoader.formatCount(videoItem.playcntEntity.count));
            } else {
                durationText.setText(String.valueOf(0));
            }

            titleText.setText(videoItem.title);

            ImageLoaderUtil.displayImage(mContext, videoItem.videoEntity.posterFirstFrame, posterImage, mOptions);

            // kpi 展现日志
            if (!videoItem.logShowed && !mPageTag.equals("")) { // KPI
                videoItem.mFte.tab = mPageTab;
                videoItem.mFte.tag = mPageTag;
                videoItem.mFte.index = position + 1;
                videoItem.mFte.postindex = videoItem.posIndex;
                videoItem.mFte.author = videoItem.authorEntity.name;
                videoItem.mFte.type = "mv";
                videoItem.mFte.recType = "";
                videoItem.mFte.vid = videoItem.videoEntity.vid;
                videoItem.mFte.duration = String.valueOf(videoItem.videoEntity.duration);
                videoItem.mFte.videoType = "mv";
                videoItem.mFte.authorId = videoItem.authorEntity.id;
                // Hands the filled log entity to FeedTimeLog under this page's tab and tag; the
                // flag set next stops rebinding from logging it again.
                FeedTimeLog.get().bind(videoItem.mFte.tab, videoItem.mFte.tag, videoItem.mFte);
                videoItem.logShowed = true;
            }
            mRoot.setOnClickListener(itemClickListener);

            if (DeviceModelChecks.isHuaweiHonorModelList()){
                // resize the cover relative to the feed item width
                ViewGroup.LayoutParams params = coverLayout.getLayoutParams();
                // Cover height is four ninths of the feed item width, truncated to int; for
                // example, a width of 360 gives 360 / 3 * 4 / 3 = 160.
                params.height = (int) (ViewUtils.getFeedItemWidth() / 3f * 4f / 3f);
                coverLayout.setLayoutParams(params);
            }
        }
    }
}
