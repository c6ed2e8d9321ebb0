/*
 * Renders one video entry in the video detail list: it inflates the row layout, fills the cover,
 * duration or series, title, play count and author from the bound VideoEntity, and sets a click
 * that posts a launch event through VideoDetailLauncher. The caller sets isFirst, isEnd and
 * currentIndex before binding, because bindView reads them for the padding and the click index.
 * Each bind also refills mStatisticsEntity from the entity and hands it to FeedTimeLog once per
 * entity, guarded by the entity's logShowed flag. The nested holder caches the row's child views
 * and reapplies skin colours.
 */
package com.baidu.haokan.app.feature.video.detail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.video.StatisticsEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.launch.VideoDetailLauncher;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.businessutil.FeedTimeLog;
import com.baidu.haokan.external.kpi.prefs.BaseSharedPrefs;
import com.baidu.haokan.framework.widget.base.MTextView;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.TimeUtils;
import com.baidu.ubc.UbcEventReporter;
import com.bumptech.glide.load.engine.GlideException;
import com.lorvidor.elvetor.R;

/**
 * Style is fixed to VIDEO_ITEM by the constructor; mDataItem, mItemPosition and kpiReporter come
 * from the base class.
 */
public class VideoDetailListItem extends VideoDetailItem<VideoEntity> {
    /**
     * When both flags are set, isFirst wins in applyItemPadding; when both are false the row gets
     * the middle 9dp/9dp padding.
     */
    public boolean isFirst;
    public boolean isEnd;
    /**
     * Passed to postVideoEvent when the row is clicked.
     */
    public int currentIndex;      //当前列表位置
    /**
     * One instance per item, overwritten by initStatistics on every bind, so it always reflects
     * the last bound entity.
     */
    public StatisticsEntity mStatisticsEntity;

    public VideoDetailListItem() {
        super(VideoDetailStyle.VIDEO_ITEM);
        isEnd = false;
        isFirst = false;
        mStatisticsEntity = new StatisticsEntity();
    }

    @Override
    public View inflateView(Context context, LayoutInflater inflater, ViewGroup container) {

        // attachToRoot is false, so the list adds the row to the container itself.
        return inflater.inflate(R.layout.view_video_detail_list_item, container, false);
    }


