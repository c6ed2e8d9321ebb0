package com.lorvidor.elvetor.ui.feed;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.arouter.Router;
import com.lorvidor.elvetor.feed.api.VideoHotTopicService;
import com.lorvidor.elvetor.ui.feed.view.FourFeedRowViewPager;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

/**
 * View holder for one feed column. Its row pager pages through the rows of that column.
 */
public class FourFeedColumnViewHolder extends RecyclerView.ViewHolder {
    public FourFeedRowViewPager rowViewPager;

    /**
     * -1 until a position is assigned.
     */
    public int position = -1;

    private View topicIconView;
    private TextView tipText;
    private View topicTitleView;
    private TextView adTitleView;
    private int currentPage;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private VideoHotTopicService hotTopicService;

    public boolean hotTopicFlag;

    public void setCurrentPosition(int currentPosition) {
    }

    public void refresh() {
    }

    public void updateProgress(int videoPosition, int videoCount) {
    }

    public void onVideoLoaded(int videoPosition) {
    }


    public void selectVideo(int videoId){
    }

    public void bindVideo(VideoData data){
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {

    }

    public FourFeedColumnViewHolder(View itemView) {
        super(itemView);
        rowViewPager = itemView.findViewById(R.id.feed_item_row_view);
        // The pager keeps a reference back to this holder.
        rowViewPager.setViewHolder(this);
        initViews();
    }

    /**
     * Looked up through the router on first use and then kept.
     */
    private void initHotTopicService() {
        if (hotTopicService == null) {
            hotTopicService = (VideoHotTopicService) Router.getService("/feed/service/video/hot/topic");
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tells the service whether the icon or the title text was tapped.
            String from = v.getId() == R.id.normal_icon ? "bar_title_icon" : "bar_title_text";
            initHotTopicService();
            hotTopicService.onTitleClicked(from, hotTopicFlag);

        }
    };

    public boolean isTipVisible() {
        return (topicIconView != null && topicIconView.getVisibility() == View.VISIBLE);
    }

    public void hideTip() {
        if (topicIconView == null) {
            return;
        }

        // The text is reset only when the icon actually changes from shown to gone.
        if (topicIconView.getVisibility() != View.GONE) {
            topicIconView.setVisibility(View.GONE);
            tipText.setText("3s后自动切换");
        }

    }

    /** Shows the hot-topic tip with its countdown text. */
    public void showTopicTip() {
        if (topicIconView != null) {
            topicIconView.setVisibility(View.VISIBLE);
        }
        if (tipText != null) {
            tipText.setVisibility(View.VISIBLE);
            tipText.setText("3s后自动切换");
        }
    }

    /** Hides the hot-topic tip. */
    public void hideTopicTip() {
        hideTip();
        if (tipText != null) {
            tipText.setVisibility(View.GONE);
        }
    }

    /** Shows or hides the topic title bar of this row. */
    public void setTopicVisibility(int visibility) {
        if (topicTitleView != null) {
            topicTitleView.setVisibility(visibility);
        }
    }

    /** Shows the related-content title of an ad/related row. */
    public void bindAdData(VideoData videoData) {
        if (adTitleView != null && videoData != null) {
            adTitleView.setText(videoData.getDesc());
        }
    }

    public void setAdVisibility(int visibility) {
        if (adTitleView != null) {
            adTitleView.setVisibility(visibility);
        }
    }

    /** The row's pager moved to {@code page}. */
    public void updatePosition(int page) {
        currentPage = page;
    }

    /** The row's pager came to rest on {@code page}; the tip of a previous page is cleared. */
    public void onScrollIdle(int page, int offset) {
        currentPage = page;
        mainHandler.removeCallbacksAndMessages(null);
        hideTopicTip();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /** Shows page {@code column} of this row again; {@code reason} is kept for the log only. */
    public void refreshColumn(int column, int reason) {
        if (rowViewPager != null && rowViewPager.getAdapter() != null
                && column >= 0 && column < rowViewPager.getAdapter().getCount()) {
            rowViewPager.setCurrentItem(column, false);
        }
        refresh();
    }

    /** Folds what this row has opened over its video: the topic tip. */
    public void collapse() {
        hideTopicTip();
    }

    /** Back closes an open topic tip first; true when it did. */
    public boolean onBackPressed() {
        if (isTipVisible()) {
            hideTopicTip();
            return true;
        }
        return false;
    }

    /** The holder left the screen: pending tip work is dropped and the tip hidden. */
    public void release() {
        mainHandler.removeCallbacksAndMessages(null);
        hideTopicTip();
    }

    private void initViews() {
        topicIconView = itemView.findViewById(R.id.normal_icon);
        tipText = itemView.findViewById(R.id.tv_topic_tip);
        topicTitleView = itemView.findViewById(R.id.topic_title_layout);
        adTitleView = itemView.findViewById(R.id.tv_ad_title);
        if (topicIconView != null) {
            topicIconView.setOnClickListener(clickListener);
        }
        if (topicTitleView != null) {
            topicTitleView.setOnClickListener(clickListener);
        }
    }
}
