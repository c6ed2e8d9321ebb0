/*
 * Binds a list of video collections to a RecyclerView and adds one footer row after the items
 * whenever the list is non-empty. Each item row's inner holder fills in the title, counts, time
 * and a rounded poster, stamps page info on the entity, logs its first display, and attaches click
 * and share listeners. Those listeners and the holder read the adapter's context, page tab, tag
 * and author id through static accessors. The footer's state comes from a load-state model that
 * must be supplied through setOnItemSelectListener before the footer row is bound.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.index.entity.FeedCollectionEntity;
import com.baidu.haokan.app.feature.minivideo.viewholder.FeedFooterViewHolder;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.widget.base.MTextView;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.widget.glide.RoundCornerTransform;
import com.baidu.haokan.widget.recyclerview.BaseGalleryAdapter;
import com.baidu.haokan.widget.recyclerview.BaseViewHolder;
import com.baidu.rm.utils.ScreenUtils;
import com.bumptech.glide.request.RequestOptions;
import com.lorvidor.elvetor.R;

import java.util.List;

public class UgcCollectionRecyclerViewAdapter extends BaseGalleryAdapter<FeedCollectionEntity, BaseViewHolder> {

    private Context mContext;
    private String mPageTab = "";
    private String mPageTag = "";
    private String mPageEntry = "";
    private String mProtag = "";
    private String mAuthorId;
    /**
     * Supplies canLoadMore for the footer; it stays null until setOnItemSelectListener is called.
     */
    private TopicFeedModel loadState;
    /**
     * Holds the most recently created footer holder; the show*Footer methods do nothing while it
     * is null.
     */
    private FeedFooterViewHolder loadMoreHolder;
    private RequestOptions mOptions;
    private boolean posterLoading = false;

    /**
     * These static accessors let the click listeners and the inner holder read the adapter's
     * private page and author values.
     */
    public static Context getContext(UgcCollectionRecyclerViewAdapter adapter) {
        return adapter.mContext;
    }

    public static String getAuthorId(UgcCollectionRecyclerViewAdapter adapter) {
        return adapter.mAuthorId;
    }

    public static String getPageTab(UgcCollectionRecyclerViewAdapter adapter) {
        return adapter.mPageTab;
    }

    public static String getPageTag(UgcCollectionRecyclerViewAdapter adapter) {
        return adapter.mPageTag;
    }

    /**
     * Returns the base adapter's context field rather than mContext; applyTheme uses it to load
     * the row background.
     */
    public static Context getBaseContext(UgcCollectionRecyclerViewAdapter adapter) {
        return adapter.context;
    }

    /**
     * One collection row; it keeps the bound entity so that listeners created at bind time can
     * read it when tapped.
     */
    class CollectionItemViewHolder extends BaseViewHolder {
        RelativeLayout mRoot;
        TextView durationText; // 时长文字
        MTextView titleText; // 标题
        TextView publishTimeText;
        ImageView posterImage; // 封面
        ImageView moreImage;
        TextView playCountText; // 播放数量
        TextView videoCountText; // 视频合集的数量

        int horizontalPadding;
        int verticalPadding;

        public FeedCollectionEntity entity;

        public CollectionItemViewHolder(View root) {
            super(root);
            // Converts 15dp and 9dp to pixels once per holder, so every bind reuses the results.
            horizontalPadding = ScreenUtils.dip2px(getContext(UgcCollectionRecyclerViewAdapter.this), 15);
            verticalPadding = ScreenUtils.dip2px(getContext(UgcCollectionRecyclerViewAdapter.this), 9);
            mRoot = (RelativeLayout) root.findViewById(R.id.root_layout);
            // Tagging the root with the holder lets code that holds only the view reach the
            // holder.
            mRoot.setTag(this);
            durationText = (TextView) mRoot.findViewById(R.id.duration_text);
            titleText = (MTextView) mRoot.findViewById(R.id.video_list_item_title);
            playCountText = (TextView) mRoot.findViewById(R.id.video_list_item_amount);
            publishTimeText = (TextView) mRoot.findViewById(R.id.tv_topic_publish_time);
            posterImage = (ImageView) mRoot.findViewById(R.id.recommend_holder_image);
            posterLoading = false;
            posterImage.setVisibility(View.VISIBLE);
            videoCountText = (TextView) mRoot.findViewById(R.id.video_count);
            moreImage = (ImageView) mRoot.findViewById(R.id.more_img);
        }

        public UgcCollectionRecyclerViewAdapter getAdapter(){
            return UgcCollectionRecyclerViewAdapter.this;
        }

        @Override
        public void onBind(int position,Object data) {
            // Data that is not a FeedCollectionEntity makes this cast throw ClassCastException.
            bindItem(position,(FeedCollectionEntity) data);
        }

        public void bindItem(int position, FeedCollectionEntity entity) {
            // The first row gets no top padding, while later rows get 9dp above and every row 9dp
            // below, so adjacent rows sit 18dp apart with 15dp on each side.
            int padding = position == 0 ? 0 : verticalPadding;
            mRoot.setPadding(horizontalPadding, padding, horizontalPadding, verticalPadding);
            this.entity = (FeedCollectionEntity) data;
            prepareEntity();

            applyTheme();

            titleText.reset();
            titleText.setText(this.entity.title);
            playCountText.setVisibility(TextUtils.isEmpty(this.entity.totalPlayCntText) ? View.GONE : View.VISIBLE);
            playCountText.setText(this.entity.totalPlayCntText);
            publishTimeText.setText(this.entity.getUpdateTime());

            // 视频合集的数量
            videoCountText.setText(getVideoCountText());
            // The author id is set before the show log below, which receives the whole entity.
            this.entity.authorId = getAuthorId(UgcCollectionRecyclerViewAdapter.this);
            // hasShowed lives on the entity, so the show event fires once per entity even when
            // rows are recycled and rebound.
            if (!this.entity.hasShowed) {
                this.entity.hasShowed = true;
                KPILog.sendTopicGateLog("show",false,this.entity);
            }
            loadPoster(this.entity);
            if (this.entity.shareEntity == null) {
                moreImage.setVisibility(View.GONE);
            }
            // New listeners are made on every bind; they keep the holder, not the entity, and read
            // holder.entity when tapped.
            mRoot.setOnClickListener(new CollectionItemClickListener(this));
            moreImage.setOnClickListener(new CollectionShareClickListener(this));
        }

        private void applyTheme() {
            mRoot.setBackground(getBaseContext(UgcCollectionRecyclerViewAdapter.this)
                    .getResources().getDrawable(R.drawable.detail_item_selector_bg));
            SkinViewUtils.setTextColor2(getContext(UgcCollectionRecyclerViewAdapter.this), titleText, R.color.color_tx2);
            SkinViewUtils.setTextColor2(getContext(UgcCollectionRecyclerViewAdapter.this), playCountText, R.color.color_tx4);
            SkinViewUtils.setTextColor2(getContext(UgcCollectionRecyclerViewAdapter.this), publishTimeText, R.color.color_tx4);
        }

        private void loadPoster(FeedCollectionEntity entity) {
            posterLoading = true;
            ImageLoaderUtil.displayImage(getContext(UgcCollectionRecyclerViewAdapter.this), this.entity.getPoster(), posterImage, mOptions);
        }

        /**
         * Counts above 99 are capped: 150 gives "99+", 99 gives "+99" and 7 gives "+7".
         */
        private String getVideoCountText() {
            if (entity.getVideoCount() > 99) {
                return "99+";
            }
            return "+" + entity.getVideoCount();
        }

        /**
         * Stamps the row position, a fixed "authordetail" tab and the adapter's page tag on the
         * entity. The page entry is copied only when the context is a UgcActivity and is otherwise
         * left unchanged.
         */
        private void prepareEntity() {
            entity.mItemPosition = this.position;
            entity.mTab = "authordetail";
            entity.tag = getPageTag(UgcCollectionRecyclerViewAdapter.this);
            if (getContext(UgcCollectionRecyclerViewAdapter.this) != null && getContext(UgcCollectionRecyclerViewAdapter.this) instanceof UgcActivity) {
                entity.mPageEntry = ((UgcActivity) getContext(UgcCollectionRecyclerViewAdapter.this)).mPageEntry;
            }
        }
    }

    public UgcCollectionRecyclerViewAdapter(Context context, List<FeedCollectionEntity> collections, String tab, String pageTag, String pageEntry, String protag, String authorId) {
        super(context, collections);
        mContext = context;
        mPageTab = tab;
        mPageTag = pageTag;
        mPageEntry = pageEntry;
        mProtag = protag;
        mAuthorId = authorId;
        // Posters get rounded corners of 5 and show the same drawable while loading and on
        // failure.
        mOptions = new RequestOptions().bitmapTransform(new RoundCornerTransform(mContext, 5)).placeholder(R.drawable.ugc_feed_bg).error(R.drawable.ugc_feed_bg);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int feedType) {
        return createItemViewHolder(parent, feedType);
    }

    /**
     * Type 100 builds the footer and remembers it in loadMoreHolder; every other type builds a
     * collection row.
     */
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int feedType) {
        // 100 is the footer view type
        if (100 == feedType) {
            View footer = LayoutInflater.from(mContext).inflate(R.layout.fragment_loadmore, parent, false);
            loadMoreHolder = new FeedFooterViewHolder(mContext, footer);
            return loadMoreHolder;
        } else {
            View root = mInflater.inflate(R.layout.ugc_topic_list_item, parent, false);
            return new CollectionItemViewHolder(root);
        }
    }

    @Override
    public int getItemCount() {
        // Example: three collections give four rows, the last being the footer; an empty or null
        // list adds no footer.
        if (data != null && data.size() > 0) {
            return super.getItemCount() + 1;
        }
        return super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Any position past the last collection, which is the extra footer row, maps to type 100.
        if (position >= data.size()) {
            return 100;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        super.bindItem(holder, position);
        // For the footer, canLoadMore picks state 1 or 2; loadState must be set first, or this
        // throws NullPointerException.
        if (holder.getItemViewType() == 100) {
            if (loadState.canLoadMore) {
                showLoadingFooter();
            } else {
                showNoMoreFooter();
            }
        }
    }

    /**
     * Only stores the load-state model that is read when the footer is bound.
     */
    public void setOnItemSelectListener(TopicFeedModel loadState) {
        this.loadState = loadState;
    }

    /**
     * Both show*Footer methods act on the last footer holder created, so calling them before the
     * footer exists has no effect.
     */
    public void showLoadingFooter() {
        if (loadMoreHolder != null) {
            loadMoreHolder.setState(1);
        }
    }

    public void showNoMoreFooter() {
        if (loadMoreHolder != null) {
            loadMoreHolder.setState(2);
        }
    }
}
