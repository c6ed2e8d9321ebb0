/*
 * Binds hot-search entries into a RecyclerView and picks one of three row layouts from each
 * entry's template name. getItemViewType maps "hotsearch_image" to 1, "hotsearch_long_text_image"
 * and "hotsearch_text" to 3, and anything else to 2. onCreateViewHolder inflates the layout and
 * picks the holder class from that same number, so the two methods must stay in step. Both holders
 * shorten titles and send one display log per entry, guarded by the entry's isShowed flag, which
 * outlives view recycling.
 */
package com.baidu.haokan.app.feature.search.discover;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.widget.RoundBackgroundSpan;
import com.baidu.haokan.widget.glide.RoundCornerTransform;
import com.baidu.haokan.widget.recyclerview.BaseRecyclerViewAdapter;
import com.baidu.haokan.widget.recyclerview.BaseViewHolder;
import com.baidu.rm.utils.DisplayUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestOptions;
import com.lorvidor.elvetor.R;

import java.util.List;

public class HotSearchViewAdapter extends BaseRecyclerViewAdapter {
    /**
     * Shared by every picture row: caches on disk, center-crops, shows search_feed_bg while
     * loading and on error, and rounds corners with a radius of 5.
     */
    public static final RequestOptions imageOptions = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().placeholder(R.drawable.search_feed_bg)
            .error(R.drawable.search_feed_bg)
            .transform(new RoundCornerTransform(Application.get(), 5));

    public HotSearchViewAdapter(Context context, List<SearchHotSearchEntity.SearchHotSearchItemEntity> list) {
        super(context, list);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = null;
        // These numbers must match getItemViewType: 1 gets the picture layout, 3 the long-text
        // layout, and any other value the plain layout.
        if (viewType == 1) {
            itemView = mInflater.inflate(R.layout.search_discover_hot_search_item_with_pic_layout, viewGroup, false);
        } else if (viewType == 3) {
            itemView = mInflater.inflate(R.layout.search_discover_hot_search_item_long_text_layout, viewGroup, false);
        } else {
            itemView =  mInflater.inflate(R.layout.search_discover_hot_search_item_layout, viewGroup, false);
        }

        // The adapter itself is the click listener for every row, so no holder sets its own.
        itemView.setOnClickListener(this);
        if (viewType == 3) {
            return new HotSearchLongTitleViewHolder(itemView);
        } else {
            // Types 1 and 2 share this holder; the type is passed so the holder knows whether the
            // picture views exist.
            return new HotSearchViewHolder(itemView, viewType);
        }
    }

    @Override
    public SearchHotSearchEntity.SearchHotSearchItemEntity getItem(int position) {
        // A position outside 0..size-1 makes List.get throw IndexOutOfBoundsException.
        return (SearchHotSearchEntity.SearchHotSearchItemEntity) ((List) data).get(position);
    }

    @Override
    public int getItemViewType(int position) {
        SearchHotSearchEntity.SearchHotSearchItemEntity entity = (SearchHotSearchEntity.SearchHotSearchItemEntity) ((List) data).get(position);
        // tplName must be non-null, because equals is called on it directly.
        if (entity.tplName.equals("hotsearch_image")) {
            return 1;
        } else if (entity.tplName.equals("hotsearch_long_text_image") || entity.tplName.equals("hotsearch_text")) {
            return 3;
        }
        return 2;
    }

    @Override
    public int getItemCount() {
        // Null data counts as an empty list, so no rows are requested.
        return data == null ? 0 : ((List) data).size();
    }

    public class HotSearchViewHolder extends BaseViewHolder {
        public ImageView imageView;
        public ImageView rightIconView;
        public TextView titleView;
        public int mViewType;

        @Override
        public void onBind(int position, Object itemEntity) {
            bindEntity(position, (SearchHotSearchEntity.SearchHotSearchItemEntity) itemEntity);
        }

        public HotSearchViewHolder(View itemView, int viewType) {
            super(itemView);
            mViewType = viewType;
            titleView = (TextView) itemView.findViewById(R.id.tv_search_discover_hot_search_item_title);
            // Only type 1 looks up the image views; for type 2 they stay null, which is why
            // bindEntity guards all image work with mViewType.
            if (mViewType == 1) {
                rightIconView = (ImageView) itemView.findViewById(R.id.iv_search_discover_hot_search_item_right_icon);
                imageView = (ImageView) itemView.findViewById(R.id.iv_search_discover_hot_search_img);
            }
        }

