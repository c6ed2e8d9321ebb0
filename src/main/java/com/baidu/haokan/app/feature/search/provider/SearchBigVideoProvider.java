/*
 * Renders one large video card in a search result list. createViewHolder inflates the card layout
 * and caches its child views in BigVideoViewHolder, and onBind hands each entity to bindItem.
 * bindItem copies the page context and the item position onto the entity and its nested objects.
 * It sends a show log at most once per entity, then fills in the cover, author, title, play count,
 * duration and publish date. A tap on the card opens the video detail screen through jumpToDetail,
 * and a tap on the bottom area opens the author's page when the entity has an author command.
 */
package com.baidu.haokan.app.feature.search.provider;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.search.SearchBigVideoEntity;
import com.baidu.haokan.app.feature.search.base.ItemDelegate;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.video.detail.VideoDetailActivity;
import com.baidu.haokan.app.feature.video.detail.VideoTitleView;
import com.baidu.haokan.app.view.AuthorImageView;
import com.baidu.haokan.app.view.PlayCountAndTimeView;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.businessutil.ReadLog;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.widget.glide.RoundCornerTransform;
import com.baidu.rm.utils.TimeUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

public class SearchBigVideoProvider extends ItemDelegate<SearchBigVideoEntity, BaseViewHolder> {
    private String mPageTab;
    private String mPageTag;
    private String mPageEntry;
    /**
     * The query and page fields are set only in the constructor; bindItem writes them onto every
     * entity, and the click and detail calls reuse them.
     */
    private String query;
    private RequestOptions requestOptions;
    private String mFrom;

