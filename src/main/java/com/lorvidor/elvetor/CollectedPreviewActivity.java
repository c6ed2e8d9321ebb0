/*
 * Shows the user's collected videos in a two-column staggered grid and loads them from the server
 * fifteen at a time. loadVideos builds a request from the operation time of the last loaded item.
 * Its callback appends the returned page. When a later page comes back empty, or the first page
 * has fewer than 15 items, it also appends a marker item whose vid is -1, and that marker stops
 * further paging. A scroll listener calls loadVideos when the user has scrolled downward and the
 * grid settles on its last item. The loading flag keeps requests from overlapping.
 * CollectPreviewEvent posts remove items by id and show the empty view once only the marker is
 * left.
 */
package com.lorvidor.elvetor;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.lorvidor.elvetor.adapter.FavoriteVideoAdapter;
import com.lorvidor.elvetor.eventbus.CollectPreviewEvent;
import com.lorvidor.elvetor.network.collect.CollectedVideoGetReq;
import com.lorvidor.elvetor.pip.Pip;
import com.lorvidor.elvetor.uikit.app.BaseActivity;
import com.lorvidor.elvetor.util.StaggeredDividerItemDecoration;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.foundation.speedy.okhttp.RspCall;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我收藏的预览页面
 */
public class CollectedPreviewActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private FavoriteVideoAdapter adapter;
    private LinearLayout emptyView, loadingView;
    private StaggeredGridLayoutManager layoutManager;
    private List<VideoData> videoList;
    /**
     * True while a request is in flight. The scroll listener and the event handler both check it,
     * so neither starts a load nor changes the list mid-request. Both the success and the error
     * callback reset it.
     */
    private boolean loading = false;

    /**
     * Set by onScrolled from the sign of the latest dy. An idle state reached after an upward
     * scroll, or after no scroll at all, therefore never triggers paging.
     */
    boolean canLoadMore = false;// 是否手动滑动

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collected_video);

        // Views and the adapter must exist before loadVideos runs, because it reads the adapter
        // items and its callback touches loadingView and emptyView.
        initViews();
        loadVideos();
        // Registration lets onCollectPreviewEventMainThread receive events until onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
    }

    private void loadVideos() {
        loading = true;
        CollectedVideoGetReq videoGetReq;
        // This local list shadows the field and is the adapter's own item list, the same one the
        // callback appends to.
        List<VideoData> videoList = adapter.getItems();
        if (videoList != null && !videoList.isEmpty()) {
            // A trailing vid of -1 is the end marker added by the callback, so no request is sent
            // and the flag is cleared straight away.
            if (videoList.get(videoList.size() - 1).getVid() == -1) {
                loading = false;
                return;
            }
            // Later pages pass the last item's operation time with a page size of 15. The first
            // page passes only the size.
            videoGetReq = new CollectedVideoGetReq(15, videoList.get(videoList.size() - 1).getOperationTime());
        } else {
            videoGetReq = new CollectedVideoGetReq(15);
        }

        // The request object is serialized to JSON for the Pip API's buildRequest. RspCall is
        // given VideoData[].class so that rsp.data arrives as an array.
        String json = new Gson().toJson(videoGetReq);
        Pip pip = MainApplication.getInstance().getPip();
        pip.execute(
                pip.getApi().buildRequest(json),
                new RspCall(VideoData[].class) {
                    @Override
                    public void onReturn(Object realRsp) {
                        handleResponse((RealRsp<VideoData[]>) realRsp);
                    }

                    public void handleResponse(RealRsp<VideoData[]> rsp) {
                        CollectedPreviewActivity.this.loadingView.setVisibility(View.GONE);

                        VideoData[] videos = rsp.data;
                        // An empty page means one of two things. Nothing is collected at all, so
                        // the empty view is shown. Or earlier pages reached the end, so the -1
                        // marker is appended and later scrolls stop.
                        if (videos == null || videos.length == 0) {
                            if (CollectedPreviewActivity.this.adapter.getItems().isEmpty()) {
                                CollectedPreviewActivity.this.emptyView.setVisibility(View.VISIBLE);
                            } else {
                                VideoData nullDate = new VideoData();
                                nullDate.setVid(-1);
                                adapter.getItems().add(nullDate);
                                adapter.notifyItemInserted(adapter.getItems().size() - 1);
                            }
                        } else {
                            List<VideoData> videoList1 = toVideoList(videos);
                            // A first page shorter than 15 has no successor, so the marker goes on
                            // at once. For example, 7 videos on first load become 8 list items,
                            // the last with vid -1.
                            if (adapter.getItems().size() == 0 && videos.length < 15) {// 添加特殊数据
                                VideoData addData = new VideoData();
                                addData.setVid(-1);
                                videoList1.add(addData);
                            }
                            adapter.appendItems(videoList1);
                        }

                        // Cleared only after the list is updated, so a scroll callback cannot
                        // start a second load against the old tail.
                        loading = false;
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // On failure the list stays as it was and the flag is cleared, so the next
                        // settle on the last item retries.
                        CollectedPreviewActivity.this.loadingView.setVisibility(View.GONE);
                        loading = false;
                    }
                }
        );
    }

    /**
     * Copies the array in order into a mutable ArrayList, so the callback can append the marker
     * before handing it to the adapter.
     */
    private List<VideoData> toVideoList(VideoData[] data) {
        List<VideoData> videoList = new ArrayList<>();
        for (int i = 0; i < data.length; i++) {
            videoList.add(i, data[i]);

        }
        return videoList;
    }

    private void initViews() {
        recyclerView = (RecyclerView) this.findViewById(R.id.my_scroll_view);
        emptyView = (LinearLayout) this.findViewById(R.id.layout_video_collected_empty);
        loadingView = (LinearLayout) this.findViewById(R.id.layout_video_loading);
        videoList = new ArrayList<>();

        recyclerView.setHasFixedSize(false);
        // GAP_HANDLING_NONE stops the layout manager from moving items between the two columns to
        // close gaps.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new StaggeredDividerItemDecoration(this, 5));

        adapter = new FavoriteVideoAdapter(this);
        // The adapter starts on an empty list. Pages arrive later through appendItems.
        adapter.replaceAll(videoList);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Each span reports its own last visible position, and the largest is the
                    // bottom-most item on screen. With 20 items, spans reporting 18 and 19 give
                    // 19, which equals itemCount - 1 and triggers a load.
                    int[] lastPositions = layoutManager.findLastVisibleItemPositions(new int[layoutManager.getSpanCount()]);
                    int maxPosition = findMaxPosition(lastPositions);
                    if (maxPosition == layoutManager.getItemCount() - 1) {// 加载更多
                        if (canLoadMore && !loading) {
                            loadVideos();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    canLoadMore = true;
                } else {
                    canLoadMore = false;
                }
            }
        });
    }

    public void backOff(View view) {
        finish();
    }

    /**
     * Delivered on the main thread because it changes adapter data. It is ignored while a load is
     * in flight, so a removal cannot interleave with an append.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectPreviewEventMainThread(CollectPreviewEvent event) {
        if (event.ids == null || event.ids.size() <= 0 || loading) {
            return;
        }
        List<VideoData> videoList1 = adapter.getItems();
        List<Long> ids = event.ids;
        int count = 0;
        // Walks the list once and removes each item whose vid matches any id. The walk stops as
        // soon as the number of removals reaches the number of ids.
        for (Iterator iterator = videoList1.iterator(); iterator.hasNext()
                && count < ids.size(); ) {
            VideoData data = (VideoData) iterator.next();
            for (int i = 0; i < ids.size(); i++) {
                if (data.getVid() == ids.get(i)) {
                    iterator.remove();
                    count++;
                    break;
                }
            }
        }
        // A list holding only the -1 marker counts as empty, so the marker is cleared too and the
        // empty view is shown.
        if (videoList1.isEmpty() || (videoList1.size() == 1 && videoList1.get(0).getVid() == -1)) {
            adapter.getItems().clear();
            emptyView.setVisibility(View.VISIBLE);
        }
        // A full refresh is used because the removals can be scattered anywhere in the list.
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns the largest entry. For an empty array it returns Integer.MIN_VALUE, which never
     * equals a valid last index.
     */
    private int findMaxPosition(int[] positions) {
        int size = positions.length;
        int maxPosition = Integer.MIN_VALUE;
        for (int i = 0; i < size; i++) {
            if (positions[i] > maxPosition) {
                maxPosition = positions[i];
            }
        }
        return maxPosition;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

}
