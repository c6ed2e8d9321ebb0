/*
 * Shows a list of search link entries as cards, plus an optional trailing "more" cell, inside a
 * RecyclerView. getItemCount adds one slot when hasMore is set, getItemViewType marks that last
 * slot with moreViewType, and createItemViewHolder inflates either the card layout or the "more"
 * layout for it, with the adapter itself as click listener. MultiItemHolder fills the cover, title
 * and subtitle, and the first time an entity is bound it copies search context from
 * multiResultEntity into the entity's tracking fields and sends a show log. setMultiResultEntity
 * has to be called before rows are bound, or item show logs are skipped.
 */
package com.baidu.haokan.app.feature.search;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.entity.BaseEntity;
import com.baidu.haokan.app.feature.search.entity.SearchLinkEntity;
import com.baidu.haokan.app.feature.search.entity.SearchMultiResultEntity;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.utils.FontsNetLoader;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.widget.glide.RoundCornerTransform;
import com.baidu.haokan.widget.recyclerview.BaseRecyclerViewAdapter;
import com.baidu.haokan.widget.recyclerview.BaseViewHolder;
import com.baidu.haokan.widget.recyclerview.DefaultViewHolder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.lorvidor.elvetor.R;

import java.util.List;

public class SearchMultiAdapter extends BaseRecyclerViewAdapter<List<SearchLinkEntity>, Object, BaseViewHolder> {

    public RequestOptions requestOptions;

    public SearchMultiAdapter(Context context, List<SearchLinkEntity> datas) {
        super(context, datas);
        // Shared by every holder: caches all image variants, shows the same drawable as
        // placeholder and on error, and rounds corners with a RoundCornerTransform built with the
        // value 5.
        requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.search_feed_bg)
                .error(R.drawable.search_feed_bg).dontAnimate().transform(new RoundCornerTransform(Application.get(),5));

    }

    /**
     * View type returned only for the trailing slot; createItemViewHolder treats every other type
     * as a normal card, so this value must not collide with what the base adapter returns for
     * cards. moreLogShown limits the "more" show log to one per adapter instance.
     */
    public int moreViewType = 1000;
    public int layoutType = 1;
    public boolean moreLogShown = false;
    public boolean hasMore = false;

    @Override
    public int getItemViewType(int position) {
        // With 3 entries and hasMore set, getItemCount gives 4, so position 3 becomes the "more"
        // cell and positions 0 to 2 are cards.
        if (hasMore && position == getItemCount() - 1) {
            return moreViewType;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    /**
     * Returns null for any position at or past the data size, which is what the "more" slot gets.
     */
    public SearchLinkEntity getItemAt(int position) {
        if (data != null && position < data.size()) {
            return data.get(position);
        }
        return null;
    }

    public SearchMultiResultEntity multiResultEntity;

    /**
     * Supplies the template name and the searchFrom, entry and query values copied into each
     * item's log; while it is null the item show logs are not sent and the "more" log gets an
     * empty template name.
     */
    public void setMultiResultEntity(SearchMultiResultEntity multiResultEntity) {
        this.multiResultEntity = multiResultEntity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType != moreViewType) {
            View mView = mInflater.inflate(R.layout.search_multi_item_layout, parent, false);
            mView.setOnClickListener(this);
            return new MultiItemHolder(mView);
        } else {
            View mView = mInflater.inflate(R.layout.search_mini_more_item, parent, false);
            mView.setOnClickListener(this);
            DefaultViewHolder holder = new DefaultViewHolder(mView);
            // Logged when the holder is created, not when it is bound, so a recycled "more" holder
            // does not send it again.
            if (!moreLogShown) {
                moreLogShown = true;
                KPILog.sendMultiMoreVideoShowLog(multiResultEntity == null ? "" : multiResultEntity.mTplName, "searchresults", "zonghe");
            }
            return holder;
        }
    }

    @Override
    public int getItemCount() {
        if (data == null || data.size() == 0) {
            return 0;
        }

        // one extra slot for the "more" item
        return hasMore ? data.size() + 1 : data.size();
    }

    /**
     * Does not notify the adapter, so the caller must refresh the list for the extra slot to
     * appear or disappear.
     */
    public void setHasMore(boolean more) {
        hasMore = more;
    }

    public class MultiItemHolder extends BaseViewHolder {
        public ImageView coverImage;
        public TextView mTitle;
        public TextView subtitleView;

        public MultiItemHolder(View itemView) {
            super(itemView);
            initView();
        }

        private void initView(){
            coverImage = (ImageView) findView(R.id.multi_video_cover);
            mTitle = (TextView)findView(R.id.multi_title);
            subtitleView = (TextView)findView(R.id.multi_sub_title);
        }

        @Override
        public void onBind(int position, Object item) {
            bindData(position,(SearchLinkEntity)item);
        }

        /**
         * Each view is set only when its value is non-empty, so a recycled holder keeps the
         * previous item's image or text if the new entity leaves that value empty.
         */
        public void bindData(int position, SearchLinkEntity item) {
            this.position = position;
            this.data = item;
            // Position and entity are still stored before this early return on a null entity.
            if (this.data == null) return;
            if (coverImage != null && !TextUtils.isEmpty(item.coverUrl)) {
                HaokanGlide.with(context).load(item.coverUrl).apply(requestOptions).transition( new DrawableTransitionOptions().crossFade(300)).into(coverImage);
            }
            if (mTitle != null && !TextUtils.isEmpty(item.title)) {
                SkinViewUtils.setTextColor2(mTitle.getContext(), mTitle, R.color.color_tx2);
                mTitle.setText(item.title);
                Context mContext = mTitle.getContext();
                if (FontsNetLoader.canUseFonts && mContext != null) {
                    Typeface typeface = FontsNetLoader.getInstance(mContext).getTypeface();
                    mTitle.setTypeface(typeface, Typeface.BOLD);
                }
            }
            if (subtitleView != null && !TextUtils.isEmpty(item.subtitle)) {
                SkinViewUtils.setTextColor2(subtitleView.getContext(), subtitleView, R.color.color_tx4);
                subtitleView.setText(item.subtitle);
            }
            // The logShowed flag lives on the entity, so rebinding the same entity after scrolling
            // does not log twice. The logged position is 1-based: adapter position 0 becomes "1".
            // authorEntity and videoEntity are replaced with new empty objects before the log is
            // sent.
            if (!item.mFte.logShowed && multiResultEntity != null) {
                item.pos=String.valueOf(position+1);
                item.mFte.tab = "searchresults";
                item.mFte.tag = "zonghe";
                item.mFte.videoType = "long_video";
                item.mFte.searchFrom = multiResultEntity.mFte.searchFrom;
                item.mFte.entry = multiResultEntity.mFte.entry;
                item.mFte.query = multiResultEntity.mFte.query;
                item.authorEntity = new BaseEntity.AuthorEntity();
                item.videoEntity = new BaseEntity.VideoEntity();
                item.mFte.tplName = multiResultEntity.mTplName;
                item.mFte.resource = item.resource;
                KPILog.sendShowLog(item.mFte);
                item.mFte.logShowed = true;
            }
        }
    }
}
