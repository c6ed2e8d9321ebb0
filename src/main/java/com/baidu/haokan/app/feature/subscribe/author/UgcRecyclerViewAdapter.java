/*
 * Shows an author's videos as a RecyclerView list and adds one load-more footer row after the last
 * video whenever the list is non-empty. getItemCount and getItemViewType mark that extra row with
 * view type 100, and createItemViewHolder and bindItem turn it into a FeedFooterViewHolder. That
 * holder switches between a loading state and an end state, depending on the attached
 * AuthorFeedModel. Each video row binds its title badge, play count, duration, tags and cover. On
 * first display a row fills the item's mFte and registers it with FeedTimeLog. A shared click
 * listener finds the row's holder through the root view's tag, opens the video detail page and
 * sends a click log built from the same page fields.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.minivideo.viewholder.FeedFooterViewHolder;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.app.feature.video.StatisticsEntity;
import com.baidu.haokan.app.feature.video.detail.VideoDetailActivity;
import com.baidu.haokan.app.hkvideoplayer.utils.DeviceModelChecks;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.businessutil.FeedTimeLog;
import com.baidu.haokan.framework.widget.base.MTextView;
import com.baidu.haokan.widget.RoundBackgroundSpan;
import com.baidu.haokan.widget.glide.RoundCornerTransform;
import com.baidu.haokan.widget.recyclerview.BaseGalleryAdapter;
import com.baidu.haokan.widget.recyclerview.BaseViewHolder;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.TimeUtils;
import com.baidu.rm.utils.UrlUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lorvidor.elvetor.R;

import java.util.List;

/**
 * 作者视频列表的适配器，列表末尾带加载更多的 footer
 */
public class UgcRecyclerViewAdapter extends BaseGalleryAdapter {

    /**
     * Page context strings that are copied into the impression and click log entries; an empty
     * mPageTag turns the impression logging in UgcVideoViewHolder.bindItem off.
     */
    public String mPageTab = "";
    public String mPageTag = "";
    public String mPageEntry = "";
    public String mProtag = "";
    public Context mContext;
    /**
     * Shared by every cover load: 5-unit rounded corners, with the same background drawable used
     * both while loading and on error.
     */
    public RequestOptions mOptions;
    /**
     * Holds the most recently created footer, so showLoadingFooter and showEndFooter do nothing
     * until the footer row has been created once.
     */
    public FeedFooterViewHolder footerViewHolder;

    /**
     * Shared across all rows: each cover load sets it to true, and each new video holder sets it
     * back to false.
     */
    public boolean coverLoaded = false;

    /**
     * Read without a null check when the footer row binds, so setLoadMoreListener must be called
     * before the footer can appear.
     */
    public AuthorFeedModel loadMoreListener;

    /**
     * Copied into both the impression entry (mFte.is_followed) and the click entry for every
     * video.
     */
    public boolean followed;