    @Override
    public BaseViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Passing false leaves attaching the view to the list; the parent is passed only so the
        // root's layout params are resolved.
        return new BigVideoViewHolder(getContext(), layoutInflater.inflate(R.layout.search_big_video_item, viewGroup, false));
    }

    @Override
    public void onBind(BaseViewHolder BaseViewHolder, SearchBigVideoEntity SearchBigVideoEntity, int itemPosition) {
        // The cast assumes the holder came from createViewHolder above; any other BaseViewHolder
        // subtype would throw ClassCastException here.
        bindItem((BigVideoViewHolder) BaseViewHolder, SearchBigVideoEntity, itemPosition);
    }

    public SearchBigVideoProvider(String query, String pageTab, String pageTag, String pageEntry, String from) {
        this.query = query;
        this.mPageTab = pageTab;
        this.mPageTag = pageTag;
        this.mPageEntry = pageEntry;
        mFrom = from;
        // Built once and shared by every bind: it caches all disk variants, shows the same gray
        // drawable while loading and on error, turns off Glide's default animation and rounds
        // corners with radius 8.
        requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.bg_rect_corner_8_f7f7f7)
                .error(R.drawable.bg_rect_corner_8_f7f7f7)
                .dontAnimate()
                .transform(new RoundCornerTransform(Application.get(), 8));
    }

    public void bindItem(final BigVideoViewHolder holder, final SearchBigVideoEntity entity, int mItemPosition) {

        // The entity is changed in place on every bind, not once, so a rebound entity always
        // carries this provider's page context.
        entity.mTab = mPageTab;
        entity.vEntity.contentTag = mPageTag;
        entity.mShowDislike = true;

        entity.mFte.tab = mPageTab;
        entity.mFte.tag = mPageTag;
        entity.mFte.query = query;
        entity.mFte.entry = mPageEntry;
        entity.mFte.searchFrom = mFrom;
        entity.mDataPosition = 0;
        entity.mFte.postindex = 1;
        entity.mFte.type = "video";
        entity.mFte.tplName = entity.vEntity.tplName;
        entity.vEntity.mFte.tab = mPageTab;
        entity.vEntity.mFte.searchFrom = mFrom;
        entity.vEntity.videoStatisticsEntity.tab = mPageTab;
        entity.vEntity.videoStatisticsEntity.preTab = mPageEntry;
        entity.vEntity.query = query;
        entity.vEntity.mFte.tplName = entity.vEntity.tplName;
        entity.vEntity.type = "video";
        entity.vEntity.videoType = "video";
        // The log index is 1-based while the stored positions stay 0-based: item position 4 gives
        // index 5, and jumpToDetail later passes "4". mDataPosition and postindex above are fixed
        // at 0 and 1 whatever the position.
        entity.mFte.index = mItemPosition + 1;
        entity.mItemPosition = mItemPosition;
        entity.vEntity.itemPosition = mItemPosition;

        // The logShowed flag lives on the entity, so rebinding the same object after scrolling
        // does not resend the show log.
        if (!entity.mFte.logShowed) {
            KPILog.sendShowLog(entity.mFte);
            entity.mFte.logShowed = true;
        }
        SkinViewUtils.setBackgroundColor(getContext(), holder.rootLayout, R.color.color_bg1);
        // The cover uses the shared rounded options plus a 300 ms cross-fade; into on a recycled
        // ImageView cancels that view's earlier Glide request.
        HaokanGlide.with(getContext()).load(entity.vEntity.cover_src).apply(requestOptions)
                .transition(new DrawableTransitionOptions().crossFade(300))
                .into(holder.thumbView);
        holder.authorAvatar.setBackgroundRes(R.drawable.author_image_border);
        holder.authorAvatar.setImageData(entity.vEntity.author_icon, entity.vEntity.vTag);
        SkinViewUtils.setTextColor2(getContext(), holder.authorName, R.color.color_tx2);
        holder.authorName.setText(entity.vEntity.author);
        bindTitle(holder.titleView, entity);
        // Non-empty playcntText takes priority over playCnt. With no text, a count of 0 or less
        // hides the icon, the text and the first separator, and a count of 1200 shows "1200".
        if (TextUtils.isEmpty(entity.vEntity.playcntText)) {
            if (entity.vEntity.playCnt <= 0) {
                holder.playCountAndTime.setPlayCountImgVisibility(View.GONE);
                holder.playCountAndTime.setPlayCountTextVisibility(View.GONE);
                holder.playCountAndTime.setLineOneVisibility(View.GONE);
            } else {
                holder.playCountAndTime.setPlayCountImgVisibility(View.VISIBLE);
                holder.playCountAndTime.setPlayCountTextVisibility(View.VISIBLE);
                holder.playCountAndTime.setLineOneVisibility(View.VISIBLE);
                holder.playCountAndTime.setPlayCount(entity.vEntity.playCnt + "");
            }
        } else {
            try {
                // Numeric text of zero or less hides the count parts, yet the text is still set
                // after this block, so "0" is written but not shown.
                if (Integer.parseInt(entity.vEntity.playcntText) <= 0) {
                    holder.playCountAndTime.setPlayCountImgVisibility(View.GONE);
                    holder.playCountAndTime.setPlayCountTextVisibility(View.GONE);
                    holder.playCountAndTime.setLineOneVisibility(View.GONE);
                } else {
                    holder.playCountAndTime.setPlayCountImgVisibility(View.VISIBLE);
                    holder.playCountAndTime.setPlayCountTextVisibility(View.VISIBLE);
                    holder.playCountAndTime.setLineOneVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                // Non-numeric count text is still shown as is
                holder.playCountAndTime.setPlayCountImgVisibility(View.VISIBLE);
                holder.playCountAndTime.setPlayCountTextVisibility(View.VISIBLE);
                holder.playCountAndTime.setLineOneVisibility(View.VISIBLE);

            }
            // This runs on every path of the text branch, so non-numeric text left visible by the
            // catch is displayed unchanged.
            holder.playCountAndTime.setPlayCount(entity.vEntity.playcntText);
        }
        // An empty duration string hides the time and also the first separator, overriding the
        // VISIBLE set above for the play count.
        final String durationText = TimeUtils.formatSecondsString(entity.vEntity.duration);
        if (!TextUtils.isEmpty(durationText)) {
            holder.playCountAndTime.setTime(durationText);
            holder.playCountAndTime.setTimeVisibility(View.VISIBLE);
        } else {
            holder.playCountAndTime.setTimeVisibility(View.GONE);
            holder.playCountAndTime.setLineOneVisibility(View.GONE);
        }
        // The free-traffic marker and the second separator are hidden on every bind of this card.
        holder.playCountAndTime.setFreeTrafficVisibility(View.GONE);
        holder.playCountAndTime.setLineTwoVisibility(View.GONE);

        // Empty date text clears the view so a recycled holder does not keep the previous item's
        // date.
        if (!TextUtils.isEmpty(entity.vEntity.pubDateText)) {
            SkinViewUtils.setTextColor2(getContext(), holder.publishTimeView, R.color.color_tx4);
            holder.publishTimeView.setText(entity.vEntity.pubDateText);
        } else {
            holder.publishTimeView.setText("");
        }
        SkinViewUtils.setBackgroundColor(getContext(), holder.bottomBlankView, R.color.color_bg1);
        // The listeners are replaced on each bind and capture this bind's entity, so a recycled
        // holder opens the item it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToDetail(entity);
            }
        });
        holder.bottomBlankView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an author command, an author click is logged with author, videotype and vid
                // (empty strings when vEntity is null) and the command is dispatched through
                // SchemeBuilder; without one, the tap acts like a card tap.
                if (!TextUtils.isEmpty(entity.authorCmd)) {
                    List params = new ArrayList<>();
                    String author = entity.vEntity != null ? entity.vEntity.author : "";
                    String videoType = entity.vEntity != null ? entity.vEntity.videoType : "";
                    String vid = entity.vEntity != null ? entity.vEntity.vid : "";
                    params.add(new AbstractMap.SimpleEntry<String, String>("author", author));
                    params.add(new AbstractMap.SimpleEntry<String, String>("videotype", videoType));
                    KPILog.sendClickLog("author", "", mPageTab, mPageTag, "", vid, "", params);
                    new SchemeBuilder(entity.authorCmd).handle(getContext());
                } else {
                    jumpToDetail(entity);
                }
            }
        });
    }

    /**
     * Returns without touching the view when the view, entity or vEntity is null, leaving the
     * recycled view's old title in place.
     */
    private void bindTitle(VideoTitleView titleView, SearchBigVideoEntity entity) {
        if (titleView == null) {
            return;
        }
        if (entity == null || entity.vEntity == null) {
            return;
        }
        int tagColor = entity.bigVideoTagColor;
        String tagTitle = entity.bigVideoTag;
        // A tag equal to this fixed text forces tagColor to -1, the value that means no label, so
        // that entity gets a plain title even though its tag text is set.
        if(TextUtils.equals("直播中", entity.bigVideoTag)){
            tagColor = -1;
        }
        // A label needs both a color other than -1 and non-empty tag text. Because -1 as an int is
        // 0xFFFFFFFF, an opaque white tag color also falls back to the plain title.
        if (tagColor != -1 && !TextUtils.isEmpty(tagTitle)) {
            titleView.setTitleWithLabel(tagColor, tagTitle, entity.vEntity.title);
        } else {
            titleView.setTitle(entity.vEntity.title);
        }

    }

    /**
     * Looks up the child views once when the holder is created, so each bind only reads these
     * fields.
     */
    static class BigVideoViewHolder extends BaseViewHolder {
        public ConstraintLayout rootLayout;
        public View bottomBlankView;
        public ImageView thumbView;
        public AuthorImageView authorAvatar;
        public TextView authorName;
        public TextView publishTimeView;
        public PlayCountAndTimeView playCountAndTime;
        public VideoTitleView titleView;

        public BigVideoViewHolder(Context context, View view) {
            super(context, view);
            rootLayout = (ConstraintLayout) view.findViewById(R.id.search_result_big_video_root);
            thumbView = (ImageView) view.findViewById(R.id.big_video_thumb);
            authorAvatar = (AuthorImageView) view.findViewById(R.id.author_avatar_layout);
            authorName = (TextView) view.findViewById(R.id.big_author_name);
            publishTimeView = (TextView) view.findViewById(R.id.big_publish_time);
            playCountAndTime = (PlayCountAndTimeView) view.findViewById(R.id.video_info_parent);
            titleView = (VideoTitleView) view.findViewById(R.id.big_video_title);
            // Kept as a plain View because bindItem only sets its background and click listener.
            bottomBlankView = view.findViewById(R.id.big_bottom_blank_layout);
        }
    }


    /**
     * Does nothing when vEntity or its url is null, so taps on such items are ignored; otherwise
     * the read log is sent before the detail screen starts, with the 0-based position passed as a
     * string.
     */
    private void jumpToDetail(SearchBigVideoEntity entity) {
        if (entity.vEntity != null && entity.vEntity.url != null) {
            ReadLog.get().sendReadLog(entity.vEntity);
            VideoDetailActivity.startVideoDetailActivity(getContext(), entity.vEntity.url, "", entity.vEntity.vid, mPageTab, mPageTag,
                    null, false, query, entity.vEntity.duration, String.valueOf(entity.mItemPosition), entity.vEntity.tplName, false);
        }
    }
}
