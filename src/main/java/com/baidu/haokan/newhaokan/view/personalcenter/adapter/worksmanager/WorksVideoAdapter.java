/*
 * Feeds a RecyclerView with a user's works list held in a MyVideoEntity. Each entry is bound as a
 * video card or an album card, plus one load-more footer row after the last entry. getItemCount
 * and getItemViewType pick the row kind, createHolder inflates the matching layout, and bindItem
 * fills it, attaching fresh listener objects that capture the entity and position. Those listeners
 * lead either to handleButtonClick, which dispatches by the button entry's type, or directly to
 * the MessageCallback, the WorksItemClickListener, the share popup or a scheme link. setData
 * replaces the shared list in place and refreshes all rows.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.adapter.worksmanager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.share.ShareManager;
import com.baidu.haokan.external.share.ShareMorePopupView;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.my.diskclean.MessageCallback;
import com.baidu.haokan.newhaokan.view.my.adapter.LoadMoreViewHolder;
import com.baidu.haokan.newhaokan.view.my.entity.MyVideoEntity;
import com.baidu.haokan.newhaokan.view.my.entity.StatisticInfoEntity;
import com.baidu.haokan.newhaokan.view.my.entity.TipsInfoEntity;
import com.baidu.haokan.newhaokan.view.my.entity.WorksOperateItemEntity;
import com.baidu.haokan.newhaokan.view.my.fragment.WorksItemClickListener;
import com.baidu.haokan.newhaokan.view.personalcenter.adapter.CachedImageSpan;
import com.baidu.haokan.newhaokan.view.personalcenter.view.worksmanager.WorksDialogs;
import com.baidu.haokan.newhaokan.view.personalcenter.viewholder.AlbumViewHolder;
import com.baidu.haokan.newhaokan.view.personalcenter.viewholder.WorksVideoHolder;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.widget.RoundBackgroundSpan;
import com.baidu.haokan.widget.glide.RoundCornerTransform;
import com.baidu.rm.utils.ColorUtils;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.TimeUtils;
import com.baidu.spswitch.utils.UIUtils;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

public class WorksVideoAdapter extends RecyclerView.Adapter{

    /**
     * View type for album rows. Type 1 is a plain video card, and any other value, such as the 100
     * that getItemViewType returns for the footer, builds a load-more row.
     */
    private static final int VIDEO_SET_TYPE = 2;

    /**
     * Glide options shared by video card covers and by album covers whose videoType is empty.
     */
    public RequestOptions mOptions;
    /**
     * Receives plain card taps and comment button taps; the clicked view's tag, "" or "comment",
     * tells them apart.
     */
    public WorksItemClickListener clickListener;
    /**
     * Target of the work actions chosen from the bottom bar, the more popup, the tips text and the
     * recover dialog.
     */
    public MessageCallback callback;
    public Context mContext;
    /**
     * Holds the entry list and the has-more flag. setData edits this object in place rather than
     * swapping it, so the caller that passed it in sees the same contents.
     */
    public MyVideoEntity myVideoEntity;

    // 供各监听器类访问
    public static WorksItemClickListener getClickListener(WorksVideoAdapter adapter) {
        return adapter.clickListener;
    }

    public static void performButtonClick(WorksVideoAdapter adapter, View view, WorksOperateItemEntity item,
                                          VideoEntity videoEntity, int position) {
        adapter.handleButtonClick(view, item, videoEntity, position);
    }

    public static Context getContext(WorksVideoAdapter adapter) {
        return adapter.mContext;
    }

    public static MessageCallback getCallback(WorksVideoAdapter adapter) {
        return adapter.callback;
    }

    public WorksVideoAdapter(Context context, MyVideoEntity myVideoEntity,
                             MessageCallback callback) {
        this.mContext = context;
        this.myVideoEntity = myVideoEntity;
        this.callback = callback;
        // Placeholder and error image are the same cover background, loaded with no animation and
        // with corners rounded to radius 9 by RoundCornerTransform.
        mOptions = new RequestOptions()
                .placeholder(R.drawable.works_video_cover_bg).error(R.drawable.works_video_cover_bg)
                .dontAnimate().transform(new RoundCornerTransform(Application.get(), 9));
    }

    /**
     * Copies the has-more flag and entries of the given entity into the existing one, then redraws
     * every row. The argument and its list must be non-null, because addAll on a null list throws.
     */
    public void setData(MyVideoEntity video) {
        // Without an initial entity or list, nothing is copied and the view is not refreshed.
        if (myVideoEntity == null || myVideoEntity.list == null) {
            return;
        }
        myVideoEntity.setHasMore(video.getHasMore());
        // Clear-then-addAll replaces rather than appends, so a call carrying only a new page
        // leaves just that page on screen.
        myVideoEntity.list.clear();
        myVideoEntity.list.addAll(video.list);
        this.notifyDataSetChanged();
    }

    /**
     * Maps the view type to a holder. Type 1 inflates the video card and VIDEO_SET_TYPE the album
     * card. Every other value, including the footer's 100, gets the load-more row.
     */
    public BaseViewHolder createHolder(ViewGroup viewGroup, int viewType) {
        BaseViewHolder viewHolder;
        if (1 == viewType) {
            viewHolder = new WorksVideoHolder(mContext, LayoutInflater.from(mContext). inflate(
                    R.layout.works_video_item_card_layout, viewGroup, false));
            return viewHolder;
        }

        if (VIDEO_SET_TYPE == viewType) {
            viewHolder = new AlbumViewHolder(mContext, LayoutInflater.from(mContext). inflate(
                    R.layout.works_video_album_card_layout, viewGroup, false));
            return viewHolder;
        }

        viewHolder = new LoadMoreViewHolder(mContext, LayoutInflater.from(mContext). inflate(
                R.layout.fragment_loadmore, viewGroup, false));
        return viewHolder;
    }

    /**
     * Fills a recycled holder for the given position. Each visibility, text and image touched here
     * is set on both branches, because the holder may still show a previous entry. A negative
     * position or a missing list leaves the holder untouched.
     */
    public void bindItem(BaseViewHolder holder, int position) {
        if (position < 0 || myVideoEntity == null || myVideoEntity.list == null) {
            return;
        }

        if (holder instanceof LoadMoreViewHolder) {
            LoadMoreViewHolder loadMoreViewHolder = (LoadMoreViewHolder) holder;
            // The footer uses state 1 while more pages remain and state 2 otherwise.
            if (myVideoEntity.getHasMore()) {
                loadMoreViewHolder.setState(1);
            } else {
                loadMoreViewHolder.setState(2);
            }
            View contentView = loadMoreViewHolder.getRootView();
            SkinViewUtils.setBackgroundColor(mContext, contentView, R.color.color_bg38);
        }

        if (holder instanceof WorksVideoHolder) {
            WorksVideoHolder videoHolder = (WorksVideoHolder) holder;
            // This get stays in range: getItemViewType sends positions at or past the list size to
            // the load-more holder, so they never reach this block.
            VideoEntity videoEntity = myVideoEntity.list.get(position);
            // An empty title shows a fixed placeholder string. A title with a label gets the label
            // drawn as a rounded badge in front of it.
            if (TextUtils.isEmpty(videoEntity.title)) {
                videoHolder.titleView.setText(R.string.center_works_video_empty_title);
            } else {
                if (TextUtils.isEmpty(videoEntity.worksVideoEntity.getLabel())) {
                    videoHolder.titleView.setText(videoEntity.title);
                } else {
                    // If ColorUtils.formatColor yields nothing for the label color, "#ff4141" is
                    // used; otherwise the raw label color string is parsed as it stands.
                    String labelColor = TextUtils.isEmpty(ColorUtils.formatColor(videoEntity.worksVideoEntity.getLabelColor())) ? "#ff4141" : videoEntity.worksVideoEntity.getLabelColor();
                    // Passes white for backColor and StrokeColor, and the label color for
                    // colorStroke and color. It also passes 3, 1.3, 6, 3 and 9 for end padding,
                    // stroke width, top padding, bottom padding and radius, which setLabelText
                    // converts to pixels.
                    setLabelText(videoHolder.titleView, mContext.getResources().getColor(com.baidu.ufosdk.R.color.white), mContext.getResources().getColor(com.baidu.ufosdk.R.color.white),
                            Color.parseColor(labelColor), videoEntity.worksVideoEntity.getLabel(), videoEntity.title, 3f,
                            1.3f, 6, 3, 9f, Color.parseColor(labelColor));
                }
            }

            // An empty cover URL sets a fully transparent drawable, so a recycled holder does not
            // keep the previous entry's cover.
            if (TextUtils.isEmpty(videoEntity.cover_src)) {
                ColorDrawable colorDrawable = new ColorDrawable(mContext.getResources().getColor(com.baidu.crius.R.color.transparent));
                colorDrawable.setAlpha(0);
                videoHolder.coverView.setImageDrawable(colorDrawable);
            } else {
                String coverSrc = videoEntity.cover_src;
                // Covers load through Glide with the rounded-corner options and a 200 ms
                // cross-fade.
                HaokanGlide.with(mContext).load(coverSrc).
                        apply(mOptions).
                        transition(new DrawableTransitionOptions().crossFade(200)).
                        into(videoHolder.coverView);
            }

            if (TextUtils.isEmpty(videoEntity.duration)) {
                videoHolder.durationView.setVisibility(View.GONE);
            } else {
                // duration is a string handed to TimeUtils.formatSecondsString for display.
                videoHolder.durationView.setText(TimeUtils.formatSecondsString(videoEntity.duration));
                videoHolder.durationView.setVisibility(View.VISIBLE);
            }
            if (!"media_video".equals(videoEntity.worksVideoEntity.getProductionType())) { //非有做视频才有播放量
                if (TextUtils.isEmpty(videoEntity.playcntText)) {
                    videoHolder.playCountView.setVisibility(View.GONE);
                } else {
                    videoHolder.playCountView.setText(videoEntity.playcntText);
                    videoHolder.playCountView.setVisibility(View.VISIBLE);
                }
            } else {
                videoHolder.playCountView.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(videoEntity.publishTime)) {
                videoHolder.publishTimeView.setVisibility(View.GONE);
            } else {
                videoHolder.publishTimeView.setText(videoEntity.publishTime);
                videoHolder.publishTimeView.setVisibility(View.VISIBLE);
            }

            // Status is applied after the play count, because a "rejected" work hides the play
            // count again even if it was just shown.
            String productionStatus = videoEntity.worksVideoEntity.getProductionStatus();
            videoEntity.worksVideoEntity.getProductionStatusText();
            if ("publish".equals(productionStatus)) {
                videoHolder.statusCoverView.setVisibility(View.GONE);
            } else if ("rejected".equals(productionStatus)) {
                videoHolder.playCountView.setVisibility(View.GONE);
                videoHolder.statusCoverView.setVisibility(View.GONE);
            } else if ("analyze".equals(productionStatus)) {
                videoHolder.statusCoverView.setVisibility(View.GONE);
            } else if ("withdraw".equals(productionStatus)) {
                videoHolder.statusCoverView.setText(mContext.getString(R.string.center_works_video_only_self));
                videoHolder.statusCoverView.setVisibility(View.VISIBLE);
            } else if ("audit".equals(productionStatus)) {
                videoHolder.statusCoverView.setVisibility(View.GONE);
            } else if ("appealing".equals(productionStatus)) {
                videoHolder.statusCoverView.setVisibility(View.GONE);
            } else if ("appealed".equals(productionStatus)) {
                videoHolder.statusCoverView.setVisibility(View.GONE);
            } else {
                videoHolder.statusCoverView.setVisibility(View.GONE);
            }

            // The statistics row and the link divider show only when statistics exist. Each figure
            // is the server string placed after a fixed Chinese prefix.
            if (videoEntity.worksVideoEntity.getStatisticInfoEntity() != null) {
                StatisticInfoEntity statisticInfoEntity = videoEntity.worksVideoEntity.getStatisticInfoEntity();
                videoHolder.statisticsContainer.setVisibility(View.VISIBLE);
                videoHolder.linkDivider.setVisibility(View.VISIBLE);
                videoHolder.playTimesView.setText(String.format("播放%s", statisticInfoEntity.playCountStr));
                videoHolder.recommendView.setText(String.format("推荐%s", statisticInfoEntity.recommendCountStr));
                videoHolder.commentTimesView.setText(String.format("评论%s", statisticInfoEntity.commentCountStr));
                videoHolder.likeTimesView.setText(String.format("点赞%s", statisticInfoEntity.praiseCountStr));
            } else {
                videoHolder.statisticsContainer.setVisibility(View.GONE);
                videoHolder.linkDivider.setVisibility(View.GONE);
            }
            // Tips and bottom buttons must be bound before the padding check below, because it
            // reads the visibility they set.
            setTipsText(videoHolder, videoEntity.worksVideoEntity.getTipsInfoEntity());
            bindBottomButtons(videoHolder, videoEntity);
            if (videoHolder.bottomLayout.getVisibility() == View.GONE && videoHolder.linkLayout.getVisibility() == View.GONE) {
                // With both the button bar and the tips row gone, the card gets 15 dp bottom
                // padding. Otherwise the padding is reset to 0, clearing what a recycled holder
                // may carry.
                videoHolder.bottomContainer.setPadding(0, 0, 0, DisplayUtils.dip2pix(mContext, 15));
            } else {
                videoHolder.bottomContainer.setPadding(0, 0, 0, 0);
            }
            // New listeners are created on each bind and capture this entity and position. The
            // three bottom slots map by index to bottom button entries 0, 1 and 2. What a tap does
            // is decided by that entry's type in handleButtonClick, not by the slot's view name.
            videoHolder.shareLayout.setOnClickListener(new WorksVideoAdapter$1(this, videoEntity, position));
            videoHolder.statisticsLayout.setOnClickListener(new WorksVideoAdapter$2(this, videoEntity, position));
            videoHolder.commentLayout.setOnClickListener(new WorksVideoAdapter$3(this, videoEntity, position));
            videoHolder.getItemView().setOnClickListener(new WorksVideoAdapter$4(this, position));
            videoHolder.moreLayout.setOnClickListener(new WorksVideoAdapter$5(this, videoEntity, position));
            videoHolder.tipContentView.setOnClickListener(new WorksVideoAdapter$6(this, videoEntity, position));
            videoHolder.applySkinColors();
        }

        // Album rows show the cover, count badge, title and publish time, open the collection on
        // tap, and send a show log on every bind.
        if (holder instanceof AlbumViewHolder) {
            AlbumViewHolder albumViewHolder = (AlbumViewHolder) holder;
            VideoEntity videoEntity = myVideoEntity.list.get(position);
            if (TextUtils.isEmpty(videoEntity.cover_src)) {
                ColorDrawable colorDrawable = new ColorDrawable(mContext.getResources().getColor(com.baidu.crius.R.color.transparent));
                colorDrawable.setAlpha(0);
                albumViewHolder.coverImage.setImageDrawable(colorDrawable);
            } else {
                String coverSrc = videoEntity.cover_src;
                // The cover loader depends on videoType. "2" uses fit-center, any other non-empty
                // value uses the list loader, and an empty value uses Glide with mOptions.
                if (!TextUtils.isEmpty(videoEntity.videoType)) {
                    if ("2".equals(videoEntity.videoType)) {
                        ImageLoaderUtil.displayImageFitCenter(coverSrc, albumViewHolder.coverImage, null);
                    } else {
                        ImageLoaderUtil.displayImageList(coverSrc, albumViewHolder.coverImage);
                    }
                } else {
                    ImageLoaderUtil.displayImage(mContext, coverSrc, albumViewHolder.coverImage, mOptions);
                }
            }

            int countVideo = videoEntity.worksVideoEntity.getVideosetCount();
            // Counts of 100 or more show "99+"; smaller ones get a leading plus sign, e.g. 5 gives
            // "+5" and 99 gives "+99".
            String count = countVideo >= 100 ? "99+" : "+" + countVideo;
            albumViewHolder.countView.setText(count);
            albumViewHolder.titleView.setText(videoEntity.title);
            albumViewHolder.publishTimeView.setText(videoEntity.publishTime);
            albumViewHolder.publishTimeView.setVisibility(View.VISIBLE);
            albumViewHolder.getItemView().setOnClickListener(new WorksVideoAdapter$7(this, position, videoEntity));
            // position + 1 is the one-based rank, the same one the album click log uses. Because
            // this runs on every bind, scrolling back over a row logs it again.
            KPILog.sendCenterListVideoReadOrShowLog("show", "my", "works", videoEntity, position + 1 + "");
            albumViewHolder.applySkin();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder from createHolder is a BaseViewHolder, so this cast holds for rows this
        // adapter created.
        bindItem((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Builds label-plus-title text with a RoundBackgroundSpan over the label characters, using an
     * 11 sp text size. A zero value means "use default": radius 5 dp, top padding 6 dp, stroke
     * width 2.5 and background backColor. Other dimensions are converted from dp as given.
     */
    public void setLabelText(TextView tv, int backColor, int StrokeColor, int colorStroke, String label,
                             String title, float paddtingEnd, float strokeWidth, float paddtingTop,
                             float paddtingBottom, float radiu, int color) {
        if (tv == null) {
            return;
        }
        if (TextUtils.isEmpty(label)) {
            tv.setText(title);
        } else {
            SpannableStringBuilder label_title = new SpannableStringBuilder();
            label_title.append(label);
            label_title.append(title);

            int radiusVal = radiu == 0 ? DisplayUtils.dip2px(mContext, 5f) : DisplayUtils.dip2px(mContext, radiu);
            int paddingTopVal = paddtingTop == 0 ? DisplayUtils.dip2px(mContext, 6f) : DisplayUtils.dip2px(mContext, paddtingTop);
            // A non-zero color wins over backColor. A color of 0, which is transparent black,
            // cannot be chosen because it falls back to backColor.
            int backgroundColor = color == 0 ? backColor : color;
            float storkeVal = strokeWidth == 0 ? 2.5f : strokeWidth;
            RoundBackgroundSpan roundBackgroundSpan = new RoundBackgroundSpan(backgroundColor,
                    DisplayUtils.sp2px(mContext, 11f), StrokeColor, colorStroke, radiusVal,
                    DisplayUtils.dip2px(mContext, paddtingEnd),
                    DisplayUtils.dip2px(mContext, storkeVal),
                    DisplayUtils.dip2px(mContext, paddtingBottom),
                    DisplayUtils.dip2px(mContext, 0f),
                    0,
                    paddingTopVal,
                    DisplayUtils.dip2px(mContext, 3f));
            // The span covers only the label. For example, label "new" with title "Clip" gives the
            // text "newClip" with the span over indexes 0 to 3.
            label_title.setSpan(roundBackgroundSpan, 0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(label_title);
        }
    }

    @Override
    public int getItemCount() {
        // The count is the entries plus one footer row: 5 entries give 6 rows, with the footer at
        // position 5. An empty or missing list gives 0, so not even the footer shows.
        int count = 0;
        if (myVideoEntity != null && myVideoEntity.list != null && myVideoEntity.list.size() > 0) {
            count = myVideoEntity.list.size() + 1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions at or past the list size are the footer (100). An entry whose works entity has
        // production type "video_set" is an album. Everything else, including null entries or
        // entries without a works entity, is a video card (1).
        int type = 1;
        ArrayList<VideoEntity> list = null;
        if (myVideoEntity != null && myVideoEntity.list != null) {
            list = myVideoEntity.list;
        }
        if (list != null && position >= list.size()) {
            type = 100;
        } else if (list != null && list.get(position) != null && list.get(position).worksVideoEntity != null
                && "video_set".equals(list.get(position).worksVideoEntity.getProductionType())) {
            type = VIDEO_SET_TYPE;
        }
        return type;
    }

    public void setItemClickListener(WorksItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Shows or hides the card's button bar and fills its three fixed slots from the bottom button
     * list. The more button depends only on whether the more button list has entries.
     */
    private void bindBottomButtons(WorksVideoHolder holder, VideoEntity videoEntity) {
        if (holder == null || videoEntity == null) {
            return;
        }

        int buttonCount = 0;
        int moreButtonCount = 0;
        List<WorksOperateItemEntity> bottomButtonList = videoEntity.worksVideoEntity.getBottomButtonList();
        List<WorksOperateItemEntity> moreButtonList = videoEntity.worksVideoEntity.getMoreButtonList();
        if (bottomButtonList != null) {
            buttonCount = bottomButtonList.size();
        }
        if (moreButtonList != null) {
            moreButtonCount = moreButtonList.size();
        }

        // The bar hides only when both lists are empty or missing. A card with only more-list
        // entries still shows the bar, with three invisible slots and the more button.
        if (buttonCount == 0 && moreButtonCount == 0) {
            holder.bottomLayout.setVisibility(View.GONE);
        } else {
            holder.bottomLayout.setVisibility(View.VISIBLE);
        }

        if (bottomButtonList != null && buttonCount > 0) {
            WorksOperateItemEntity shareInfo = bottomButtonList.get(0);
            if (shareInfo != null) {
                holder.shareLayout.setVisibility(View.VISIBLE);
                holder.shareText.setText(shareInfo.text);
                loadButtonIcon(holder.shareImage, shareInfo.icon, shareInfo.iconDarkMode);
                if (shareInfo.enabled) {
                    holder.setViewEnabled(holder.shareLayout, true);
                } else {
                    holder.setViewEnabled(holder.shareLayout, false);
                }
                // An "update" entry re-enables its layout after setViewEnabled, so even a disabled
                // edit button takes taps. handleButtonClick then shows the modify-disabled toast
                // instead of calling onModify.
                if (TextUtils.equals("update", shareInfo.type)) {
                    holder.shareLayout.setEnabled(true);
                }
            } else {
                // A null entry uses INVISIBLE rather than GONE, so the slot keeps its space in the
                // bar.
                holder.shareLayout.setVisibility(View.INVISIBLE);
            }

            if (buttonCount > 1 && bottomButtonList.get(1) != null) {
                WorksOperateItemEntity statisticsInfo = bottomButtonList.get(1);
                holder.statisticsLayout.setVisibility(View.VISIBLE);
                holder.statisticsText.setText(statisticsInfo.text);
                loadButtonIcon(holder.statisticsImage, statisticsInfo.icon, statisticsInfo.iconDarkMode);
                if (statisticsInfo.enabled) {
                    holder.setViewEnabled(holder.statisticsLayout, true);
                } else {
                    holder.setViewEnabled(holder.statisticsLayout, false);
                }
                if (TextUtils.equals("update", statisticsInfo.type)) {
                    holder.statisticsLayout.setEnabled(true);
                }
            } else {
                // A missing second entry or a null one leaves this slot invisible but still taking
                // its space.
                holder.statisticsLayout.setVisibility(View.INVISIBLE);
            }

            if (buttonCount > 2 && bottomButtonList.get(2) != null) {
                WorksOperateItemEntity commentInfo = bottomButtonList.get(2);
                holder.commentLayout.setVisibility(View.VISIBLE);
                holder.commentText.setText(commentInfo.text);
                loadButtonIcon(holder.commentImage, commentInfo.icon, commentInfo.iconDarkMode);
                if (commentInfo.enabled) {
                    holder.setViewEnabled(holder.commentLayout, true);
                } else {
                    holder.setViewEnabled(holder.commentLayout, false);
                }
                if (TextUtils.equals("update", commentInfo.type)) {
                    holder.commentLayout.setEnabled(true);
                }
            } else {
                holder.commentLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.shareLayout.setVisibility(View.INVISIBLE);
            holder.statisticsLayout.setVisibility(View.INVISIBLE);
            holder.commentLayout.setVisibility(View.INVISIBLE);
        }

        // The more button is visible after either branch; it is enabled only when the more list
        // has entries.
        if (moreButtonList != null && moreButtonCount > 0) {
            holder.moreLayout.setVisibility(View.VISIBLE);
            holder.setViewEnabled(holder.moreLayout, true);
        } else {
            holder.moreLayout.setVisibility(View.VISIBLE);
            holder.setViewEnabled(holder.moreLayout, false);
        }
    }

    /**
     * Uses the dark-mode icon URL in night mode and the normal one otherwise, cross-fading over
     * 300 ms. The mode is read when the icon loads.
     */
    private void loadButtonIcon(ImageView buttonIcon, String iconUrl, String iconDarkUrl) {
        if (SkinManager.getInstance().isNightMode()) {
            HaokanGlide.with(mContext)
                    .load(iconDarkUrl).transition(new DrawableTransitionOptions().crossFade(300))
                    .into(buttonIcon);
        } else {
            HaokanGlide.with(mContext)
                    .load(iconUrl).transition(new DrawableTransitionOptions().crossFade(300))
                    .into(buttonIcon);
        }
    }

    /**
     * Acts on one bottom-bar entry by its type and sends the matching click log with location
     * "inc_zone". A null item, view or entity makes the tap a no-op. item.type must be non-null,
     * since a switch on a null String throws.
     */
    private void handleButtonClick(View view, WorksOperateItemEntity item, VideoEntity videoEntity, int position) {
        if (item == null || view == null || videoEntity == null) {
            return;
        }
        String vid = videoEntity.vid;
        // videoType "2" is reported as "mv", and every other value as "video".
        String videoType = "2".equals(videoEntity.videoType) ? "mv" : "video";
        switch (item.type) {
            case "update":
                // A disabled edit entry still reaches this branch (see bindBottomButtons) and
                // shows a toast. The "alter" log is sent either way.
                if (!item.enabled) {
                    MToast.showToastMessage(mContext.getResources().getString(R.string.my_works_modify_disable_tips), 0, true);
                } else if (callback != null) {
                    callback.onModify(position, videoEntity);
                }
                KPILog.sendClickLog("alter", "", "works_manage", "works", "inc_zone", "", "", null);
                break;
            case "data":
                if (callback != null) {
                    callback.onShowData(position, videoEntity);
                }
                KPILog.sendClickLog("data", "", "works_manage", "works", "inc_zone", "", "", null);
                break;
            case "share":
                ShareManager.show(mContext, view, videoEntity.shareInfo, videoEntity, "my", "", ShareMorePopupView.MODE_WORKS, "more_zone", null, null);
                List<AbstractMap.SimpleEntry<String, String>> params = new ArrayList<>();
                params.add(new AbstractMap.SimpleEntry<>("videotype", videoType));
                params.add(new AbstractMap.SimpleEntry<>("vid", vid));
                params.add(new AbstractMap.SimpleEntry<>("loc","inc_zone"));
                KPILog.sendRealClickLog("share_click", "share_clk", "works_manage", "works", params);
                break;
            case "comment":
                if (clickListener != null) {
                    // The "comment" tag lets the item listener tell this tap from a whole-card
                    // tap, whose tag WorksVideoAdapter$4 sets to "".
                    view.setTag("comment");
                    clickListener.onItemClick(view, position);
                }
                List<AbstractMap.SimpleEntry<String, String>> events = new ArrayList<>();
                events.add(new AbstractMap.SimpleEntry<>("videotype", videoType));
                events.add(new AbstractMap.SimpleEntry<>("vid", vid));
                events.add(new AbstractMap.SimpleEntry<>("loc","inc_zone"));
                KPILog.sendRealClickLog("comment_click",
                        "comment_icon_click", "works_manage", "works", events);
                break;
            case "delete":
                if (callback != null) {
                    callback.onDelete(position, videoEntity);
                }
                KPILog.sendClickLog("delete", "", "works_manage", "works", "inc_zone", "", "", null);
                break;
            case "reminder":
                if (callback != null) {
                    callback.onReminder(position, videoEntity);
                }
                break;
            case "appeal":
                if (callback != null) {
                    callback.onAppeal(position, videoEntity);
                }
                KPILog.sendClickLog("complain", "", "works_manage", "works", "inc_zone", "", "", null);
                break;
            case "recover":
                // Recover first asks for confirmation. onRecoverConfirmed is called only from
                // WorksVideoAdapter$8 when the user confirms, while the log is sent as soon as the
                // dialog opens.
                WorksDialogs.showRecoverDialog(mContext, new WorksVideoAdapter$8(this, position, videoEntity));
                KPILog.sendClickLog("recover", "", "works_manage", "works", "inc_zone", "", "", null);
                break;
            default:
                // Any other type opens the entry's jumpUrl through SchemeBuilder and logs the type
                // itself as the click name.
                new SchemeBuilder(item.jumpUrl).setAnim(R.anim.activity_open_enter, 0).
                        handle(mContext);
                KPILog.sendClickLog(item.type, "", "works_manage", "works", "inc_zone", "", "", null);
                break;
        }
    }

    /**
     * Builds the tips line from up to three parts: a red status title; a reason, preceded by an
     * image separator when something comes before it; and jump text followed by an arrow image,
     * all in the jump color. Without a tips entity or content, the whole link row is gone.
     */
    public void setTipsText(WorksVideoHolder holder, TipsInfoEntity tipsInfoEntity) {
        if (tipsInfoEntity == null || !tipsInfoEntity.hasContent()) {
            holder.linkLayout.setVisibility(View.GONE);
        } else {
            holder.linkLayout.setVisibility(View.VISIBLE);
            SpannableStringBuilder ssContent = new SpannableStringBuilder();
            // 状态
            if (!TextUtils.isEmpty(tipsInfoEntity.statusTitle)) {
                ssContent.append(tipsInfoEntity.statusTitle);
                int end = tipsInfoEntity.statusTitle.length();
                ssContent.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_ff4141)), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // 原因
            if (!TextUtils.isEmpty(tipsInfoEntity.reason)) {
                int contentLength = ssContent.length();
                // The separator is a "." placeholder covered by an image span. For example, status
                // "Rejected" (8 chars) puts "." at index 8, the span covers 8 to 9, and the reason
                // starts at 9. With no status, no separator is added.
                if (contentLength > 0) {
                    ssContent.append(".");
                    contentLength = contentLength + 1;
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.image_342);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    CachedImageSpan span = new CachedImageSpan(mContext, R.drawable.image_342, ImageSpan.ALIGN_BASELINE);
                    ssContent.setSpan(span, contentLength - 1, contentLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                ssContent.append(tipsInfoEntity.reason);
            }
            // 跳转tips
            if (!TextUtils.isEmpty(tipsInfoEntity.jumpTips)) {
                // The trailing space carries the arrow image, and the color span then covers the
                // text plus the arrow. For example, with 10 chars before it and jump text "View",
                // the arrow span is 14 to 15 and the color span 10 to 15.
                int tipsStart = ssContent.length();
                ssContent.append(tipsInfoEntity.jumpTips);
                ssContent.append(" ");
                int tipsEnd = ssContent.length();
                CachedImageSpan arrowSpan = new CachedImageSpan(mContext, R.drawable.works_tip_arrow, ImageSpan.ALIGN_BASELINE);
                ssContent.setSpan(arrowSpan, tipsEnd - 1, tipsEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tipsEnd = ssContent.length();
                ssContent.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.works_jump_color)), tipsStart, tipsEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.tipContentView.setText(ssContent);
        }
    }
}
