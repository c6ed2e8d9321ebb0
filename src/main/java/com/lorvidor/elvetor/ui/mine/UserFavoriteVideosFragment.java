/*
 * Shows the user's collected videos in a two-column staggered grid, fetched 15 at a time through
 * Pip. Each later page is requested with the operation time of the last item loaded. A VideoData
 * with vid -1 is appended as an end marker, and once it is last no more pages are requested. The
 * loading flag stops a second request from starting while one is in flight, and it also blocks
 * removals during that time. The fragment registers on the EventBus in onCreate and unregisters in
 * onDestroy, so a CollectPreviewEvent can remove videos from the list in place.
 */
package com.lorvidor.elvetor.ui.mine;

import com.lorvidor.elvetor.uikit.app.BasePresenter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.adapter.FavoriteVideoAdapter;
import com.lorvidor.elvetor.eventbus.CollectPreviewEvent;
import com.lorvidor.elvetor.network.collect.CollectedVideoGetReq;
import com.lorvidor.elvetor.pip.Pip;
import com.lorvidor.elvetor.uikit.app.BaseFragment;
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

public class UserFavoriteVideosFragment extends BaseFragment<BasePresenter> {

    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;
    private LinearLayout loadingLayout;

    private FavoriteVideoAdapter adapter;
    private List<VideoData> videoList;

    private StaggeredGridLayoutManager layoutManager;
    private boolean loading = false;
    /**
     * Records whether the latest onScrolled moved down (dy > 0); paging only starts after a
     * downward scroll, not when the list settles at its end after scrolling up.
     */
    boolean scrolledDown = false;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_user_favorite_videos;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        recyclerView = (RecyclerView)view.findViewById(R.id.my_scroll_view);
        emptyLayout = (LinearLayout)view.findViewById(R.id.layout_video_collected_empty);
        loadingLayout = (LinearLayout)view.findViewById(R.id.layout_video_loading);
        videoList = new ArrayList<>();

        recyclerView.setHasFixedSize(false);
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE stops the layout manager from moving items between columns to fill
        // gaps as more pages are appended.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addItemDecoration(new StaggeredDividerItemDecoration(getActivity(), 5));

        adapter = new FavoriteVideoAdapter(getActivity());
        adapter.replaceAll(videoList);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                StaggeredGridLayoutManager layoutManager =
                        (StaggeredGridLayoutManager)recyclerView.getLayoutManager();

