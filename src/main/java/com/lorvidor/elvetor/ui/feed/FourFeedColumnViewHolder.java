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

    private void initViews() {
    }
}
