/*
 * A list delegate that renders one video search result: a rounded cover loaded through Glide,
 * title, author, play count or source, publish date and duration, plus a click that logs and then
 * opens the video. Entities whose tplName is "special_column_video" take their own path: they show
 * a colored column tag and report show and read events through reportVideoLog. Other entities use
 * FeedTimeLog and ReadLog. Each bind records the row position on the entity, and the show event is
 * sent once per entity, guarded by mFte.logShowed. query and entry are fixed when the provider is
 * built and are added to the special-column logs.
 */
package com.baidu.haokan.app.feature.search.provider;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.land.DetailActivity;
import com.baidu.haokan.app.feature.search.SearchResultAdapter;
import com.baidu.haokan.app.feature.search.SearchResultEntity;
import com.baidu.haokan.app.feature.search.base.BaseRecyclerAdapter;
import com.baidu.haokan.app.feature.search.base.ItemDelegate;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.video.detail.VideoDetailActivity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.businessutil.FeedTimeLog;
import com.baidu.haokan.external.kpi.businessutil.ReadLog;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.framework.widget.base.MTextView;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.widget.glide.RoundCornerTransform;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.TimeUtils;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lorvidor.elvetor.R;

import org.json.JSONObject;

public class SearchVideoItemProvider extends ItemDelegate<SearchResultEntity, SearchVideoItemProvider.VideoViewHolder> {

    public String query;

    public String mTab;

    public String mTag;

    public String entry;

    /**
     * Built once per provider and applied to every cover load: caches all data, uses
     * search_feed_bg as both placeholder and error image, center-crops, then rounds corners with
     * radius 5.
     */
    public RequestOptions mOptions;

    /**
     * Static accessors let the anonymous click listener read the provider's fields through
     * SearchVideoItemProvider.this.
     */
    public static String getTab(SearchVideoItemProvider provider) {
        return provider.mTab;
    }

    public static String getTag(SearchVideoItemProvider provider) {
        return provider.mTag;
    }

    public static String getQuery(SearchVideoItemProvider provider) {
        return provider.query;
    }

