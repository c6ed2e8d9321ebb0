/*
 * Hosts one tab of the classified room list: an XRecyclerView inside a RefreshLayout, filled by
 * ClassifyRoomListAdapter. Loads go through the presenter with the current tab's id. Only the
 * fragment at position 0 loads in initData, and the others load when first made visible while
 * hasLoaded is false. The presenter's view is workerCenter, built by zipView from a reporter and a
 * ClassifyRoomViewUIImpl, and the adapter also sends click and show reports to it. Autoplay
 * resumes at the first visible card whenever scrolling stops while isOnShow is set. setCurrentTab
 * and setCurrentPosition must be called before initData runs.
 */
package com.lorvidor.elvetor.chatgroup.fragment.roomlist_b;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.fragment.RoomEntryView;
import com.lorvidor.elvetor.chatgroup.fragment.RoomEntryViewReporter;
import com.lorvidor.elvetor.chatgroup.fragment.RoomViewImpl;
import com.lorvidor.elvetor.chatgroup.fragment.scroll.utils.RecyclerViewUtil;
import com.lorvidor.elvetor.chatgroup.model.GroupTab;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.log.EventLogger;
import com.lorvidor.elvetor.uikit.app.BaseFragment;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.zalretor.android.chocliz.view.SpacesItemDecoration;

import java.util.HashMap;

public class ClassifyRoomListFragment extends BaseFragment<ClassifyRoomListPresenter> {


    private ClassifyRoomViewUIImpl impl;

    public static final int TYPE_REFRESH = 0;
    public static final int TYPE_FIRST_LOAD = 1;
    public static final int TYPE_LOAD_MORE = 2;


    /**
     * Public so the adapter can read its header count.
     */
    public XRecyclerView rvRoomList;

    private View viewError;
    public RefreshLayout refreshLayout;
    /**
     * Assigned in getPresenterView; the adapter calls it on every bind and click, so it must exist
     * before binding.
     */
    RoomEntryView workerCenter;

    private GroupTab currentTab;

    /**
     * Set to true only through setHasLoaded from outside; while false, each visibility event
     * starts a load.
     */
    private boolean hasLoaded = false;

    public ClassifyRoomListAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Static, so the flag is shared by every instance; scroll-idle autoplay checks it.
     */
    public static boolean isOnShow;
    /**
     * Default -1; only position 0 loads eagerly in initData.
     */
    private int currentPosition = -1;


    /**
     * Returns this so calls can chain after newInstance.
     */
    public ClassifyRoomListFragment setCurrentPosition(int position) {
        currentPosition = position;
        return this;
    }

    public static ClassifyRoomListFragment newInstance() {
        ClassifyRoomListFragment fragment = new ClassifyRoomListFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }


    public void setCurrentTab(GroupTab currentTab) {
        this.currentTab = currentTab;
    }

