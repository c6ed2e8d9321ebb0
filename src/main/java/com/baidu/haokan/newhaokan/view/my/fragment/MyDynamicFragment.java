/*
 * Shows a paged feed list in a RecyclerView. The list is loaded and deleted through
 * LogicDispatcher requests, and their replies come back to onLogicNotify as DataDispatcher
 * commands 1464 and 1465. onFindView binds the views and builds the adapter, then onApplyData
 * registers a local broadcast receiver and starts the first refresh, so views must be bound before
 * any fetch. A refresh resets pageCursor to "0" and replaces the list, while the adapter's
 * load-more callback requests the next page from the cursor the previous reply returned and
 * appends it. The empty, error and loading views are toggled by fetchPage and the reply handlers,
 * and the controller is told whenever the empty state changes.
 */
package com.baidu.haokan.newhaokan.view.my.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.basic.bean.HotListResult;
import com.baidu.haokan.newhaokan.basic.bean.PageInfo;
import com.baidu.haokan.newhaokan.basic.utils.QueryBuilder;
import com.baidu.haokan.newhaokan.logic.core.DataDispatcher;
import com.baidu.haokan.newhaokan.logic.dispatch2.LogicDispatcher;
import com.baidu.haokan.newhaokan.view.my.diskclean.StateListener;
import com.baidu.haokan.newhaokan.view.my.diskclean.VideoSelectListener;
import com.baidu.haokan.newhaokan.view.my.adapter.MyDynamicAdapter;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.haokan.widget.LoadingView;
import com.baidu.haokan.widget.NoneNetworkView;
import com.lorvidor.elvetor.R;

import org.greenrobot.eventbus.Subscribe;

public class MyDynamicFragment extends MyBaseFragment implements VideoSelectListener {
    /**
     * Sent as the ctime parameter of each list request: "0" asks for the first page; otherwise it
     * is the ctime of the last successful reply whose errorCode was 1.
     */
    public String pageCursor = "0";
    /**
     * Becomes true only after a successful list reply with errorCode 1, and false after any other
     * successful reply.
     */
    public boolean hasMore = false;
    public MyDynamicAdapter dynamicAdapter;

    public RecyclerView mRecyclerView;
    public View mErrorView;
    public View rootView;

    public LoadingView mLoadView;
    public NoneNetworkView mErrorText;

    public FrameLayout emptyContainer;
    public TextView emptyText;
    /**
     * Created and registered on the first onApplyData; onDestroy unregisters it.
     */
    public DynamicRefreshReceiver refreshReceiver;
    /**
     * Real window size, captured in onCreate and copied into every list request's PageInfo.
     */
    public int windowWidth;
    public int windowHeight;
    /**
     * Set when a list or delete request is issued; cleared when onLogicNotify receives either
     * command.
     */
    public boolean isLoading;

    public MyDynamicFragment() {
    }

    /**
     * Static entry used by the load-more listener class to reach the private loadMore.
     */
    public static void triggerLoadMore(MyDynamicFragment fragment) {
        fragment.loadMore();
    }

    /**
     * Static entry used by the retry callback class to reach the private refreshDynamic.
     */
    public static void triggerRefresh(MyDynamicFragment fragment, boolean needRefresh) {
        fragment.refreshDynamic(needRefresh);
    }

