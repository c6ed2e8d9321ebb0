/*
 * A frame layout for the offline video detail screen, holding a back button, a list of five blank
 * placeholder rows under a header, and an error layout that shrinks as the list scrolls.
 * onBindListener forwards back clicks to backListener, adds the header and adapter, and installs
 * the scroll listener. setErrorViewHeight sets the header and the error layout to the same height.
 * onScroll then reduces the error layout by the header's scroll offset, down to minErrorHeight.
 */
package com.baidu.haokan.app.feature.video.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.baidu.haokan.app.feature.video.VideoLayoutHelper;
import com.baidu.haokan.framework.widget.layoutview.MFrameLayout;
import com.baidu.rm.utils.AnimationHelper;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;

public class VideoOfflineView extends MFrameLayout<Void> {

    public View backButton;

    public ListView mListView;

    public FrameLayout errorLayout;

    public View mHeaderView;

    /**
     * minErrorHeight is the floor applied while scrolling, taken from the feed item height;
     * errorViewHeight is the full height given to setErrorViewHeight.
     */
    public int minErrorHeight;
    public int errorViewHeight;

    public VideoOfflineView(Context context) {
        super(context);
    }

    public VideoOfflineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoOfflineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Placeholder row with no data, so bindView has nothing to fill in.
     */
    private static class BlankItem extends VideoDetailItem<Void> {
        public BlankItem() {
            super(VideoDetailStyle.VIDEO_BLANK);
        }

        @Override
        public View inflateView(Context context, LayoutInflater inflater, ViewGroup parent) {
            return inflater.inflate(R.layout.view_video_detail_list_blank_offline, parent, false);
        }

        @Override
        public void bindView(Context context, int position, LayoutInflater inflater, View view) {

        }
    }

    /**
     * May stay null, in which case back clicks are ignored.
     */
    public View.OnClickListener backListener;

    @Override
    public int getLayoutResId() {
        return R.layout.view_video_detail_offline;
    }

    @Override
    public void onBindListener() {
        super.onBindListener();

        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backListener != null) {
                    backListener.onClick(v);
                }
            }
        });

        minErrorHeight = VideoLayoutHelper.getFeedItemHeight();
        // An empty header whose getTop() serves as the scroll offset; it keeps a 10-pixel minimum
        // height until setErrorViewHeight resizes it.
        mHeaderView = new ImageView(getContext());
        mHeaderView.setMinimumHeight(10);
        mListView.addHeaderView(mHeaderView);

        mListView.setAdapter(new OfflineAdapter(getContext()));
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // The error layout follows the header while scrolling, but never below the minimum height
                int mHeaderViewTopTmp = mHeaderView.getTop();
                // The header's top goes negative as it scrolls off, so the error layout shrinks
                // with it. With errorViewHeight 600 and top -200 the height is 400; with top -400
                // it would be 200, which is raised to minErrorHeight if that is larger.
                int height = mHeaderViewTopTmp + errorViewHeight;
                height = height < minErrorHeight ? minErrorHeight : height;
                // Layout params are only reset when the height actually changes, so most scroll
                // callbacks do no layout work.
                if (errorLayout.getHeight() != height) {
                    setErrorLayoutHeight(height);
                }
            }
        });

    }

    @Override
    public void onApplyData() {
    }

    public void setOnBackListener(View.OnClickListener listener) {
        backListener = listener;
    }

    /**
     * mHeaderView is created in onBindListener, so that must have run first. The header and the
     * error layout start at the same height, so the error layout begins flush with the list.
     */
    public void setErrorViewHeight(int height) {
        errorViewHeight = height;
        setErrorLayoutHeight(errorViewHeight);
        mHeaderView.setMinimumHeight(errorViewHeight);
        ViewGroup.LayoutParams params = mHeaderView.getLayoutParams();
        // The header may have no layout params yet; in that case only its minimum height carries
        // the new size.
        if (null != params) {
            params.height = errorViewHeight;
            mHeaderView.setLayoutParams(params);
        }

    }

    /**
     * The error layout's params are mutated in place and reassigned so the new height triggers a
     * layout.
     */
    private void setErrorLayoutHeight(int height) {
        ViewGroup.LayoutParams params = errorLayout.getLayoutParams();
        params.height = height;
        errorLayout.setLayoutParams(params);
    }

    private static class OfflineAdapter extends BaseAdapter {
        public LayoutInflater mInflater;
        public Context mContext;
        public ArrayList<VideoDetailItem> items;

        public OfflineAdapter(Context context) {
            super();
            mContext = context;
            mInflater = LayoutInflater.from(context);
            items = new ArrayList<>();
            // The list always holds exactly five identical blank rows.
            for (int i = 0; i < 5; i++) {
                items.add(new BlankItem());
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // Positions past the end give null.
            if (items.size() > 0 && position < items.size()) {
                return items.get(position);
            }

            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Object obj = getItem(position);
            VideoDetailItem<Object> item = (VideoDetailItem<Object>) obj;
            // Every row is the same blank item, so a recycled view is returned as it is; binding
            // happens only when a view is first inflated.
            if (convertView == null) {
                convertView = item.inflateView(mContext, mInflater, parent);
                item.bindViewHolder(mContext, mInflater, convertView);
            }
            return convertView;
        }
    }

    /**
     * Shows the view through AnimationHelper using the transparent-to-display alpha animation.
     */
    public void showAnimated() {
        AnimationHelper.runAnimationWithVisibility(mContext,
                R.anim.alpha_transparent_to_display, true, this);
    }

    public void hide() {
        // INVISIBLE keeps the view's space in the parent layout, unlike GONE.
        setVisibility(INVISIBLE);
    }

}