    /**
     * Ends both the refresh and the load-more spinners before cancelling the presenter's work.
     */
    public void cancel() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }

        if (mPresenter != null) {
            this.mPresenter.cancel();
        }
    }


    public void removeGroup(String groupId) {
        if (adapter != null) {
            adapter.removeData(groupId);
        }
    }

    public boolean isHasLoaded() {
        return hasLoaded;
    }

    public void setHasLoaded(boolean hasLoaded) {
        this.hasLoaded = hasLoaded;
    }


    @Override
    protected int getContentViewId() {
        return R.layout.activity_room_data_list;
    }


    @Override
    public void initData() {
        super.initData();
        // initView must run first, because initList uses rvRoomList and refreshLayout.
        initView();
        initList();
        if (currentPosition == 0) {
            loadDataRefresh();
        }
    }


    /**
     * Asks for the first page of the current tab; does nothing until both the tab and the
     * presenter exist.
     */
    public void loadDataRefresh() {
        if (currentTab != null && mPresenter != null) {
            this.mPresenter.loadFirstPage(currentTab.getTab_id());
        }
    }


    public void stopVoice() {
        // Uses "other" as the logged stop source.
        adapter.stopVoice("other");

    }

    public void startVoice() {
        playVoice();
    }

    private void initView() {
        rvRoomList = rootView.findViewById(R.id.rv_classify_room_list);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rvRoomList.getLayoutParams();
        // A -5dp top margin pulls the list up.
        layoutParams.topMargin = DensityUtils.dip2px(rootView.getContext(), -5.0F);
        rvRoomList.setLayoutParams(layoutParams);

        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        viewError = rootView.findViewById(R.id.comment_web_error);
        ClassicsFooter footer = rootView.findViewById(R.id.footer);

        footer.setPrimaryColor(Color.parseColor("#FFEAEBED"));
        // Tapping the error view retries the load.
        viewError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }


    private void initList() {
        layoutManager = new LinearLayoutManager(getActivity());
        rvRoomList.setLayoutManager(layoutManager);

        // Adds 10dp as the third value of SpacesItemDecoration.
        rvRoomList.addItemDecoration(new SpacesItemDecoration(0, 0, DensityUtils.dip2px(getActivity(), 10.0F), 0));

        adapter = new ClassifyRoomListAdapter(this);

        rvRoomList.setAdapter(adapter);

        adapter.setLoadmoreListener(new ClassifyRoomListAdapter.AutoLoadmoreListener() {
            @Override
            public void maybeLoadmore() {
                // Skipped while a request is in flight, so repeated binds near the end don't stack
                // page requests.
                if (!mPresenter.isLoading()) {
                    loadData();
                }
            }
        });

        rvRoomList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Playback resumes only when scrolling settles and isOnShow is set.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && ClassifyRoomListFragment.isOnShow) {

                    playVoice();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Registered once cast as OnLoadMoreListener and again below cast as OnRefreshListener. Only the second has a refresh
        // body.
        refreshLayout.setOnLoadMoreListener((OnLoadMoreListener) new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

            }
        });


        // The XRecyclerView's own pull and load-more are off; RefreshLayout handles both.
        rvRoomList.setPullRefreshEnabled(false);
        rvRoomList.setLoadingMoreEnabled(false);

        MaterialHeader header = new MaterialHeader(getActivity());
        header.setColorSchemeColors(getResources().getColor(R.color.main_color));
        refreshLayout.setRefreshHeader(header);
        refreshLayout.setOnRefreshListener((OnRefreshListener) new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                //下拉刷新 只刷新当前页
                EventLogger.getInstance().logEvent("group_square_refresh", "", new HashMap<>());
                if (currentTab != null) {
                    ClassifyRoomListFragment.this.mPresenter.refresh(currentTab.getTab_id());
                }

            }
        });
        // Change animations are off, so the notifyItemChanged calls that update play status redraw
        // in place.
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) rvRoomList.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
    }

    private void playVoice() {

        // Turns the first visible list position into a data index by subtracting the header count.
        // For example, first visible 3 with 2 headers gives 1, and a negative result while headers
        // show is clamped to 0.
        int index = layoutManager.findFirstVisibleItemPosition() - rvRoomList.getHeaders_includingRefreshCount();
        if (index < 0) {
            index = 0;
        }
        // If that card is half hidden, the next index is used without checking its visibility.
        // startPlay then scans forward from it to a chat card.
        if(!isItemCanPlay(index)){
            index = index+1;
        }

        ClassifyRoomListFragment.this.adapter.startPlay(index);
    }

    @Override
    protected void pageObserver(boolean pageVisiable) {
        super.pageObserver(pageVisiable);
        if (pageVisiable) {
            // Starts the lazy first load when the page becomes visible.
            if (!this.hasLoaded) {
                this.loadData();
            }
        }
    }

    /**
     * Same lazy load for callers outside the page observer.
     */
    public void pageVisible() {
        if (!hasLoaded) {
            this.loadData();
        }
    }

    private void loadData() {
        if (currentTab != null && mPresenter != null) {
            // Shared by the lazy load, load-more and the error-view retry; it needs both a tab and
            // a presenter.
            this.mPresenter.load(currentTab.getTab_id());
        }
    }


    @Override
    protected ClassifyRoomListPresenter createPresenter() {
        return new ClassifyRoomListPresenter();
    }


    @Override
    protected Object getPresenterView() {

        RoomEntryViewReporter roomViewReporter = new RoomEntryViewReporter();
        impl = new ClassifyRoomViewUIImpl(this);

        // Both implementations are merged into one RoomEntryView, which is also handed to the
        // presenter.
        workerCenter = ClassifyRoomListPresenter.zipView(RoomViewImpl.class, new RoomViewImpl[]{roomViewReporter, impl});
        return workerCenter;
    }


    public boolean isForeground() {

        // Taken from the parent RoomListBFragment. No parent or a failed cast yields false, which
        // blocks startPlay.
        try {
            if (getParentFragment() != null) {
                return ((RoomListBFragment) getParentFragment()).isForeground();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public boolean isItemCanPlay(int position) {
        // Takes a data index and adds the header count to reach the list position; the visible
        // percent must be strictly above 50.
        return RecyclerViewUtil.getItemVisiblePercent(rvRoomList,position+rvRoomList.getHeaders_includingRefreshCount()) > 50;
    }
}
