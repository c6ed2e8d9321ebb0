/*
 * Shows a vertical list of highlight entries with a title, a close button and an error panel with
 * a reload button. When data is applied, it reads the cached highlights from the HighlightsManager
 * singleton and passes the manager's item list to the adapter. Once scrolling stops at either
 * edge, it requests the previous or next page through requestPage. VideoHighlightsMoreCallback
 * handles the reply, merging it in the manager and refreshing the adapter. The loadingTop and
 * loadingBottom flags are shared with that callback, and while visible the view listens on
 * EventBus to scroll to the manager's current index.
 */
package com.baidu.haokan.app.feature.video.highlights;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.framework.widget.layoutview.MRelativeLayout;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VideoHighlightsView extends MRelativeLayout<Void> {
    public TextView titleView;
    public ImageView closeImage;

    public RecyclerView mRecyclerView;
    public LinearLayout mErrorView;
    public Button reloadButton;

    public LinearLayoutManager mLinearLayoutManager;
    public VideoHighlightsAdapter adapter;

    public HighlightsRequest request;
    public VideoHighlightsData highlightsData;

    /**
     * Set when a page request starts; cleared by the callback, by showErrorView, by requestPage
     * when no further page exists, and when the view is hidden. Both load methods refuse while
     * either flag is set, so only one page request is outstanding at a time.
     */
    public boolean loadingTop;
    public boolean loadingBottom;

    /**
     * In dp, converted to pixels with dip2pix before each scroll; it is the gap left above the
     * item being scrolled to.
     */
    public int scrollOffset = 42;

    /**
     * One callback instance serves every page request, and it reads this view's fields only when a
     * result arrives.
     */
    public SubscribeModel.SubscribeCallback<VideoHighlightsData> mCallbackMore = new VideoHighlightsMoreCallback(this);

    public VideoHighlightsView(Context context) {
        super(context);
        setClickable(true);
        // The layout manager is built here so that updateView, the scroll listener and the scroll
        // helpers all share this vertical instance.
        if (mLinearLayoutManager == null) {
            mLinearLayoutManager = new LinearLayoutManager(context);
            mLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        }
    }


    public VideoHighlightsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        if (mLinearLayoutManager == null) {
            mLinearLayoutManager = new LinearLayoutManager(context);
            mLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        }
    }


    /**
     * Showing content first hides an error panel left over from an earlier attempt.
     */
    public void initView() {
        showContent();

        if (request == null) {
            request = new HighlightsRequest();
        }
        initData();
    }


    /**
     * Nothing is fetched here; with a connection the manager's cached data is shown, and offline
     * the error panel or a toast appears instead.
     */
    private void initData() {
        if (NetworkMonitor.getInstance().isNetworkConnected()) {
            highlightsData = HighlightsManager.getInstance().getHighlightsData();
            updateView();
        } else {
            showErrorView();
        }
    }


    /**
     * Reload path. Direction "2" is neither "0" nor "1", so requestPage skips the hasNext/hasPrev
     * checks and the loading indicators, and the callback clears both loading flags for it.
     */
    private void loadCurrent() {
        showContent();
        String vid = HighlightsManager.getInstance().getCurrentPlayVid();
        requestPage(vid, "2");
    }


    @Override
    public void initializeLayout(Context context) {
        super.initializeLayout(context);
    }


    @Override
    public int getLayoutResId() {
        return R.layout.video_highlights_view_layout;
    }


    @Override
    public void onBindListener() {
        super.onBindListener();
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only posts an event; this view does not change its own visibility here.
                close();
                reportAlbumClick();
            }
        });

        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCurrent();
            }
        });
    }


    public void close() {
        EventBus.getDefault().post(new TabParamBuilder().setType(18020));
    }


    @Override
    public void onApplyData() {
        initView();
    }


    /**
     * Returns early on null data or an empty list, leaving the title and adapter as they were.
     * hasPrev and hasNext are copied into the request so requestPage can stop at either end
     * without a network call. The adapter and scroll listener are created only once, on the first
     * non-empty data.
     */
    private void updateView() {
        if (highlightsData == null) {
            return;
        }

        List<VideoHighlightEntity> datas = highlightsData.highlightList;

        if (datas == null || datas.size() <= 0) {
            return;
        }

        bindTitle();

        if (request == null) {
            request = new HighlightsRequest();
        }
        request.hasPrev = highlightsData.hasPrev;
        request.hasNext = highlightsData.hasNext;

        if (adapter == null) {
            mRecyclerView.setLayoutManager(mLinearLayoutManager);
            adapter = new VideoHighlightsAdapter(mContext, request);
            mRecyclerView.setAdapter(adapter);
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {


                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    // Worked example with 10 items: first 0 and last 9 means the whole list is
                    // visible, so nothing loads. First 0 and last 5 loads the previous page. First
                    // 3 and last 9 gives 9 > 8, so the next page loads. Last 8 does nothing,
                    // because the next page loads only once the final item is visible.
                    int firstVisibleItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItemPosition = mLinearLayoutManager.findLastVisibleItemPosition();

                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_IDLE:// 停止滑动
                            if (firstVisibleItemPosition == 0 && lastVisibleItemPosition == adapter.getItemCount() -1) {
                                // 会出现上下都没有数据的情况
                            } else if (firstVisibleItemPosition == 0) {
                                // 加载上一页
                                loadPrevious();
                            } else if (lastVisibleItemPosition > adapter.getItemCount() - 2) {
                                // 加载下一页
                                loadNext();
                            }
                            break;
                        case RecyclerView.SCROLL_STATE_DRAGGING:// 手指拖动滑动
                            break;
                        case RecyclerView.SCROLL_STATE_SETTLING:// 手指离开
                            break;
                    }
                }
            });
        }
        // The adapter always gets the manager's merged item list rather than
        // highlightsData.highlightList directly.
        adapter.setData(HighlightsManager.getInstance().getHighlightItems());
    }


    private void bindTitle() {
        titleView.setText(highlightsData.title);
    }

    /**
     * The anchor vid is the first VideoHighlightEntity, skipping other entity types. If there is
     * none, vid stays empty and is still passed on.
     */
    public void loadPrevious() {
        if (!loadingTop && !loadingBottom && adapter.getDatas() != null) {
            loadingTop = true;
            // 找到现有第一页一个vid
            String vid = "";
            int size = adapter.getDatas().size();
            for (int i = 0; i < size; i++) {
                VideoHighlightBaseEntity entity = adapter.getDatas().get(i);
                if (entity instanceof VideoHighlightEntity) {
                    VideoHighlightEntity e = (VideoHighlightEntity) entity;
                    vid = e.vid;
                    break;
                }
            }
            requestPage(vid, "1");
        }
    }


    /**
     * Mirrors loadPrevious, scanning from the end for the last VideoHighlightEntity to use as the
     * anchor.
     */
    public void loadNext() {
        if (!loadingBottom && !loadingTop && adapter.getDatas() != null) {
            loadingBottom = true;
            // 找到现有最后一个vid
            String vid = "";
            for (int i = adapter.getDatas().size() - 1; i >= 0; i--) {
                VideoHighlightBaseEntity entity = adapter.getDatas().get(i);
                if (entity instanceof VideoHighlightEntity) {
                    VideoHighlightEntity e = (VideoHighlightEntity) entity;
                    vid = e.vid;
                    break;
                }
            }
            requestPage(vid, "0");
        }
    }


    /**
     * 请求上一页或者下一页
     * @param vid 作为分页起点的vid
     * @param direction 0请求下一页  1请求上一页
     */
    private void requestPage(String vid, String direction) {
        if (NetworkMonitor.getInstance().isNetworkConnected()) {
            if (request == null) {
                request = new HighlightsRequest();
            }
            // The caller has already set the loading flag, so it must be cleared here when no
            // further page exists, or later loads would stay blocked.
            if ("0".equalsIgnoreCase(direction) && !request.hasNext) {
                adapter.showTailEnd();
                loadingBottom = false;
                return;
            } else if ("1".equalsIgnoreCase(direction) && !request.hasPrev) {
                adapter.showHeadIdle();
                loadingTop = false;
                return;

            }
            request.setParams(vid, direction);
            request.load(getContext(), mCallbackMore);
            // The indicator is shown only for the paging directions; a "2" reload shows none.
            if ("0".equalsIgnoreCase(direction)) {
                adapter.showTailLoading();
            } else if ("1".equalsIgnoreCase(direction)) {
                adapter.showHeadLoading();
            }
        } else {
            // Offline, showErrorView resets both flags, so the next idle scroll can try again.
            showErrorView();
        }
    }

    /**
     * When the list already holds data it stays on screen and only a toast appears; otherwise the
     * error panel replaces the list.
     */
    void showErrorView() {
        if (adapter != null && adapter.getDatas().size() > 0) {
            MToast.showToastMessage(R.string.network_invalid);
        }
        else {
            mErrorView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
        loadingTop = false;
        loadingBottom = false;
    }


    private void showContent() {
        mErrorView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }


    public void setVisibility(int visibility, String from) {
        // Returning on an unchanged visibility makes the view-show log and the EventBus
        // registration happen once per transition.
        if (this.getVisibility() == visibility) {
            return;
        }
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            applyThemeColor();
            String title = HighlightsManager.getInstance().getTitle();
            String shortVideoVid = HighlightsManager.getInstance().getShortDataVid();
            KPILog.sendHighlightViewshow(HighlightsManager.getInstance().isFromShortLong(), shortVideoVid, title, from);
            HighlightsManager.getInstance().isVisible = true;
            register2();
            // Rebinds the rows after the theme may have changed.
            if (adapter != null)
                adapter.notifyDataSetChanged();
        } else {
            // Hiding drops any pending load state, so a reply that never comes cannot block paging
            // the next time the view is shown.
            loadingTop = false;
            loadingBottom = false;
            HighlightsManager.getInstance().isVisible = false;
            unregister2();
        }
    }


    /**
     * Jumps without animation to the manager's current index, leaving scrollOffset dp above it.
     */
    public void scrollToCurrent() {
        int position = HighlightsManager.getInstance().getCurrentIndex();
        mLinearLayoutManager.scrollToPositionWithOffset(position + 0, DisplayUtils.dip2pix(mContext, scrollOffset));
    }


    private void applyThemeColor() {
        if (HighlightsManager.getInstance().isWhiteTheme()) {
            setBackgroundColor(getResources().getColor(com.baidu.ufosdk.R.color.white));
            closeImage.setImageResource(R.drawable.image_32);
            titleView.setTextColor(getResources().getColor(com.baidu.spswitch.R.color.black));
            reloadButton.setBackgroundResource(R.drawable.bg_rect_corner_8_f3f3f3);
        } else {
            setBackgroundColor(getResources().getColor(R.color.color_222222));
            closeImage.setImageResource(R.drawable.video_highlight_close_black);
            titleView.setTextColor(getResources().getColor(com.baidu.ufosdk.R.color.white));
            reloadButton.setBackgroundResource(R.drawable.bg_rect_corner_8_ffffff);
        }
    }

    public VideoHighlightsData getmHighlightsData() {
        return highlightsData;
    }


    private void reportAlbumClick() {
        List<AbstractMap.SimpleEntry<String, String>> params = new ArrayList<>();
        // The from parameter is "short_long" or "feed", depending on the manager's
        // isFromShortLong.
        String from = HighlightsManager.getInstance().isFromShortLong() ? "short_long" : "feed";
        params.add(new AbstractMap.SimpleEntry<String, String>("from", from));
        KPILog.sendClickLog("jingcai_vertical_mould", "", "detail", "jingcai_album", params);
    }


    @Subscribe
    public void onEventMainThread(TabParamBuilder paramBuilder) {
        if (paramBuilder == null) {
            return;
        }
        int type = paramBuilder.type;

        // Only this event type is handled, and events arrive only between register2 and
        // unregister2, that is, while the view is visible.
        if (type == 190041) {
            int index = HighlightsManager.getInstance().getCurrentIndex();
            scrollToIndex(index);
        }
    }


    /**
     * If the item just above the target is a VideoHighlightLineEntity, that line is placed at the
     * top with zero offset instead. Otherwise, when the target is above the first visible row, or
     * a row on the way is not laid out, it jumps. In the remaining cases it smooth-scrolls by a
     * measured distance. Example: first visible row 2 with top -30, target 4, rows 2 and 3 of
     * heights 200 and 180 give an offset of -30 + 380 = 350, minus scrollOffset in pixels.
     */
    private void scrollToIndex(int index) {
        if (mLinearLayoutManager == null || adapter == null) {
            return;
        }
        if (index > 0) {
            List<VideoHighlightBaseEntity> e = adapter.getDatas();
            if (e.get(index - 1) instanceof VideoHighlightLineEntity) {
                mLinearLayoutManager.scrollToPositionWithOffset(index - 1, DisplayUtils.dip2pix(mContext, 0));
                return;
            }
        }

        int first = mLinearLayoutManager.findFirstVisibleItemPosition();
        View firstView = mLinearLayoutManager.findViewByPosition(first);
        int offset = 0;
        if (first == index) {
            // When the target is already the first visible row, its top (negative if partly
            // scrolled off) is the distance to move.
            offset = firstView.getTop();
        } else if (index < first) {
            mLinearLayoutManager.scrollToPositionWithOffset(index, DisplayUtils.dip2pix(mContext, scrollOffset));
            return;
        } else {
            for (int i = first; i < index; i++) {
                View itemView = mLinearLayoutManager.findViewByPosition(i);
                if (itemView == null) {
                    mLinearLayoutManager.scrollToPositionWithOffset(index, DisplayUtils.dip2pix(mContext, scrollOffset));
                    return;
                }
                offset += itemView.getHeight();
            }
            offset = firstView.getTop() + offset;
        }
        // 留出顶部偏移
        offset = offset - DisplayUtils.dip2pix(mContext, scrollOffset);
        mRecyclerView.smoothScrollBy(0, offset);
    }

    /**
     * The guard is needed because greenrobot EventBus throws when the same subscriber registers
     * twice.
     */
    public void register2() {
        if (EventBus.getDefault().isRegistered(this)) {
            return;
        }
        EventBus.getDefault().register(this);
    }


    public void unregister2() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Each attached child whose tag is a VideoHighlightViewHolder is unregistered too; only
        // children currently attached to the RecyclerView are reached.
        if (mRecyclerView != null) {
            // 通知当前子项解除注册
            int count = mRecyclerView.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = mRecyclerView.getChildAt(i);
                Object tag = child.getTag();
                if (tag != null && tag instanceof VideoHighlightViewHolder) {
                    ((VideoHighlightViewHolder) tag).unregister2();
                }
            }
        }
    }
}