                // When scrolling stops, the largest last-visible position across both columns is
                // taken; if it is the final item and the user was scrolling down, the next page is
                // requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int[] lastItems = new int[layoutManager.getSpanCount()];
                    lastItems = layoutManager.findLastVisibleItemPositions(lastItems);
                    int lastpositon = maxValue(lastItems);
                    if (lastpositon == layoutManager.getItemCount() -1 && scrolledDown) {
                        if (!loading) {
                            loadFavoriteVideos();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    scrolledDown = true;
                }
                else {
                    scrolledDown = false;
                }
            }
        });

        loadFavoriteVideos();
    }

    private void loadFavoriteVideos() {
        // Set before the request is built; every early return and every callback path sets it back
        // to false.
        loading = true;
        List<VideoData> list = adapter.getItems();
        CollectedVideoGetReq videoGetReq;
        // With no items the request carries only the page size; otherwise it also carries the last
        // item's operation time as the cursor.
        if (list == null || list.isEmpty()) {
            videoGetReq = new CollectedVideoGetReq(15L);
        }
        else {
            // The last item is the end marker, so all pages are already loaded.
            if(list.get(list.size() - 1).getVid() == -1L) {
                //should not attempt to load more
                loading = false;
                return;
            }
            videoGetReq = new CollectedVideoGetReq(15L, list.get(list.size() - 1)
                    .getOperationTime());
        }

        Gson gson = new Gson();
        String param = gson.toJson(videoGetReq);

        Pip pip = MainApplication.getInstance().getPip();
        pip.enqueue(pip.api().getCollectedVideos(param), new RspCall(VideoData[].class) {
            @Override
            public void onReturn(Object response) {
                handleRsp((RealRsp<VideoData[]>)response);
            }

            @Override
            public void onError(Throwable error) {
                // Returns early when isAvailable is false, so no views are touched.
                if (!isAvailable()) {
                    return;
                }

                if (loadingLayout != null) {
                    loadingLayout.setVisibility(View.GONE);
                }
                loading = false;
            }

            public void handleRsp(RealRsp<VideoData[]> resp) {
                if (!isAvailable()) {
                    return;
                }

                if (loadingLayout != null) {
                    loadingLayout.setVisibility(View.GONE);
                }

                VideoData[] videoDatas = resp.data;
                if (videoDatas == null || videoDatas.length == 0) {
                    // An empty reply on the first page shows the empty layout; on a later page it
                    // appends the end marker. For example, if the first page returns 15 and the
                    // second returns 6, no marker is added yet, and the next request, returning
                    // nothing, adds it.
                    if (adapter.getItems().isEmpty()) {
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                    else {
                        // we are done
                        VideoData videoData = new VideoData();
                        videoData.setVid(-1L);
                        adapter.getItems().add(videoData);
                        adapter.notifyItemInserted(adapter.getItems().size() - 1);
                    }
                }
                else {
                    List<VideoData> newList = toVideoList(videoDatas);
                    // For example, a first page of 9 videos becomes 10 items, the last being the
                    // marker.
                    if (adapter.getItems().size() == 0 && videoDatas.length < 15) {
                        // first page is not full: add an end marker so no more pages are requested
                        VideoData videoData = new VideoData();
                        videoData.setVid(-1L);
                        newList.add(videoData);
                    }
                    adapter.appendItems(newList);
                }

                loading = false;
            }
        });
    }

    /**
     * Copies the array into a new list so that an end marker can be appended to it.
     */
    private List<VideoData> toVideoList(VideoData[] videoDatas) {
        List<VideoData> list = new ArrayList<>();
        for (int i=0; i<videoDatas.length; i++) {
            list.add(i, videoDatas[i]);
        }
        return list;
    }

    /**
     * Closes the whole host activity, not only this fragment.
     */
    public void backOff(View view) {
        getActivity().finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectPreviewEventMainThread(CollectPreviewEvent event) {
        if (event.ids == null || event.ids.size() <= 0) {
            return;
        }

        // Removals are skipped while a page is loading, so they cannot clash with items being
        // appended by handleRsp.
        if (loading) {
            return;
        }

        List<VideoData> items = adapter.getItems();
        List<Long> removeIds = event.ids;
        Iterator<VideoData> it = items.iterator();
        int index = 0;
        // Each item is checked against every id, and the loop stops once as many items have been
        // removed as there are ids. With ids [4, 9] and vids 1, 4, 7, 9, 12, it removes 4 and 9
        // and stops before 12.
        while(it.hasNext() && index < removeIds.size()) {
            VideoData videoData = it.next();
            for (int i = 0; i < removeIds.size(); i++) {
                if (videoData.getVid() == removeIds.get(i)) {
                    it.remove();
                    index ++;
                    break;
                }
            }
        }

        // A list holding only the end marker counts as empty, so it is cleared and the empty
        // layout is shown.
        if (items.isEmpty() || ((items.size() == 1) && (items.get(0).getVid() == -1L))) {
            adapter.getItems().clear();
            emptyLayout.setVisibility(View.VISIBLE);
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Starts from Integer.MIN_VALUE, which is what an empty array returns; for {7, 9} it returns
     * 9.
     */
    private int maxValue(int[] array) {
        int length = array.length;
        int max = Integer.MIN_VALUE;
        for (int i=0; i<length; i++) {
            if (array[i] > max) {
                max = array[i];
            }
        }

        return max;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