    @Override
    public void bindView(final Context c, int position, LayoutInflater inflater, View view) {
        final Context context = c;
        // The holder must already be stored under tag_video_detail; if getTag returns null, the
        // first holder access throws NullPointerException.
        VideoDetailViewHolder holder = (VideoDetailViewHolder) view.getTag(R.id.tag_video_detail);
        // The cover is reset to the blank drawable before the asynchronous load, so a reused row
        // shows it until the new image arrives.
        SkinViewUtils.setImageDrawable2(context,holder.coverImage,R.drawable.bg_video_detail_list_blank);
        holder.titleText.applyTextSize();
        ImageLoaderUtil.displaySingleRoundImage(context, mDataItem.cover_src, holder.coverImage, 5,
                true, true,
                true, true, new ImageLoaderUtil.LoadListener() {
                    @Override
                    public void onLoadingFailed(GlideException reason, String loadExceptionMessage) {
                        // A failure goes to both the KPI log and the UBC reporter with the same
                        // page and source labels; only the KPI log also gets mItemPosition.
                        KPILog.sendPictureErrorLog("detail", "relate", mDataItem.cover_src, mDataItem.vid, mItemPosition, reason);
                        UbcEventReporter.reportGlideError("detail", "relate", mDataItem.cover_src, mDataItem.vid, reason);
                    }

                    @Override
                    public void onLoadingComplete(Drawable resource) {
                        if (kpiReporter != null) {
                            // position is the bind position captured from bindView, so only the
                            // row bound at position 3 ends the reporter, and only after its cover
                            // finishes loading.
                            if (position == 3) {
                                kpiReporter.onEnd();
                            }
                        }
                    }
                });

        // Long videos show the series text in the duration slot; other videos show their duration,
        // formatted from seconds.
        if (VideoDetailLauncher.isLongVideoType(mDataItem.type)) {
            holder.durationText.setText(mDataItem.series);
        } else {
            holder.durationText.setText(TimeUtils.formatSecondsString(mDataItem.duration));
        }
        holder.titleText.setText(mDataItem.title);
        // A play count text counts only if it is non-empty and not the literal "null" in any case;
        // for example, playcntText "NULL" with an empty channelPlaycntText falls through to
        // "0次播放".
        if ((!TextUtils.isEmpty(mDataItem.playcntText) && !("null").equals(mDataItem.playcntText.toLowerCase()))
                || (!TextUtils.isEmpty(mDataItem.channelPlaycntText) && !("null").equals(mDataItem.channelPlaycntText.toLowerCase()))) {
            // Long videos prefer channelPlaycntText when it is non-empty; otherwise playcntText is
            // set as it is.
            if (VideoDetailLauncher.isLongVideoType(mDataItem.type) && !TextUtils.isEmpty(mDataItem.channelPlaycntText)) {
                holder.playCountText.setText(mDataItem.channelPlaycntText);
            } else {
                holder.playCountText.setText(mDataItem.playcntText);
            }
        } else {
            holder.playCountText.setText("0次播放");
        }
        // GONE rather than INVISIBLE, so a missing author leaves no empty space.
        if(!TextUtils.isEmpty(mDataItem.author)){
            holder.authorText.setVisibility(View.VISIBLE);
            holder.authorText.setText(mDataItem.author);
        }else{
            holder.authorText.setVisibility(View.GONE);
        }
        // The listener is replaced on each bind and reads mDataItem and currentIndex when the
        // click happens, not when the row is bound.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click time is stored on the entity's statistics before the event is posted.
                mDataItem.videoStatisticsEntity.startTime = System.currentTimeMillis();
                VideoDetailLauncher.postVideoEvent(v.getContext(), mDataItem, currentIndex, false);
            }
        });
        applyItemPadding(holder, context);
        // Must run before the logShowed check so that tab and tag are filled when FeedTimeLog
        // binds the entity.
        initStatistics();
        // The flag sits on the entity, so rebinding the same entity does not register it with
        // FeedTimeLog a second time.
        if (!mDataItem.logShowed) {
            FeedTimeLog.get().bind(mStatisticsEntity.tab, mStatisticsEntity.tag, mStatisticsEntity);
            mDataItem.logShowed = true;
        }
        // Skin colours are reapplied at the end of every bind.
        applyTheme(context, view);
    }

    private void applyItemPadding(VideoDetailViewHolder holder, Context context) {
        ViewGroup container = holder.rootLayout;
        // Left and right padding are kept as they are; the first row gets 15dp top and 9dp bottom,
        // the last row 9dp top and 15dp bottom, and every other row 9dp on both.
        if (isFirst) {
            container.setPadding(container.getPaddingLeft(), DisplayUtils.dip2px(context, 15), container.getPaddingRight(), DisplayUtils.dip2px(context, 9));
        } else if (isEnd) {
            container.setPadding(container.getPaddingLeft(), DisplayUtils.dip2px(context, 9), container.getPaddingRight(), DisplayUtils.dip2px(context, 15));
        } else {
            container.setPadding(container.getPaddingLeft(), DisplayUtils.dip2px(context, 9), container.getPaddingRight(), DisplayUtils.dip2px(context, 9));
        }
    }

    private void initStatistics() {
        // Read from shared preferences on every bind; it falls back to an empty string if nothing
        // is stored.
        mStatisticsEntity.vsid = BaseSharedPrefs.getString("feed_video_vsid", "");
        // Long videos take the tab from the detail page for their type, an empty tag and the type
        // "long_video"; other videos use the entity's tab, or "detail" when it is empty, with the
        // tag "relate".
        if (VideoDetailLauncher.isLongVideoType(mDataItem.type)) {
            mStatisticsEntity.tab = VideoDetailLauncher.getDetailPage(mDataItem.type);
            mStatisticsEntity.tag = "";
            mStatisticsEntity.videoType = "long_video";
            mStatisticsEntity.name = mDataItem.title;
        } else {
            String tab = mDataItem.videoStatisticsEntity.tab;
            mStatisticsEntity.tab = TextUtils.isEmpty(tab) ? "detail" : tab;
            mStatisticsEntity.tag = "relate";
        }
        mStatisticsEntity.type = mDataItem.tplName;
        mStatisticsEntity.url = mDataItem.url;
        mStatisticsEntity.srchid = mDataItem.videoStatisticsEntity.srchid;
        mStatisticsEntity.vid = mDataItem.vid;
        mStatisticsEntity.recType = mDataItem.videoStatisticsEntity.recType;
        // index and postindex are always 1, and pos and style are always empty, whatever
        // currentIndex is.
        mStatisticsEntity.index = 1;
        mStatisticsEntity.postindex = 1;
        mStatisticsEntity.pos = "";
        mStatisticsEntity.title = mDataItem.title;
        mStatisticsEntity.style = "";
        mStatisticsEntity.isRecommend = mDataItem.videoStatisticsEntity.isRecommend;
        mStatisticsEntity.source = mDataItem.videoStatisticsEntity.source;
        mStatisticsEntity.duration = mDataItem.duration;
        mStatisticsEntity.val = mDataItem.video_src;
        mStatisticsEntity.author = mDataItem.author;
        mStatisticsEntity.recType = mDataItem.recType;
    }


    @Override
    public ViewHolder createViewHolder() {
        return new VideoDetailViewHolder();
    }


    @Override
    public void onViewAttached(View view) {
        super.onViewAttached(view);
    }


    /**
     * Caches the row's child views; bindViews applies the same skin colours as applyTheme when the
     * views are first found.
     */
    public static class VideoDetailViewHolder extends ViewHolder {
        public ConstraintLayout rootLayout;

        public ImageView coverImage;
        public TextView durationText;
        public MTextView titleText;
        public TextView authorText;
        public TextView playCountText;

        @Override
        public void bindViews(View view) {
            rootLayout = (ConstraintLayout) view.findViewById(R.id.root_layout);
            // The cover view id comes from com.sdk.R, not from the app's own R.
            coverImage = (ImageView) view.findViewById(com.sdk.R.id.image);
            durationText = (TextView) view.findViewById(R.id.duration_text);
            titleText = (MTextView) view.findViewById(R.id.video_list_item_title);
            authorText = (TextView) view.findViewById(R.id.video_list_item_author);
            playCountText = (TextView) view.findViewById(R.id.video_list_item_amount);
            SkinViewUtils.setBackgroundColor(view.getContext(),rootLayout,R.color.color_bg1);
            SkinViewUtils.setTextColor2(view.getContext(),titleText,R.color.color_tx2);
            SkinViewUtils.setTextColor2(view.getContext(),authorText,R.color.color_tx4);
            SkinViewUtils.setTextColor2(view.getContext(),playCountText,R.color.color_tx4);

        }
        /**
         * Receives its own instance from the outer applyTheme and recolours the root, title,
         * author and play count views.
         */
        public void applyTheme(Context context, VideoDetailViewHolder holder) {
            SkinViewUtils.setBackgroundColor(context, holder.rootLayout, R.color.color_bg1);
            SkinViewUtils.setTextColor2(context, holder.titleText, R.color.color_tx2);
            SkinViewUtils.setTextColor2(context, holder.authorText, R.color.color_tx4);
            SkinViewUtils.setTextColor2(context, holder.playCountText, R.color.color_tx4);
        }
    }

    /**
     * Must be set before bindView for the bottom padding to take effect.
     */
    public void setIsEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }



     /**
      * Read only when the click fires, so a later update still affects an already bound row.
      */
     public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }
    /**
     * Looks up the holder under the same tag as bindView, so the same precondition applies.
     */
    public void applyTheme(Context context, View view) {
        VideoDetailViewHolder holder = (VideoDetailViewHolder) view.getTag(R.id.tag_video_detail);
        holder.applyTheme(context, holder);
    }
}
