/*
 * Adapts a list of related-search word items into a two-layout RecyclerView. Each item's tplName
 * picks the view type: "big_image" becomes type 2 with a background picture, and any other value
 * becomes type 1. createWordItemViewHolder inflates the matching layout and routes item clicks to
 * the adapter. Each view holder keeps its type so that bind touches the background image only
 * where that view exists. The item list lives in the base adapter's data field and is read through
 * raw List casts.
 */
package com.baidu.haokan.app.feature.search;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.Application;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.widget.glide.RoundCornerTransform;
import com.baidu.haokan.widget.recyclerview.BaseRecyclerViewAdapter;
import com.baidu.haokan.widget.recyclerview.BaseViewHolder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestOptions;
import com.lorvidor.elvetor.R;

import java.util.List;

public class SearchHotWordAdapter extends BaseRecyclerViewAdapter {
    /**
     * The options are shared by every holder: the disk cache keeps all versions, images are
     * centre-cropped with a corner transform of 5, and the search_feed_bg drawable is shown while
     * loading and on error.
     */
    public static final RequestOptions requestOptions = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .centerCrop()
            .placeholder(R.drawable.search_feed_bg)
            .error(R.drawable.search_feed_bg)
            .transform(new RoundCornerTransform(Application.get(), 5));

    public static RequestOptions getRequestOptions() {
        return requestOptions;
    }

    public SearchHotWordAdapter(Context context, List<SearchRelationEntity.RelationItemEntity> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createWordItemViewHolder(parent, viewType);
    }

    public class WordItemViewHolder extends BaseViewHolder {
        public TextView nameText;
        public ImageView tagImage;
        public ImageView posImage;
        public ImageView bgImage;
        public int mViewType;

        /**
         * viewType must be the value returned by getItemViewType, because initView and bind use it
         * to decide whether the background image exists.
         */
        public WordItemViewHolder(View itemView, int viewType) {
            super(itemView);
            mViewType = viewType;
            initView();
        }

        private void initView() {
            nameText = (TextView)findView(R.id.word_display_name);
            tagImage = (ImageView)findView(R.id.word_hot_tag);
            posImage = (ImageView)findView(R.id.word_hot_pos);
            // bgImage is looked up only for type 2, so on type 1 holders it stays null and must
            // not be used.
            if (mViewType == 2) {
                bgImage = (ImageView) findView(R.id.word_hot_bg_pic);
            }
        }

        @Override
        public void onBind(int position, Object item) {
            bind(position, (SearchRelationEntity.RelationItemEntity) item);
        }

        public void bind(final int position, SearchRelationEntity.RelationItemEntity itemEntity) {
            nameText.setText(itemEntity.displayName);
            // Visibility is set on every bind because holders are recycled. Without the reset, a
            // tag shown for an earlier item would remain on an item that has no tag URL.
            if (!TextUtils.isEmpty(itemEntity.tagImageUrl)) {
                tagImage.setVisibility(View.VISIBLE);
                ImageLoaderUtil.displayImageWithoutHolder(tagImage.getContext(), itemEntity.tagImageUrl, tagImage, new ImageLoaderUtil.LoadListener() {
                    @Override
                    public void onLoadingComplete(Drawable resource) {

                    }

                    @Override
                    public void onLoadingFailed(GlideException e, String url) {
                        // A failed tag image load hides the view instead of leaving an empty gap.
                        tagImage.setVisibility(View.GONE);
                    }
                });
            } else {
                tagImage.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(itemEntity.posImage)) {
                posImage.setVisibility(View.VISIBLE);
                ImageLoaderUtil.displayImageWithoutHolder(posImage.getContext(), itemEntity.posImage, posImage, new ImageLoaderUtil.LoadListener() {
                    @Override
                    public void onLoadingComplete(Drawable resource) {

                    }

                    @Override
                    public void onLoadingFailed(GlideException e, String url) {
                        posImage.setVisibility(View.GONE);
                    }
                });
            } else {
                posImage.setVisibility(View.GONE);
            }

            // This guard keeps type 1 holders, whose bgImage is null, away from the background
            // code.
            if (mViewType == 2) {
                if (!TextUtils.isEmpty(itemEntity.bgImagerUrl)) {
                    bgImage.setVisibility(View.VISIBLE);
                    ImageLoaderUtil.displayRoundImage(bgImage.getContext(), itemEntity.bgImagerUrl, bgImage, 3);
                    // Errors thrown by this Glide load are caught and dropped, so a bad load
                    // leaves the image as it was rather than crashing the bind.
                    try {
                        HaokanGlide.with(bgImage.getContext()).load(itemEntity.bgImagerUrl).apply(getRequestOptions()).into(bgImage);
                    } catch (IllegalStateException e) {
                    } catch (IllegalArgumentException e) {
                    }
                } else {
                    bgImage.setVisibility(View.GONE);
                }
            }

        }
    }

    @Override
    public Object getItem(int position) {
        return getRelationItem(position);
    }

    public SearchRelationEntity.RelationItemEntity getRelationItem(int position) {
        // The position must lie within the current list; get throws for an index outside it.
        return (SearchRelationEntity.RelationItemEntity) ((List) data).get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // The layout is chosen per item. For example, tplName "big_image" yields 2 (background
        // layout), while "text" or "" yields 1.
        SearchRelationEntity.RelationItemEntity entity = (SearchRelationEntity.RelationItemEntity) ((List) data).get(position);
        // 大图类型使用带背景图的布局
        if (entity.tplName.equals("big_image")) {
            return 2;
        } else {
            return 1;
        }
    }

    public BaseViewHolder createWordItemViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == 2) {
            view = mInflater.inflate(R.layout.search_hotword_item_with_bg_pic_layout,
                    parent, false);
        } else {
            view = mInflater.inflate(R.layout.search_hotword_item_layout,
                    parent, false);
        }
        // Every item view sends its clicks to the adapter itself, which is what lets
        // SearchHotWordView receive onItemClick2.
        view.setOnClickListener(this);
        BaseViewHolder retVal = new WordItemViewHolder(view, viewType);
        return retVal;
    }

    @Override
    public int getItemCount() {
        // A null list, as passed by SearchHotWordView at construction, counts as zero items.
        return data == null ? 0 : ((List) data).size();
    }
}