    /**
     * The controller is assigned on the instance, not stored in the arguments bundle. A fragment
     * created through the no-arg constructor therefore has no controller, which is why
     * showEmptyText null-checks it.
     */
    public static Fragment newInstance(Bundle b, StateListener controller) {
        MyDynamicFragment fragment = new MyDynamicFragment();
        fragment.setArguments(b);
        fragment.controller = controller;
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        windowWidth = ViewUtils.getRealWindowWidth(getActivity());
        windowHeight = ViewUtils.getRealWindowHeight(getActivity());
        // Subscribes to list (1464) and delete (1465) replies before any request can be issued;
        // onDestroy removes both registrations.
        DataDispatcher.getInstance().register(1464, this);
        DataDispatcher.getInstance().register(1465, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sent on every resume, not only the first.
        KPILog.sendAccessLog("my_dynamic", null, "my");
    }

    @Override
    public void onFindView(View view) {
        super.onFindView(view);
        mRecyclerView = view.findViewById(R.id.fragment_list_view);
        mErrorView = view.findViewById(R.id.fragment_error);
        mErrorText = (NoneNetworkView) view.findViewById(R.id.fragment_error_text);
        emptyContainer = view.findViewById(R.id.fragment_empty);
        mLoadView = (LoadingView) view.findViewById(R.id.fragment_hao_logo);
        rootView = view.findViewById(R.id.index_news_root);
        emptyText = view.findViewById(R.id.fragment_empty_text);

        // A retry click always passes true, so the loading view is shown while the first page
        // reloads.
        mErrorText.setActionCallback(new MyDynamicFragment$1(this));

        initRecyclerView();
        // Night colors are applied here only when night mode is already on at bind time; later
        // switches go through changeSkin.
        if (SkinManager.getInstance().isNightMode()) {
            fixDarkMode();
        }
    }

    @Override
    public void changeSkin(boolean isNightMode) {
        fixDarkMode();
        if (mLoadView != null) {
            mLoadView.applySkin();
        }
        if (dynamicAdapter != null) {
            // Rebinds every visible item so it redraws under the new skin.
            dynamicAdapter.notifyDataSetChanged();
        }
    }

    public void fixDarkMode() {
        SkinViewUtils.setBackgroundColor(mContext, rootView, R.color.color_bg1);
        SkinViewUtils.setBackgroundColor(mContext, mErrorView, R.color.color_bg1);
        SkinViewUtils.setBackgroundColor(mContext, emptyContainer, R.color.color_bg1);
        SkinViewUtils.setTextColor2(mContext, emptyText, R.color.color_tx4);
        // mErrorText is null-checked here, but the other views are passed straight to
        // SkinViewUtils.
        if (mErrorText != null) {
            mErrorText.applySkin();
        }
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        dynamicAdapter = new MyDynamicAdapter(getActivity());
        dynamicAdapter.setTab("my_bar");
        dynamicAdapter.setTag("dynamic");
        // Load-more is enabled up front and re-enabled by each refresh in fetchPage.
        dynamicAdapter.setLoadMoreEnabled(true);
        dynamicAdapter.setLoadEndViewRes(R.layout.comment_common_load_end);
        // The adapter reports load-more footer visibility here, which leads to loadMore and an
        // appended page.
        dynamicAdapter.setLoadMoreListener(new MyDynamicFragment$2(this));
        // A video selected in the adapter arrives at onVideoSelected and becomes a delete request.
        dynamicAdapter.setListener(this);
        mRecyclerView.setAdapter(dynamicAdapter);
        mRecyclerView.addItemDecoration(new MyDynamicFragment$3(this));
    }

    @Override
    public void onApplyData() {
        super.onApplyData();
        // The null check keeps repeated onApplyData calls from registering the receiver twice.
        if (refreshReceiver == null) {
            refreshReceiver = new DynamicRefreshReceiver();
            refreshReceiver.register();
        }
        // Focus is turned off before the first refresh fills the list.
        disableRecyclerFocus();
        refreshDynamic(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (refreshReceiver != null) {
            refreshReceiver.unregister();
        }
        DataDispatcher.getInstance().unregister(1464, this);
        DataDispatcher.getInstance().unregister(1465, this);
    }

    private void disableRecyclerFocus() {
        if (mRecyclerView != null) {
            mRecyclerView.setFocusableInTouchMode(false);
            mRecyclerView.setFocusable(false);
        }
    }

    /**
     * Showing the empty view tells the controller onStateChanged(true, ...); hiding it tells the
     * controller onEditModeChanged(false). Both calls are skipped when the views are not yet
     * bound.
     */
    private void showEmptyText(boolean show) {
        if (emptyContainer == null) {
            return;
        }
        if (show) {
            emptyContainer.setVisibility(View.VISIBLE);
            if (controller != null) {
                // The height passed is the screen height minus 250; for a 1920-pixel screen that
                // is 1670.
                controller.onStateChanged(true, ScreenManager.get().getScreenHeight() - 250);
            }
        } else {
            emptyContainer.setVisibility(View.GONE);
            if (controller != null) {
                controller.onEditModeChanged(false);
            }
        }
    }

    @Override
    @Subscribe
    public void onEventMainThread(TabParamBuilder msg) {
        switch (msg.type) {
            // Only event type 18006 triggers a refresh; every other type is ignored.
            case 18006:
                refreshDynamic(true);
                break;
        }
    }

    @Override
    public void onLogicNotify(int command, Object request, DataDispatcher.State state, Object result) {
        // The loading view is hidden for both list and delete replies, whatever their state,
        // before the reply is handled.
        if (command == 1464 || command == 1465) {
            this.isLoading = false;
            mLoadView.setVisibility(View.GONE);
        }
        switch (command) {
            case 1464:
                handleListResult(request, state, result);
                break;
            case 1465:
                handleDeleteResult(state, result);
                break;
        }
    }

    private void handleListResult(Object request, DataDispatcher.State state, Object result) {
        if (state == DataDispatcher.State.SUCCESS) {
            // The reply payload arrives in the request argument as a HotListResult, and the echoed
            // PageInfo arrives as result; if either type does not match, the reply is dropped
            // without touching any views.
            if (!(request instanceof HotListResult)) {
                return;
            }
            if (!(result instanceof PageInfo)) {
                return;
            }
            HotListResult data = (HotListResult) request;
            PageInfo pageInfo = (PageInfo) result;
            // errorCode 1 means another page exists, so the cursor advances to this reply's ctime.
            // Any other code leaves the cursor unchanged and calls setLoadMoreLoading.
            if (data.errorCode == 1) {
                pageCursor = data.ctime;
                hasMore = true;
            } else {
                hasMore = false;
                dynamicAdapter.setLoadMoreLoading();
            }
            // PageInfo.needRefresh is false for refresh requests, so the list is replaced. An
            // empty or null feed then shows the empty view and returns before the empty view is
            // hidden again.
            if (!pageInfo.needRefresh) {
                dynamicAdapter.setData(data.feeds);
                if (data.feeds == null || data.feeds.size() == 0) {
                    showEmptyText(true);
                    return;
                }
            } else {
                // PageInfo.needRefresh is true only for load-more requests, so the new page is
                // appended.
                dynamicAdapter.appendData(data.feeds);
            }
            showEmptyText(false);
        } else {
            // On failure, an empty adapter shows the empty view; otherwise the existing items stay
            // and setLoadMoreLoading is called.
            if (dynamicAdapter.getDataCount() <= 0) {
                showEmptyText(true);
            } else {
                dynamicAdapter.setLoadMoreLoading();
            }
        }
    }

    private void handleDeleteResult(DataDispatcher.State state, Object result) {
        // Only DATA_NULL counts as a successful delete; any other state falls through to the
        // failure toast. The result is cast to the list position stored with the request.
        if (state == DataDispatcher.State.DATA_NULL) {
            int position = (Integer) result;
            // A position outside 0..count-1 also leads to the failure toast.
            if (position >= 0 && position < this.dynamicAdapter.getDataCount()) {
                FeedEntity deleted = (FeedEntity) dynamicAdapter.getItem(position);
                // The item is removed by object from the adapter's own list, so the first element
                // equal to it is the one dropped.
                dynamicAdapter.getData().remove(deleted);
                if (dynamicAdapter.getDataCount() == 0) {
                    // When the last item is removed, the whole list is rebound and no success
                    // toast is shown.
                    this.dynamicAdapter.notifyDataSetChanged();
                } else {
                    // The adapter position includes headers; for example, data position 2 with one
                    // header notifies position 3.
                    dynamicAdapter.notifyItemRemoved(position + dynamicAdapter.getHeaderCount());
                    MToast.showToastMessage(R.string.center_my_dynamic_delete_success);
                }
                return;
            }
        }
        MToast.showToastMessage(R.string.center_my_dynamic_delete_fail);
    }

    @Override
    public void onVideoSelected(VideoEntity video) {
        // The video's nid is sent as the dynamic id, and its itemPosition is carried back in the
        // delete reply.
        deleteDynamic(video.nid, video.itemPosition);
    }

    private void refreshDynamic(boolean needRefresh) {
        // Always fetches the first page. needRefresh only decides whether the loading view is
        // shown.
        this.fetchPage(true, needRefresh);
    }

    private void loadMore() {
        // Continues from the current pageCursor without showing the loading view.
        this.fetchPage(false, false);
    }

    private void fetchPage(boolean refresh, boolean needRefresh) {
        if (refresh) {
            // A refresh restarts from the first page and turns load-more back on, even if it had
            // been turned off before.
            pageCursor = "0";
            // The adapter may not exist yet if a refresh starts before onFindView.
            if(dynamicAdapter != null)
                dynamicAdapter.setLoadMoreEnabled(true);
        }
        // With no network, a load-more request only shows a toast, while a refresh shows the error
        // view. Either way no request is sent and isLoading stays unchanged. This path
        // dereferences mErrorView, so views must be bound first.
        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
            if (!refresh) {
                MToast.showToastMessage(R.string.network_invalid);
            } else {
                mErrorView.setVisibility(View.VISIBLE);
            }
        } else {
            this.isLoading = true;
            mErrorView.setVisibility(View.GONE);
            if (needRefresh) {
                mLoadView.setVisibility(View.VISIBLE);
            } else {
                mLoadView.setVisibility(View.GONE);
            }
            requestList(refresh);
        }
    }

    private void requestList(boolean reset) {
        QueryBuilder<PageInfo> builder = new QueryBuilder<>(this, 1464);
        // Sends "0" after a refresh; after a load-more, it sends the ctime saved from the last
        // reply.
        builder.appendParam("ctime", pageCursor);
        PageInfo pageInfo = new PageInfo();
        // needRefresh is inverted relative to reset: false for a refresh, so the reply replaces
        // the list, and true for a load-more, so the reply is appended.
        pageInfo.needRefresh = !reset;
        pageInfo.mPageTab = mPageTab;
        pageInfo.mPageTag = mPageTag;
        pageInfo.windowHeight = windowHeight;
        pageInfo.windowWidth = windowWidth;
        builder.setData(pageInfo);
        LogicDispatcher.getInstance().handle(builder);
    }

    private void deleteDynamic(String id, int position) {
        // isLoading is set here, but no loading view is shown for a delete.
        this.isLoading = true;
        QueryBuilder<Integer> builder = new QueryBuilder<>(this, 1465);
        builder.appendParam("method", "get").appendParam("ucenter_production_type", "dynamic");
        builder.appendParam("dynamic_id", id);
        // The position travels with the request so handleDeleteResult can find the item to remove.
        builder.setData(position);
        LogicDispatcher.getInstance().handle(builder);
    }

    @Override
    public int getContentResId() {
        return R.layout.view_my_dynamic_fragment_layout;
    }

    private class DynamicRefreshReceiver extends BroadcastReceiver {
        private DynamicRefreshReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing action is treated as empty, so only the exact refresh action string
            // triggers a reload.
            String action = TextUtils.isEmpty(intent.getAction()) ? "" : intent.getAction();
            if ("action_refresh_login".equals(action)) {
                // A matching broadcast reloads the first page with the loading view shown.
                refreshDynamic(true);
            }
        }

        public void register() {
            IntentFilter filter = new IntentFilter();
            filter.addAction("action_refresh_login");
            Application.get().registerHao123LocalReceiver(this, filter);
        }

        public void unregister() {
            // An IllegalArgumentException from unregistering is swallowed, so onDestroy completes
            // even if the receiver is not currently registered.
            try {
                Application.get().unregisterHao123LocalReceiver(this);
            } catch (IllegalArgumentException e) {
                // do nothing
            }
        }
    }

}