    public UgcRecyclerViewAdapter(Context context, List<AuthorVideo> items, String tab, String tag, String entry,
                                  String protag, boolean followed) {
        super(context, items);
        this.mContext = context;
        this.mPageTab = tab;
        this.mPageTag = tag;
        this.mPageEntry = entry;
        this.mProtag = protag;
        this.followed = followed;
        mOptions = new RequestOptions().bitmapTransform(new RoundCornerTransform(mContext, 5))
                .placeholder(R.drawable.ugc_feed_bg).error(R.drawable.ugc_feed_bg);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // 100 is the footer type, the value getItemViewType returns for the position just past the
        // data.
        if (100 == viewType) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.fragment_loadmore, parent, false);
            // Every footer creation overwrites the stored reference, so later state changes go to
            // the newest footer.
            footerViewHolder = new FeedFooterViewHolder(mContext,itemView);
            return footerViewHolder;
        } else {
            return new UgcVideoViewHolder(mInflater.inflate(R.layout.ugc_video_list_item, parent, false));
        }
    }

    @Override
    public int getItemCount() {
        // One extra position is reserved for the footer only when there is data. With 4 videos the
        // count is 5, and with none no footer row is shown.
        if (data != null && ((List) data).size() > 0) {
            return super.getItemCount() + 1;
        } else {
            return super.getItemCount();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Any position at or beyond the data size is the footer. With 4 videos, position 4 gets
        // type 100.
        if (position >= ((List) data).size()) {
            return 100;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        super.bindItem(holder, position);
        if (holder.getItemViewType() == 100) {
            // The footer state is picked again on every bind, so scrolling it back into view
            // reflects the current canLoadMore value.
            if (loadMoreListener.canLoadMore) {
                showLoadingFooter();
            } else {
                showEndFooter();
            }
        }
    }

    public void setLoadMoreListener(AuthorFeedModel listener) {
        loadMoreListener = listener;
    }

    public void showLoadingFooter() {
        if (footerViewHolder !=null ) {
            footerViewHolder.setState(1);
        }
    }

    public void showEndFooter() {
        if( footerViewHolder !=null){
            footerViewHolder.setState(2);
        }
    }

    class UgcVideoViewHolder extends BaseViewHolder {
        public AuthorVideo item;
        public RelativeLayout mRoot;
        public TextView durationText;
        public MTextView titleText;
        public TextView amountText;
        public TextView publishTimeText;
        public TextView videoTag;
        public ImageView coverImage;
        public RelativeLayout columnTagLayout;
        public TextView tryWatchTag;
        public ImageView noTryWatchTag;

        /**
         * Converted from dp once per holder. Horizontal padding is fixed, and the vertical value
         * is used as both the top and bottom spacing in bindItem.
         */
        public int horizontalPadding = DisplayUtils.dip2px(mContext, 13);
        public int verticalPadding = DisplayUtils.dip2px(mContext, 10);

        public UgcVideoViewHolder(View itemView) {
            super(itemView);
            mRoot = (RelativeLayout) itemView.findViewById(R.id.root_layout);
            // Tagging the root with its holder is how itemClickListener finds the bound item,
            // since the listener is shared by all rows.
            mRoot.setTag(this);
            mRoot.setOnClickListener(itemClickListener);

            durationText = (TextView) mRoot.findViewById(R.id.duration_text);
            titleText = (MTextView) mRoot.findViewById(R.id.video_list_item_title);
            amountText = (TextView) mRoot.findViewById(R.id.video_list_item_amount);
            publishTimeText = (TextView) mRoot.findViewById(R.id.video_list_item_publish_time);
            coverImage = (ImageView) mRoot.findViewById(R.id.recommend_holder_image);
            columnTagLayout = (RelativeLayout) mRoot.findViewById(R.id.rl_column_tag);
            tryWatchTag = (TextView) mRoot.findViewById(R.id.try_watch_tag);
            noTryWatchTag = (ImageView) mRoot.findViewById(R.id.no_try_watch_tag);
            videoTag = (TextView) mRoot.findViewById(R.id.video_tag);
            coverLoaded = false;
        }

        public void bindItem(int position, AuthorVideo authorUgcVideo) {
            int top = 0;
            // The first row gets no top padding. Every later row adds verticalPadding on top of
            // the previous row's bottom padding, so the gap between two rows is twice
            // verticalPadding.
            if (position == 0) {
                top = 0;
            } else {
                top = verticalPadding;
            }
            mRoot.setPadding(horizontalPadding, top, horizontalPadding, verticalPadding);
            item = authorUgcVideo;
            titleText.reset();
            applyItemStyle();

            // 判断是否存在 badge 相关数据
            if (item.showFeature && !TextUtils.isEmpty(item.featureText) && !TextUtils.isEmpty(item.featureTextColor)) {
                int borderColor;
                // 判断是否开启夜间模式
                if (SkinManager.getInstance().isNightMode()) {
                    // In night mode the badge color always comes from color_bg14, whatever
                    // featureTextColor holds.
                    borderColor = UgcRecyclerViewAdapter.this.context.getResources().getColor(R.color.color_bg14);
                } else {
                    try {
                        // Color.parseColor throws on a string it cannot parse. The catch then
                        // falls back to color_bg14. A parsed "#FFFFFF" gives -1, which
                        // applyTitleBadge treats as "no badge" and so shows only the title.
                        borderColor = Color.parseColor(item.featureTextColor);
                    } catch (Exception e) {
                        borderColor = UgcRecyclerViewAdapter.this.context.getResources().getColor(R.color.color_bg14);
                    }
                }

                applyTitleBadge(titleText,
                        UgcRecyclerViewAdapter.this.context.getResources().getColor(com.baidu.ufosdk.R.color.white),
                        borderColor, item.featureText, item.title);
            } else {
                titleText.setText(item.title);
            }

            String playCountText = item.playCountText;
            // The server-formatted text wins. Only when it is empty is the raw readNum converted
            // here.
            if (TextUtils.isEmpty(playCountText)) {
                playCountText = UrlUtils.converPlayTimes(item.readNum);
            }
            amountText.setText(playCountText);

            updateVideoTag();
            updateColumnTag();

            durationText.setText(TimeUtils.formatSecondsString(item.duration));
            publishTimeText.setText(item.publishTime);
            loadCover(item);
            // The mFte entry is filled and bound only once per item, because logShowed stays true
            // while the item object is reused. The index is one-based, so position 0 logs 1.
            if (!item.logShowed && !mPageTag.equals("")) {
                item.mFte.tab = mPageTab;
                item.mFte.tag = "video";
                item.mFte.index = position + 1;
                item.mFte.postindex = item.index;
                item.mFte.author = item.author;
                item.mFte.type = "video";
                item.mFte.recType = item.recType;
                item.mFte.vid = item.vid;
                item.mFte.duration = item.duration;
                item.mFte.entry = mPageEntry;
                item.mFte.preTag = mProtag;
                item.mFte.is_followed = followed;
                item.mFte.authorId = item.authorId;
                FeedTimeLog.get().bind(item.mFte.tab, item.mFte.tag, item.mFte);
                item.logShowed = true;
            }
            // Re-attached on each bind, so it is the same shared listener that the constructor
            // set.
            mRoot.setOnClickListener(itemClickListener);
        }

        @Override
        public void onBind(int position, Object object) {
            bindItem(position, (AuthorVideo) object);
        }

        private void applyItemStyle() {
            // A new background and the skin text colors are applied on each bind, so recycled rows
            // pick up the current skin.
            mRoot.setBackground(mContext.getResources().getDrawable(R.drawable.detail_item_selector_bg));
            SkinViewUtils.setTextColor2(mContext, titleText, R.color.color_tx2);
            SkinViewUtils.setTextColor2(mContext, amountText, R.color.color_tx4);
            SkinViewUtils.setTextColor2(mContext, publishTimeText, R.color.color_tx4);
        }

        private void updateColumnTag() {
            if (item == null) {
                columnTagLayout.setVisibility(View.GONE);
                return;
            }
            // 只有付费专栏视频才显示标签
            if (!"pay_column_video".equals(item.tplName)) {
                columnTagLayout.setVisibility(View.GONE);
                return;
            }

            // Every branch sets visibility explicitly because recycled rows keep the previous
            // row's tag state. A playStatus of 2 or any unknown value hides the tag, 1 shows the
            // text tag, and 0 shows the image tag.
            if (item.playStatus == 2) {
                columnTagLayout.setVisibility(View.GONE);
            } else if (item.playStatus == 1) {
                columnTagLayout.setVisibility(View.VISIBLE);
                tryWatchTag.setVisibility(View.VISIBLE);
                noTryWatchTag.setVisibility(View.GONE);
            } else if (item.playStatus == 0) {
                columnTagLayout.setVisibility(View.VISIBLE);
                tryWatchTag.setVisibility(View.GONE);
                noTryWatchTag.setVisibility(View.VISIBLE);
            } else {
                columnTagLayout.setVisibility(View.GONE);
            }
        }

        private void updateVideoTag() {
            if (item == null) {
                videoTag.setVisibility(View.GONE);
                return;
            }
            // 没有返回必要数据就不显示
            if (item.videoDisplayColor == -1 || TextUtils.isEmpty(item.videoDisplayType)) {
                videoTag.setVisibility(View.GONE);
                return;
            }

            videoTag.setVisibility(View.VISIBLE);
            GradientDrawable drawable = new GradientDrawable();
            //shape为矩形
            drawable.setShape(GradientDrawable.RECTANGLE);
            //可以设置渐变，这里就设置线性渐变吧
            drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            int topRightRadius = DisplayUtils.dip2px(mContext, 5);
            int bottomLeftRadius = DisplayUtils.dip2px(mContext, 5);
            //设置绘图的四个角的半径
            drawable.setCornerRadii(new float[]{0, 0, topRightRadius, topRightRadius, 0, 0, bottomLeftRadius, bottomLeftRadius});
            //设置矩形颜色
            drawable.setColor(item.videoDisplayColor);

            //设置显示文字
            videoTag.setText(item.videoDisplayType);
            // A new GradientDrawable is built on each bind, so rows never share a mutable
            // background.
            videoTag.setBackgroundDrawable(drawable);
        }


        private void loadCover(AuthorVideo authorVideo) {
            // Set before the request starts, not when the image arrives. Both branches load
            // coverSrc the same way, through mOptions.
            coverLoaded = true;
            if ("3".equals(item.videoType)) {
                Glide.with(mContext).asBitmap().apply(mOptions).load(item.coverSrc).into(coverImage);
            } else {
                Glide.with(mContext).asBitmap().apply(mOptions).load(item.coverSrc).into(coverImage);
            }
        }
    }

    public View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Object object = v.getTag();
            if (object instanceof UgcVideoViewHolder) {
                UgcVideoViewHolder holder = (UgcVideoViewHolder) object;
                // On devices matched by this check, any detail page still held in the static field
                // is finished and cleared before a new one opens.
                if(DeviceModelChecks.isHuaweiHonorSubset() && VideoDetailActivity.mvideodetailactivity != null){
                    VideoDetailActivity.mvideodetailactivity.finish();
                    VideoDetailActivity.mvideodetailactivity = null;
                }
                // The same pay-column test as updateColumnTag is passed to the detail page.
                boolean isPayColumn = "pay_column_video".equals(holder.item.tplName);
                // 点击  跳转到视频详情页
                VideoDetailActivity.startVideoDetailActivity(mContext, holder.item.url, holder.item.locId, holder.item.vid,
                        "author", "", false, "", isPayColumn);
                StatisticsEntity statisticsEntity = new StatisticsEntity();
                final AuthorVideo video = holder.item;
                // A one-based rank taken from the holder's position field, next to the server-side
                // index in postindex.
                statisticsEntity.index = holder.position + 1;
                statisticsEntity.postindex = video.index;
                statisticsEntity.url = video.url;
                statisticsEntity.vid = video.vid;
                statisticsEntity.srchid = "";
                // Clicks are always logged under the fixed "authordetail" tab. Impressions use
                // mPageTab.
                statisticsEntity.tab = "authordetail";
                statisticsEntity.tag = mPageTag;
                statisticsEntity.author = video.author;
                statisticsEntity.type = "video";
                statisticsEntity.style = "";
                statisticsEntity.source = "";
                statisticsEntity.ishand = "";
                statisticsEntity.duration = video.duration;
                statisticsEntity.recType = video.recType;
                statisticsEntity.query = "";
                statisticsEntity.original = "";
                statisticsEntity.resource = "";
                statisticsEntity.entry = mPageEntry;
                statisticsEntity.preTag = mProtag;
                statisticsEntity.videoType = "video";
                statisticsEntity.isBjhVideo = video.isBaijia;
                statisticsEntity.ctk = video.ctk;
                statisticsEntity.dtime = video.dtime;
                statisticsEntity.contentAccountId = video.authorPassportId;
                statisticsEntity.videoShortUrl = video.videoShortUrl;
                statisticsEntity.pvid = video.pvid;
                statisticsEntity.is_followed = followed;
                // The pay-column flag here comes from isPayColumn == 1, while the detail page and
                // the tag use tplName.
                statisticsEntity.is_pay_column = video.isPayColumn == 1;
                // Only columnStatus 2 counts as bought.
                statisticsEntity.is_buy = video.columnStatus == 2 ? true : false;
                statisticsEntity.authorId = video.authorId;
                KPILog.sendClickLog(statisticsEntity);
            }
        }

    };

    public void applyTitleBadge(TextView textView, int textColor, int bgColor, String text, String title) {
        // If bgColor is -1 or text is empty, the plain title is set without a badge.
        if (bgColor != -1 && !TextUtils.isEmpty(text)) {
            // The badge text goes first and the title follows, so the span can cover exactly the
            // badge characters.
            SpannableStringBuilder ssb = new SpannableStringBuilder();

            ssb.append(text);
            ssb.append(title);

            // The badge text color, border color and fixed dp sizes are passed to
            // RoundBackgroundSpan to draw the rounded badge behind the prefix.
            RoundBackgroundSpan span = new RoundBackgroundSpan(textColor, DisplayUtils.dip2px(mContext, 10),
                    bgColor, DisplayUtils.dip2px(mContext, 3),
                    DisplayUtils.dip2px(mContext, 5), DisplayUtils.dip2px(mContext, 3),
                    DisplayUtils.dip2px(mContext, 0), DisplayUtils.dip2px(mContext, 0),
                    0, DisplayUtils.dip2px(mContext, 6), DisplayUtils.dip2px(mContext, 3));
            // The span covers positions 0 up to text.length(). For a 3-character badge only
            // characters 0 to 2 are styled and the title starts at 3. EXCLUSIVE_EXCLUSIVE keeps
            // text inserted at either edge outside the span.
            ssb.setSpan(span, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            textView.setText(ssb);
        } else {
            textView.setText(title);
        }
    }
}