        public void bindEntity(int position, SearchHotSearchEntity.SearchHotSearchItemEntity entity) {
            if (entity.tplName.equals("hotsearch_image")) {
                RecyclerView.LayoutParams layoutParams =  (RecyclerView.LayoutParams) itemView.getLayoutParams();
                // Even positions get 3.5dp on the right and odd ones 3.5dp on the left, so an even
                // item and the odd item after it leave a 7dp gap when side by side. Both margins
                // are set each time because a recycled view may keep the other side's value.
                if (position % 2 == 0) {
                    //右边的间距
                    layoutParams.rightMargin = DisplayUtils.dip2px(HotSearchViewAdapter.this.context, 3.5f);
                    layoutParams.leftMargin = 0;
                } else {
                    //左边的间距
                    layoutParams.leftMargin = DisplayUtils.dip2px(HotSearchViewAdapter.this.context, 3.5f);
                    layoutParams.rightMargin = 0;
                }
                // The params are set again so the changed margins take effect in the next layout
                // pass.
                itemView.setLayoutParams(layoutParams);
                // Picture titles longer than 8 characters are cut, e.g. "ABCDEFGHIJ" (10) shows as
                // "ABCDEFGH...". Plain titles are never shortened.
                if (entity.title.length() > 8) {
                    titleView.setText(entity.title.substring(0, 8) + "...");
                } else {
                    titleView.setText(entity.title);
                }
            } else {
                titleView.setText(entity.title);
            }
            if (mViewType == 1) {
                if (!TextUtils.isEmpty(entity.image)) {
                    imageView.setVisibility(View.VISIBLE);
                    ImageLoaderUtil.displayRoundImage(imageView.getContext(), entity.image, imageView, 3);
                    // IllegalStateException and IllegalArgumentException from starting the request
                    // are ignored, so binding still goes on to the icon and logging steps.
                    try {
                        HaokanGlide.with(imageView.getContext()).load(entity.image).apply(imageOptions).into(imageView);
                    }catch (IllegalStateException | IllegalArgumentException e){}
                } else {
                    // GONE rather than INVISIBLE, so a row without a picture takes no space for
                    // it.
                    imageView.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(entity.rightIcon)) {
                    // The icon is shown before it loads and is hidden again only if loading fails.
                    // Visibility is reset on each bind because recycled holders may still carry
                    // the previous row's state.
                    rightIconView.setVisibility(View.VISIBLE);
                    ImageLoaderUtil.displayImageWithoutHolder(rightIconView.getContext(), entity.rightIcon, rightIconView,
                            new ImageLoaderUtil.LoadListener() {
                                @Override
                                public void onLoadingComplete(Drawable resource) {
                                }

                                @Override
                                public void onLoadingFailed(GlideException e, String url) {
                                    rightIconView.setVisibility(View.GONE);
                                }
                            });
                } else {
                    rightIconView.setVisibility(View.GONE);
                }
            }
            // The flag lives on the entity, so scrolling a row out and back logs it only once. The
            // reported position is 1-based: pos 0 is sent as "1".
            if (!entity.isShowed) {
                KPILog.sendHotSearchLog(
                        "display",
                        "rec",
                        "search_found",
                        entity.title,
                        String.valueOf(entity.pos + 1),
                        entity.tplName);
                entity.isShowed = true;
            }
        }
    }

    /**
     * Holder for type 3. It shows only a title, optionally followed by a coloured tag.
     */
    public class HotSearchLongTitleViewHolder extends BaseViewHolder {
        public TextView titleView;

        @Override
        public void onBind(int position, Object itemEntity) {
            bindEntity(position, (SearchHotSearchEntity.SearchHotSearchItemEntity) itemEntity);
        }

        public HotSearchLongTitleViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_search_discover_hot_search_item_title);
        }

        public void bindEntity(int position, SearchHotSearchEntity.SearchHotSearchItemEntity entity) {
            // The text colour is applied on every bind, so a recycled row always matches the
            // current skin.
            SkinViewUtils.setTextColor2(itemView.getContext(), titleView, R.color.color_tx2);
            setTitleText(entity.title, titleView, entity.tag, entity.tagColor);
            if (!entity.isShowed) {
                KPILog.sendHotSearchLog(
                        "display",
                        "rec",
                        "search_found",
                        entity.title,
                        String.valueOf(entity.pos + 1),
                        entity.tplName);
                entity.isShowed = true;
            }
        }


        public void setTitleText(final String title, TextView view, String tag, String tagColor) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            // The tag is drawn only when both tag and colour are non-empty. With a tag the title
            // limit is 8 characters, otherwise 10. For a 12-character title this gives 8
            // characters plus "..." with a tag, and 10 characters plus "..." without.
            boolean isUseful = !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(tagColor);
            int length = isUseful ? 8 : 10;
            String subTitle = title;
            // title must be non-null; its length is read without a check.
            if (title.length() > length) {
                subTitle = title.substring(0, length) + "...";
            }
            if (isUseful){
                spannableStringBuilder.append(subTitle).append(tag);
                int color;
                try {
                    // A colour string that Color.parseColor rejects falls back to color_ff4141.
                    color = Color.parseColor(tagColor);
                }catch (Exception e){
                    color = HotSearchViewAdapter.this.context.getResources().getColor(R.color.color_ff4141);
                }
                // The span covers only the tag at the end. For example, "ABCDEFGH..." (11)
                // followed by tag "hot" (3) spans 11 to 14. Every size is converted from dp to
                // pixels first. SPAN_EXCLUSIVE_EXCLUSIVE stops the span from spreading to text
                // inserted at its edges.
                spannableStringBuilder.setSpan(new RoundBackgroundSpan(HotSearchViewAdapter.this.context.getResources().getColor(com.baidu.ufosdk.R.color.white),
                        DisplayUtils.dip2px(HotSearchViewAdapter.this.context, 10),
                        color,
                        DisplayUtils.dip2px(HotSearchViewAdapter.this.context, 3),
                        DisplayUtils.dip2px(HotSearchViewAdapter.this.context, 2.5F),
                        DisplayUtils.dip2px(HotSearchViewAdapter.this.context, 1.5F),
                        DisplayUtils.dip2px(HotSearchViewAdapter.this.context, 0),
                        DisplayUtils.dip2px(HotSearchViewAdapter.this.context, 0),
                        DisplayUtils.dip2px(HotSearchViewAdapter.this.context, 2),
                        0, DisplayUtils.dip2px(HotSearchViewAdapter.this.context, 1)), spannableStringBuilder.length() - tag.length(), spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }else {
                spannableStringBuilder.append(subTitle);
            }
            // Replacing the whole text on each bind drops any span left from the row's previous
            // entry.
            view.setText(spannableStringBuilder);
        }
    }
}
