/*
 * RecyclerView adapter that shows an author's live playback videos as cards, with one extra
 * load-more footer row after the data. Each card shows a title, play count, duration, publish
 * time, cover and tag icon, with the images loaded through Glide. A tap on a card builds a live
 * scheme URL from the item plus the page tab and tag, logs the click through the hosting activity,
 * and opens that URL. The footer's state comes from pagingInfo, so setPagingInfo must be called
 * before the footer row binds. The footer holder is kept in a field so the show methods can change
 * it later.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.baidu.haokan.app.feature.minivideo.viewholder.FeedFooterViewHolder;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.framework.widget.base.MTextView;
import com.baidu.haokan.live.scheme.LiveSchemeHelper;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.widget.recyclerview.BaseGalleryAdapter;
import com.baidu.haokan.widget.recyclerview.BaseViewHolder;
import com.baidu.searchbox.common.util.UIUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lorvidor.elvetor.R;

import java.util.List;

public class UgcLivePlaybackRecyclerViewAdapter extends BaseGalleryAdapter<AuthorVideoItem, BaseViewHolder> {

    private Context mContext;
    private String mPageTab;
    private String mPageTag;
    private AuthorLiveListRequest pagingInfo;
    private RequestOptions mOptions;
    /**
     * Holds the most recently created footer and stays null until the footer row is first created,
     * so the footer show methods do nothing before then.
     */
    private FeedFooterViewHolder footerViewHolder;

    /**
     * One listener is shared by every card. It finds its holder through the view tag set in the
     * PlaybackViewHolder constructor and uses the item from that holder's latest bind.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object object = v.getTag();
            if (object instanceof PlaybackViewHolder) {
                PlaybackViewHolder playbackViewHolder = (PlaybackViewHolder) object;

                String schemeUrl = LiveSchemeHelper.buildBaseLiveUrl(
                        playbackViewHolder.videoItem.liveScheme, mPageTab, mPageTag, "");
                reportLiveVideoClick(playbackViewHolder.position, playbackViewHolder.videoItem);
                new SchemeBuilder(schemeUrl).handle(mContext);
            }
        }
    };

    public UgcLivePlaybackRecyclerViewAdapter(Context context,
                                              List<AuthorVideoItem> data, String pageTab, String pageTag) {
        super(context, data);
        mContext = context;
        this.mPageTab = pageTab;
        this.mPageTag = pageTag;
        // The cover and the tag icon share these options: center-crop, with the same drawable used
        // as both placeholder and error image.
        mOptions = RequestOptions
                .centerCropTransform().placeholder(R.drawable.ugc_feed_bg)
                .error(R.drawable.ugc_feed_bg);
    }

    private void reportLiveVideoClick(int position, AuthorVideoItem videoItem) {
        // The click is only logged when the adapter was built with a UgcActivity context. With any
        // other context the log is skipped but navigation still happens.
        if (mContext instanceof UgcActivity) {
            ((UgcActivity) mContext).sendLiveVideoClickLog(position, videoItem, mPageTab, mPageTag);
        }
    }

    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 100 is what getItemViewType returns for the row past the data. That row
        // inflates the load-more layout, and its holder is remembered for later state changes.
        if (100 == viewType) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.fragment_loadmore, parent, false);
            footerViewHolder = new FeedFooterViewHolder(mContext, itemView);
            return footerViewHolder;
        } else {
            View root = mInflater.inflate(R.layout.ugc_playback_list_item, parent, false);
            return new PlaybackViewHolder(root);
        }
    }

    @Override
    public int getItemCount() {
        // one extra row for the load-more footer
        if (data != null && data.size() > 0) {
            // For example, 10 items give 11 rows, with the footer at position 10. Null or empty
            // data adds no footer.
            return super.getItemCount() + 1;
        }
        return super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the extra footer row has a position at or past data.size().
        if (position >= data.size()) {
            return 100;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position) {
        // The superclass binds normal items. A footer row then takes its state from
        // pagingInfo.canLoadMore.
        super.onBindViewHolder(holder, position);
        if (holder.getItemViewType() == 100) {
            if (pagingInfo.canLoadMore) {
                showLoadingFooter();
            } else {
                showNoMoreFooter();
            }
        }
    }

    /**
     * View holder for a live playback item.
     */
    class PlaybackViewHolder extends BaseViewHolder<AuthorVideoItem> {

        public CardView rootLayout;
        public TextView durationText;
        private ImageView coverImage;
        private FrameLayout frameLayout;
        private AuthorVideoItem videoItem;
        private MTextView titleText;
        private TextView playCountText;
        private TextView publishTimeText;
        private ImageView tagImage;

        PlaybackViewHolder(View itemView) {
            super(itemView);
            rootLayout = (CardView) itemView.findViewById(R.id.root_layout);
            // The tag lets the shared click listener get back from the clicked card to this
            // holder.
            rootLayout.setTag(this);
            rootLayout.setOnClickListener(itemClickListener);
            durationText = (TextView) rootLayout.findViewById(R.id.duration_text);
            titleText = (MTextView) rootLayout.findViewById(R.id.video_list_item_title);
            playCountText = (TextView) rootLayout.findViewById(R.id.video_list_item_amount);
            publishTimeText = (TextView) rootLayout.findViewById(R.id.video_list_item_publish_time);
            coverImage = (ImageView) rootLayout.findViewById(R.id.recommend_holder_image);
            tagImage = (ImageView) rootLayout.findViewById(R.id.video_tag);

            frameLayout = (FrameLayout) rootLayout.findViewById(R.id.frame_layout);
            RelativeLayout.LayoutParams flp = (RelativeLayout.LayoutParams) frameLayout.getLayoutParams();
            // The cover area keeps a 16:9 ratio of the screen width minus 12dp margins on each
            // side. At 1080px width and density 3: (1080 - 36 - 36) * 9 / 16 = 567px.
            flp.height = computeCoverHeight(12, 12, ScreenManager.get().getScreenWidth());
            frameLayout.setLayoutParams(flp);
        }

        @Override
        public void onBind(int pos, AuthorVideoItem data) {
            bindItem(pos, data);
        }

        public void bindItem(int pos, final AuthorVideoItem item) {
            this.videoItem = item;
            titleText.applyTextSize();
            titleText.setText(videoItem.title);
            // Adds the Chinese suffix meaning "views" after the item's play count text.
            playCountText.setText(String.format("%s观看", videoItem.playCntText));
            durationText.setText(videoItem.duration);
            publishTimeText.setText(videoItem.pubDateText);
            loadCover(videoItem);
            loadImage(videoItem.liveTagIcon, tagImage);

            rootLayout.setOnClickListener(itemClickListener);
        }

        private void loadCover(AuthorVideoItem item) {
            Glide.with(mContext).asBitmap().apply(mOptions).load(item.coverSrc).into(coverImage);
        }

        /**
         * load image
         */
        private void loadImage(String url, ImageView icon) {
            Glide.with(mContext).asBitmap().apply(mOptions).load(url).into(icon);
            // The icon is made visible whatever the url is. A failed load leaves the shared error
            // drawable showing.
            icon.setVisibility(View.VISIBLE);
        }
    }

    public void setPagingInfo(AuthorLiveListRequest pagingInfo) {
        this.pagingInfo = pagingInfo;
    }

    private int computeCoverHeight(int topMargin, int bottomMargin, int width) {
        // The margins are converted from dp to pixels before they are subtracted. Integer
        // arithmetic truncates the result toward zero.
        return (width - UIUtils.dip2px(mContext, topMargin) - UIUtils.dip2px(mContext, bottomMargin)) * 9 / 16;
    }

    /**
     * Sets the remembered footer to state 1. If no footer has been created yet, the call does
     * nothing.
     */
    public void showLoadingFooter() {
        if (footerViewHolder != null) {
            footerViewHolder.setState(1);
        }
    }

    /**
     * Sets the remembered footer to state 2, with the same null guard as the method above.
     */
    public void showNoMoreFooter() {
        if (footerViewHolder != null) {
            footerViewHolder.setState(2);
        }
    }
}
