/*
 * Shows an author's paid video columns as a scrolling list, with a load-more footer row after the
 * items whenever the list is non-empty. Each row shows the column title, its total chapter count,
 * either an update line or a done line, and a rounded poster loaded with Glide. Tapping a row
 * opens the column detail screen and sends a "read" statistics event. The first bind of each item
 * sends a "show" event. The model passed to setLoadMoreListener decides whether the footer shows
 * its loading state or its end state.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.haokan.app.feature.minivideo.viewholder.FeedFooterViewHolder;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.video.StatisticsEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.widget.base.MTextView;
import com.baidu.haokan.newhaokan.view.column.activity.ColumnDetailActivity;
import com.baidu.haokan.widget.glide.RoundCornerTransform;
import com.baidu.haokan.widget.recyclerview.BaseGalleryAdapter;
import com.baidu.haokan.widget.recyclerview.BaseViewHolder;
import com.baidu.rm.utils.DisplayUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lorvidor.elvetor.R;

import java.util.List;

public class UgcColumnAdapter extends BaseGalleryAdapter {
    public Context mContext;
    public String mPageTab = "";
    public String mPageTag = "";
    public String mPageEntry = "";
    public String mProtag = "";

    public RequestOptions mOptions;
    public PayColumnModel loadMoreListener;
    public FeedFooterViewHolder footerViewHolder;
    public boolean isFollowed;
    public String author;
    public String authorId;

    public UgcColumnAdapter(Context context, List<PayColumnItem> itemLists, String pageTab, String pageTag, String pageEntry, String protag, boolean followed, String author, String authorId) {
        super(context, itemLists);
        mContext = context;
        this.mPageTab = pageTab;
        this.mPageTag = pageTag;
        this.mPageEntry = pageEntry;
        this.mProtag = protag;
        this.isFollowed = followed;
        this.author = author;
        this.authorId = authorId;
        // Built once and shared by all rows: it rounds poster corners with a radius argument of 5
        // and uses the same drawable as the placeholder and the error image.
        mOptions = RequestOptions.bitmapTransform(new RoundCornerTransform(mContext,5)).placeholder(R.drawable.ugc_feed_bg).error(R.drawable.ugc_feed_bg);
    }

    // View type 100 is the load-more footer
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (100 == viewType) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.fragment_loadmore, parent, false);
            // Only the most recently created footer holder is kept; showFooterLoading and
            // showFooterEnd act on it and do nothing before one exists.
            footerViewHolder = new FeedFooterViewHolder(mContext, v);
            return footerViewHolder;

        }
        return new ColumnViewHolder(mInflater.inflate(R.layout.ugc_column_list_item, parent, false));
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the footer only when there is at least one item, so an empty list has
        // no footer row.
        if(data != null && ((List<PayColumnItem>) data).size() > 0) {
            return super.getItemCount() + 1;
        }
        return super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Any position past the last item is the footer slot. For example, with 3 items the count
        // is 4 and position 3 returns 100.
        if (position >= ((List<PayColumnItem>)data).size()) {
            return 100;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void bindItem(BaseViewHolder vh, int position) {
        super.bindItem(vh, position);
        if (vh.getItemViewType() == 100) {
            // setLoadMoreListener must be called before the footer is first bound, because its
            // canLoadMore flag picks the footer state here.
            if (loadMoreListener.canLoadMore) {
                showFooterLoading();
            } else {
                showFooterEnd();
            }
        }
    }

    public void setLoadMoreListener(PayColumnModel model) {
        this.loadMoreListener = model;
    }

    public void showFooterLoading() {
        if (this.footerViewHolder != null) {
            // Passes state 1 to the footer; showFooterEnd passes state 2 instead.
            footerViewHolder.setState(1);
        }
    }

    public void showFooterEnd() {
        if (this.footerViewHolder != null) {
            footerViewHolder.setState(2);
        }
    }

    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object object = v.getTag();
            // The tag is the row's holder, set in its constructor, so the click can read the item
            // bound to that row.
            if (object instanceof ColumnViewHolder) {
                ColumnViewHolder holder = (ColumnViewHolder) object;
                ColumnDetailActivity.startColumnDetailActivity(mContext, holder.columnItem.nid, mPageTab);
                sendColumnShowOrReadLog("read", holder);
            }
        }
    };

    class ColumnViewHolder extends BaseViewHolder<PayColumnItem> {
        public RelativeLayout mRoot;
        public MTextView titleView;
        public ImageView posterImage;
        public TextView leftTextView;
        public TextView rightTextView;
        public PayColumnItem columnItem;
        /**
         * Converted from 15dp and 9dp once per holder, using the adapter's context.
         */
        public int horizontalPadding = DisplayUtils.dip2px(mContext, 15f);
        public int verticalPadding = DisplayUtils.dip2px(mContext, 9f);

        public ColumnViewHolder(View v) {
            super(v);
            mRoot = (RelativeLayout) v.findViewById(R.id.root_layout);
            // The holder is stored as the tag so that itemClickListener can recover it from the
            // clicked view.
            mRoot.setTag(this);
            mRoot.setOnClickListener(itemClickListener);
            titleView = mRoot.findViewById(R.id.column_list_item_title);
            leftTextView = mRoot.findViewById(R.id.text_left_tv);
            rightTextView = mRoot.findViewById(R.id.text_right_tv);
            posterImage = mRoot.findViewById(R.id.column_holder_image);
        }


        @Override
        public void onBind(int position, PayColumnItem item) {
            bindData(position, item);
        }

        public void bindData(int position, PayColumnItem item) {
            // The first row gets no top padding and every later row gets verticalPadding. Bottom
            // padding is verticalPadding for all rows, so rows after the first are separated by
            // both amounts.
            int topPadding = position == 0 ? 0 : verticalPadding ;
            mRoot.setPadding(horizontalPadding,topPadding,horizontalPadding,verticalPadding);
            this.columnItem = item;
            // Runs on every bind, so a reused row has its background and text colours set again.
            applyTheme();
            titleView.applyTextSize();
            titleView.setText(this.columnItem.title);
            leftTextView.setText(String.format(mContext.getString(R.string.pay_video_column_num), this.columnItem.chapterNumTotal));
            String newChapter;
            // For example, with chapterNum 5 and chapterNumTotal 12 the update string is formatted
            // with 5. With 12 of 12, or more, the done string is shown instead.
            if (this.columnItem.chapterNum < this.columnItem.chapterNumTotal) {
                newChapter = String.format(mContext.getString(R.string.pay_video_column_update), this.columnItem.chapterNum);
            } else {
                newChapter = mContext.getString(R.string.pay_video_column_done);
            }
            rightTextView.setText(newChapter);

            Glide.with(mContext)
                    .asBitmap()
                    .apply(mOptions)
                    .load(this.columnItem.poster)
                    .into(posterImage);

            mRoot.setOnClickListener(itemClickListener);
            // The flag lives on the item rather than the holder, so scrolling back to a row that
            // is bound again does not send a second "show" event for the same item object.
            if (!columnItem.hasShowed) {
                columnItem.hasShowed = true;
                sendColumnShowOrReadLog("show", this);
            }
        }

        private void applyTheme() {
            mRoot.setBackground(context.getResources().getDrawable(R.drawable.detail_item_selector_bg));
            SkinViewUtils.setTextColor2(mContext, titleView, R.color.color_tx2);
            SkinViewUtils.setTextColor2(mContext, leftTextView, R.color.color_tx4);
            SkinViewUtils.setTextColor2(mContext, rightTextView, R.color.color_tx4);
        }
    }

    public void sendColumnShowOrReadLog(String action, ColumnViewHolder viewHolder) {
        StatisticsEntity kpiEntity = new StatisticsEntity();
        // The index is the holder's position plus one, so the first row is sent as 1.
        kpiEntity.index = viewHolder.position + 1;
        kpiEntity.vid = viewHolder.columnItem.nid;
        kpiEntity.author = author;
        // is_buy is true only when payStatus equals 2. The author fields and the followed flag
        // come from the constructor and are the same for every row.
        kpiEntity.is_buy = viewHolder.columnItem.payStatus == 2;
        kpiEntity.is_followed = this.isFollowed;
        kpiEntity.authorId = authorId;

        KPILog.sendUgcColumnShowOrReadLog(action, mPageTab, mPageTag, kpiEntity);
    }
}