    public SearchVideoItemProvider(String query, String tab, String tag, String entry) {
        this.query = query;
        this.mTab = tab;
        this.mTag = tag;
        this.entry = entry;
        mOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.search_feed_bg)
                .centerCrop()
                .error(R.drawable.search_feed_bg)
                .transform(new RoundCornerTransform(Application.get(), 5));
    }

    @Override
    public VideoViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createVideoViewHolder(inflater, parent);
    }

    /**
     * The cover size is applied once, when the holder is created, not on each bind, because it
     * depends only on screen width.
     */
    public VideoViewHolder createVideoViewHolder(LayoutInflater inflater, ViewGroup parent) {
        VideoViewHolder holder = new VideoViewHolder(getContext(), inflater.inflate(R.layout.search_result_video_item_big, parent, false));
        holder.applyCoverSize();
        return holder;
    }

    @Override
    public void onBind(VideoViewHolder holder, SearchResultEntity item, int itemPosition) {
        bindVideoItem(holder, item, itemPosition);
    }

    public void bindVideoItem(VideoViewHolder holder, final SearchResultEntity entity, final int itemPosition) {
        RequestBuilder requestBuilder = HaokanGlide.with(getContext()).load(entity.vEntity.cover_src);
        RequestBuilder transition = requestBuilder.apply(mOptions).transition(new DrawableTransitionOptions().crossFade(300));
        // Both callbacks return false, so Glide still places the loaded image, or the error
        // drawable, into holder.image after a 300 ms cross-fade.
        transition.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model,
                                           Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).into(holder.image);
        SkinViewUtils.setBackground(getContext(), holder.rootLayout, R.drawable.detail_item_selector_bg);

        // The poster tag is shown only for special-column videos that have non-empty tag text;
        // otherwise it is hidden so a recycled row does not keep an old tag.
        if ("special_column_video".equals(entity.vEntity.tplName) && !TextUtils.isEmpty(entity.columnTagText)) {
            holder.posterTag.setVisibility(View.VISIBLE);
            holder.posterTag.setText(entity.columnTagText);

            GradientDrawable gradientDrawable = new GradientDrawable();
            // GradientDrawable takes x/y radius pairs for top-left, top-right, bottom-right and
            // bottom-left. This gives the top-left corner 5dp, the bottom-right 8dp, and square
            // corners elsewhere.
            gradientDrawable.setCornerRadii(new float[]{DisplayUtils.dip2pix(getContext(),5), DisplayUtils.dip2pix(getContext(),5), 0, 0, DisplayUtils.dip2pix(getContext(),8), DisplayUtils.dip2pix(getContext(),8), 0, 0});
            // An empty columnTagBG falls back to #FF4141. A non-empty value must be a color string
            // that Color.parseColor accepts, or it throws.
            gradientDrawable.setColor(TextUtils.isEmpty(entity.columnTagBG) ? Color.parseColor("#FF4141"): Color.parseColor(entity.columnTagBG));

            holder.posterTag.setBackground(gradientDrawable);
        } else {
            holder.posterTag.setVisibility(View.GONE);
        }

        String title = entity.vEntity.title;
        // The title and the highlighted author are written only through SearchResultAdapter, so
        // with any other adapter these views keep their previous text.
        BaseRecyclerAdapter<SearchResultEntity> adapter = getAdapter();
        SkinViewUtils.setTextColor2(getContext(), holder.titleText, R.color.color_tx2);
        if (adapter instanceof SearchResultAdapter) {
            ((SearchResultAdapter) adapter).setTextWithTag(title, holder.titleText, entity.tagText, entity.tagTextColor);
        }

        // resource must be non-null here, since equals is called on it. For "out" results the
        // amount view shows the source and the author view shows leadText. For all others they
        // show the play count and the author, each in color_tx4.
        if (entity.vEntity.resource.equals("out")) {
            if (!TextUtils.isEmpty(entity.source)) {
                holder.amountText.setText(entity.source);
                holder.amountText.setVisibility(View.VISIBLE);
            } else {
                holder.amountText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(entity.leadText)) {
                String author = entity.leadText;
                if (adapter instanceof SearchResultAdapter) {
                    ((SearchResultAdapter) adapter).highlightKeywords(author, holder.authorText);
                }
                holder.authorText.setVisibility(View.VISIBLE);
            } else {
                holder.authorText.setVisibility(View.GONE);
            }
        } else {
            if (TextUtils.isEmpty(entity.vEntity.playcntText)) {
                holder.amountText.setVisibility(View.GONE);
            } else {
                holder.amountText.setText(entity.vEntity.playcntText);
                SkinViewUtils.setTextColor2(getContext(), holder.amountText, R.color.color_tx4);
                holder.amountText.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(entity.vEntity.author)) {
                String author = entity.vEntity.author;
                SkinViewUtils.setTextColor2(getContext(), holder.authorText, R.color.color_tx4);
                if (adapter instanceof SearchResultAdapter) {
                    ((SearchResultAdapter) adapter).highlightKeywords(author, holder.authorText);
                }
                holder.authorText.setVisibility(View.VISIBLE);
            } else {
                holder.authorText.setVisibility(View.GONE);
            }
        }

        // The date is hidden when empty so a recycled row does not show another video's date.
        if (!TextUtils.isEmpty(entity.vEntity.pubDateText)) {
            holder.timeText.setText(entity.vEntity.pubDateText);
            SkinViewUtils.setTextColor2(getContext(), holder.timeText, R.color.color_tx4);
            holder.timeText.setVisibility(View.VISIBLE);
        } else {
            holder.timeText.setVisibility(View.GONE);
        }

        holder.durationText.setText(TimeUtils.formatSecondsString(entity.vEntity.duration));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click does nothing unless the entity has a video URL, even when a cmd is
                // present.
                if (entity == null || entity.vEntity == null || entity.vEntity.url == null) {
                    return;
                }
                // Special-column videos report the read through reportVideoLog with isRead true;
                // all others go through ReadLog.
                if (!"special_column_video".equals(entity.vEntity.tplName)) {
                    ReadLog.get().sendReadLog(entity.vEntity);
                } else {
                    reportVideoLog(entity, true);
                }
                // Navigation choice: a non-empty cmd is handed to SchemeBuilder. Without one,
                // videoShowType 2 with a vid opens DetailActivity with the cover, tab, tag and vid
                // in a Bundle. Any other case opens VideoDetailActivity with the URL, query,
                // duration and the 0-based row position as a string.
                if (TextUtils.isEmpty(entity.vEntity.cmd)) {
                    if (entity.videoShowType == 2 && !TextUtils.isEmpty(entity.vEntity.vid)) {
                        Bundle extras = new Bundle();
                        extras.putString("poster", entity.vEntity.cover_src);
                        extras.putString("preTab", getTab(SearchVideoItemProvider.this));
                        extras.putString("preTag", getTag(SearchVideoItemProvider.this));
                        extras.putString("vid", entity.vEntity.vid);
                        extras.putString("hasMore", "1");
                        DetailActivity.startActivityWithAnimation(getContext(), getTab(SearchVideoItemProvider.this), extras, null, 0, entity.vEntity.vid);
                    } else {
                        VideoDetailActivity.startVideoDetailActivity(getContext(), entity.vEntity.url, "", entity.vEntity.vid, getTab(SearchVideoItemProvider.this), "", false, getQuery(SearchVideoItemProvider.this), entity.vEntity.duration, String.valueOf(entity.mItemPosition));
                    }
                } else {
                    new SchemeBuilder(entity.vEntity.cmd).handle(getContext());
                }
            }
        });

        // mFte.index is 1-based; mItemPosition, which later appears in click and report logs,
        // stays 0-based.
        entity.mFte.index = itemPosition + 1;
        entity.mItemPosition = itemPosition;
        entity.vEntity.itemPosition = itemPosition;

        // The show event is sent once per entity; later binds of the same entity skip it because
        // logShowed is set right after.
        if (!entity.mFte.logShowed) {
            if (!"special_column_video".equals(entity.vEntity.tplName)) {
                FeedTimeLog.get().bind("searchresults", "", entity.mFte);
            } else {
                reportVideoLog(entity, false);
            }
            entity.mFte.logShowed = true;
        }
    }

    /**
     * Sends one "searchresults"/"zonghe" log for an entity: a read log when isRead is true, a show
     * log otherwise. Fields come from the entity plus the provider's query and entry.
     */
    private void reportVideoLog(SearchResultEntity entity, boolean isRead){
        JSONObject obj = new JSONObject();
        try {
            // Any exception while filling the object is swallowed, so the log is still sent with
            // the fields added before the failure.
            obj.put("source", entity.source);
            obj.put("tplname",entity.vEntity.tplName);
            obj.put("vid", entity.vEntity.vid);
            obj.put("query", query);
            obj.put("vtime", entity.vEntity.duration);
            obj.put("videotype", "video");
            obj.put("entry", entry);
            obj.put("author", entity.vEntity.author);
            obj.put("resource", entity.vEntity.resource);
            // index is the 0-based row position as a string, matching the value passed to
            // VideoDetailActivity.
            obj.put("index", String.valueOf(entity.mItemPosition));


        } catch (Exception e) {

        }

        if (isRead){
            KPILog.sendReadLog("", "searchresults", "zonghe", obj);
        }else{
            KPILog.sendShowLog("", "searchresults", "zonghe", obj);
        }

    }

    /**
     * Holds the row's views, looked up once by id when the holder is created.
     */
    static class VideoViewHolder extends BaseViewHolder {

        public ConstraintLayout rootLayout;

        public ImageView image;

        public TextView posterTag;

        public TextView durationText;

        public MTextView titleText;

        public MTextView authorText;

        public TextView amountText;

        public TextView timeText;

        public VideoViewHolder(Context context, View itemView) {
            super(context, itemView);
            rootLayout = (ConstraintLayout) itemView.findViewById(R.id.root_layout);
            // The cover view's id comes from com.sdk.R, not the app's R, unlike the other views.
            image = (ImageView) itemView.findViewById(com.sdk.R.id.image);
            posterTag = (TextView) itemView.findViewById(R.id.poster_tag);
            durationText = (TextView) itemView.findViewById(R.id.duration_text);
            titleText = (MTextView) itemView.findViewById(R.id.video_list_item_title);
            authorText = (MTextView) itemView.findViewById(R.id.video_list_item_author);
            amountText = (TextView) itemView.findViewById(R.id.video_list_item_amount);
            timeText = (TextView) itemView.findViewById(R.id.video_list_item_time);
        }

        // Cover width is 40% of the screen width; height follows at 0.56 of that width.
        public void applyCoverSize() {
            // With a 1080-pixel screen width, the cover is 432 pixels wide and (int)(432 × 0.56) =
            // 241 pixels tall. If the layout has no image view, the size is left unchanged.
            if (image != null) {
                ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
                layoutParams.width = (int) (ScreenManager.get().getScreenWidth() * 0.4);
                layoutParams.height = (int) (layoutParams.width * 0.56);
                image.setLayoutParams(layoutParams);
            }
        }
    }

}
