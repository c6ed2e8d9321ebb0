/*
 * Shows one broadcast period's episodes of a show as a scrolling list. The factory puts the period
 * and any preloaded episodes into the arguments, and onCreate reads them back. onViewCreated binds
 * an adapter to the shared videos list and fills it from the preloaded episodes or from a
 * PastShowsModel load. The page must call setChannelId before the view is created, because the
 * adapter and every load take the channel id from that field. A scroll-to-top request that comes
 * before the list can take it waits in pendingScrollReset until showVideos or onResume applies it.
 */
package com.baidu.haokan.app.feature.video.longdetail;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.ListFragment;

import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.app.feature.video.VideoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab (one broadcast period, searchTime) of the past-shows page: the list of that period's
 * episodes, loaded page by page through PastShowsModel for the show (the channel id is its route
 * id). The tab the page opened on starts with the episodes the page already has.
 */
public class PastShowsListFragment extends ListFragment {
    public static final String KEY_VID = "vid";
    public static final String KEY_TAB = "tab";
    public static final String KEY_TAG = "tag";
    public static final String KEY_PRE_TAB = "pre_tab";
    public static final String KEY_PRE_TAG = "pre_tag";
    public static final String KEY_SOURCE = "source";
    public static final String KEY_SEARCH_TIME = "search_time";
    public static final String KEY_SHOWS_INFO = "shows_info";

    /**
     * Set only through setChannelId and never read from the arguments; refreshData sends a null id
     * as "".
     */
    public String channelId;
    public String searchTime = "";
    public PastShowsListInfo showsInfo;
    /**
     * Final and shared with the adapter: showVideos changes this list in place, so the adapter
     * shows the new rows once it is told of the change.
     */
    public final List<VideoEntity> videos = new ArrayList<>();
    public PastShowsAdapter adapter;
    public PastShowsModel request;
    /** The page asked the lists to go back to their first row; applied once the list exists. */
    public boolean pendingScrollReset;

    public static PastShowsListFragment newInstance(String vid, String tab, String tag, String preTab,
                                                    String preTag, String source, String searchTime) {
        PastShowsListFragment fragment = new PastShowsListFragment();
        Bundle args = new Bundle();
        args.putString(KEY_VID, vid);
        args.putString(KEY_TAB, tab);
        args.putString(KEY_TAG, tag);
        args.putString(KEY_PRE_TAB, preTab);
        args.putString(KEY_PRE_TAG, preTag);
        args.putString(KEY_SOURCE, source);
        args.putString(KEY_SEARCH_TIME, searchTime);
        fragment.setArguments(args);
        return fragment;
    }

    public static PastShowsListFragment newInstanceWithInfo(String vid, String tab, String tag, String preTab,
                                                            String preTag, String source, String searchTime,
                                                            PastShowsListInfo info) {
        PastShowsListFragment fragment = newInstance(vid, tab, tag, preTab, preTag, source, searchTime);
        fragment.getArguments().putSerializable(KEY_SHOWS_INFO, info);
        return fragment;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // A missing search time becomes "", which is also the field's default.
            searchTime = args.getString(KEY_SEARCH_TIME, "");
            showsInfo = (PastShowsListInfo) args.getSerializable(KEY_SHOWS_INFO);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new PastShowsAdapter(getContext(), videos, channelId);
        setListAdapter(adapter);
        // When the page hands over episodes, they fill the list at once and no request goes out;
        // otherwise the first page is loaded.
        if (showsInfo != null && showsInfo.videoEntities != null && !showsInfo.videoEntities.isEmpty()) {
            showVideos(showsInfo.videoEntities);
        } else {
            refreshData();
        }
    }

    /** Loads the tab's first page again. */
    public void refreshData() {
        // Cancelling the earlier load keeps only the newest request in the field, and that is the
        // one onDestroyView cancels.
        if (request != null) {
            request.cancel();
        }
        request = new PastShowsModel();
        request.setRouteId(channelId == null ? "" : channelId);
        request.setSearchTime(searchTime);
        request.load(getContext(), new SubscribeModel.SubscribeCallback<PastShowsListInfo>() {
            @Override
            public void onSuccess(PastShowsListInfo data) {
                // A null answer, or one without episodes, leaves the rows already shown as they
                // are.
                if (data != null && data.videoEntities != null) {
                    showVideos(data.videoEntities);
                }
            }

            @Override
            public void onFailed(String msg) {
                setEmptyText(msg);
            }
        });
    }

    /**
     * Its tab page was selected: the list shows from its top, and a tab with nothing yet loads.
     */
    public void onSelected() {
        // Example: a tab not yet shown has no view, so it only sets the flag and onViewCreated
        // loads later. A tab with a view but no rows loads now, and showVideos applies the scroll
        // when the rows arrive.
        if (getView() == null || videos.isEmpty()) {
            pendingScrollReset = true;
            if (getView() != null) {
                refreshData();
            }
            return;
        }
        getListView().setSelection(0);
    }

    private void showVideos(List<VideoEntity> entities) {
        // Clearing first makes each load replace the rows rather than add to them.
        videos.clear();
        videos.addAll(entities);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (pendingScrollReset && getView() != null) {
            getListView().setSelection(0);
            pendingScrollReset = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies a reset that was asked for while the list had no view or no rows, and that
        // showVideos did not apply.
        if (pendingScrollReset && getView() != null) {
            getListView().setSelection(0);
            pendingScrollReset = false;
        }
    }

    @Override
    public void onDestroyView() {
        // The running load is cancelled before the list it would fill goes away.
        if (request != null) {
            request.cancel();
        }
        super.onDestroyView();
    }
}
