/*
 * Loads a paged list of halo items for one of two list types into a vertical RecyclerView,
 * switching among loading, empty and error views. onFindView must run before any load: it binds
 * the views, builds the adapter from createAdapter and wires load-more, item click and retry. Each
 * load goes through loadPage, which asks PublishHaloLoader for a page. Its callback stores hasMore
 * and nextPageBeginId in fields, which the load-more listener reads to fetch the next page. Page
 * id 0 means the first page, which replaces the list; any other id appends to it.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.fragment.halo;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.fragment.BaseFragment;
import com.baidu.haokan.newhaokan.view.base.BaseAdapter;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.listener.ItemBinder;
import com.baidu.haokan.newhaokan.view.listener.OnStateChangeListener;
import com.baidu.haokan.newhaokan.view.personalcenter.bean.HaloPublishDataEntity;
import com.baidu.haokan.newhaokan.view.personalcenter.bean.HaloPublishInfoEntity;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.widget.BlankView;
import com.baidu.haokan.widget.ErrorView;
import com.baidu.haokan.widget.LoadingView;
import com.baidu.rm.utils.LogUtils;
import com.baidu.searchbox.pms.utils.CollectionUtils;
import com.lorvidor.elvetor.R;

import java.util.List;

public abstract class BasePublishHaloFragment extends BaseFragment {
    public RecyclerView recyclerView;

    public LoadingView loadingView;

    public ErrorView errorView;

    public TextView tipView;
    public BlankView blankView;
    public BaseAdapter adapter;
    /**
     * getType returns one of these two values, and they pick the request path, the blank view mode
     * and the tip visibility.
     */
    public int typeReply = 0;
    public int typePublish = 1;

    /**
     * Copied from each successful response; a value equal to LOAD_ALL_VALUE (0) stops further
     * load-more requests.
     */
    public int hasMore;

    /**
     * Cursor from the last successful response, used as the page id of the next load-more request.
     */
    public long nextPageBeginId;

    public String LOG_TAG = "BasePublishHaloFragment";

    public int LOAD_ALL_VALUE = 0;

    public int STATUS_VIEW_LOADING = 1;

    public int statusViewEmpty = 2;

    public int STATUS_VIEW_ERROR = 3;

    // 0 for the reply list, 1 for the publish list
    public abstract int getType();

    public abstract BaseAdapter createAdapter();

    public abstract void onItemClick(int position, HaloPublishInfoEntity haloPublishInfoEntity);


    /**
     * Reloads only when the adapter exists, which needs onFindView to have run, and the adapter
     * holds no items.
     */
    public void refreshIfEmpty() {
        if (adapter != null && adapter.getDataCount() <= 0) {
            loadData();
        }
    }

    @Override
    public void onFindView(View view) {
        super.onFindView(view);
        recyclerView = view.findViewById(R.id.rv_halo_common_list);
        blankView = view.findViewById(R.id.bv_halo_empty_view);
        errorView = view.findViewById(R.id.ev_halo_error_view);
        loadingView = view.findViewById(R.id.lv_halo_loading);
        tipView = view.findViewById(R.id.tv_tip);
        LinearLayoutManager layout = new LinearLayoutManager(mContext);
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layout);
        adapter = createAdapter();
        adapter.setLoadMoreEnabled(true);
        // While hasMore is nonzero, requests the page after nextPageBeginId; otherwise it makes no
        // request and only calls setLoadMoreLoading.
        adapter.setLoadMoreListener(new OnStateChangeListener() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                if (hasMore != LOAD_ALL_VALUE) {
                    loadPage(nextPageBeginId);
                } else {
                    adapter.setLoadMoreLoading();
                }
            }
        });
        adapter.setItemClickListener(new ItemBinder<HaloPublishInfoEntity>() {
            @Override
            public void onBind(BaseViewHolder baseViewHolder, HaloPublishInfoEntity haloPublishInfoEntity, int i) {
                onItemClick(i, haloPublishInfoEntity);
            }
        });
        recyclerView.setAdapter(adapter);

        blankView.setBgColor(R.color.color_F4F5F6);
        // Publish lists pass the publish value; any other type, reply included, passes the reply
        // value.
        blankView.setChildVisible(getFromType());
        blankView.setRefreshBtnGone();
        errorView.setActionCallback(new ErrorView.ActionCallback() {
            @Override
            public void onRetry(View view) {
                loadData();
            }
        });
        // The tip is shown only on the reply list.
        tipView.setVisibility(getType() == typeReply ? View.VISIBLE : View.GONE);
    }

    private String getFromType() {
        return getType() == typePublish ? "from_type_halo_publish" : "from_type_halo_reply";
    }

    private void loadData() {
        loadPage(0);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A non-null bundle means the fragment is being recreated, so it loads right away instead
        // of waiting for onApplyData.
        if (savedInstanceState != null) {
            loadData();
        }
    }


    @Override
    public void onApplyData() {
        super.onApplyData();
        // Only the reply list loads here; the publish list loads through recreation,
        // refreshIfEmpty or the retry action.
        if (getType() == typeReply) {
            loadData();
        }
    }

    private void loadPage(final long pageId) {
        // Skips the request when there is no activity or it is finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // When offline, it shows the error view for any page and never calls the loader.
        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
            showStatusView(STATUS_VIEW_ERROR);
            return;
        }
        // Only the first page shows the full-screen loading view; later pages show only the
        // adapter's load-more footer.
        if (pageId == 0) {
            showStatusView(STATUS_VIEW_LOADING);
        }
        PublishHaloLoader.getInstance().requestPublishData(getRequestUrl(), pageId, new PublishHaloLoader.LoadCallback() {
            @Override
            public void onLoaded(HaloPublishDataEntity entity) {
                hasMore = entity.getHasMore();
                nextPageBeginId = entity.getNextPageBeginId();
                onDataLoaded(pageId, entity.getHaloPublishInfoList());
            }

            @Override
            public void onFailed(String reason) {
                // A failure keeps hasMore and nextPageBeginId from the previous response and
                // passes null entities to onDataLoaded.
                onDataLoaded(pageId, null);
                LogUtils.error(LOG_TAG, "loadData onFailed : " + reason);
            }
        });
    }

    private String getRequestUrl() {
        String url;
        int type = getType();
        // Type 0 maps to the reply path and 1 to the publish path; any other type yields an empty
        // path.
        switch (type) {
            case 0:
                url = "halo/replyList";
                break;
            case 1:
                url = "halo/publishList";
                break;
            default:
                url = "";
                break;
        }
        return url;
    }

    private void onDataLoaded(long pageId, List<HaloPublishInfoEntity> entities) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Runs on success and failure alike, before the list is updated.
        if (hasMore == LOAD_ALL_VALUE) {
            adapter.setLoadMoreLoading();
        }
        // Example: pageId 0 with three entities replaces the adapter data and hides all status
        // views; pageId 0 with an empty list shows the blank view instead.
        if (pageId == 0) {
            if (CollectionUtils.isEmpty(entities)) {
                showStatusView(statusViewEmpty);
            } else {
                adapter.setData(entities);
                hideAllStatusViews();
            }
        } else {
            adapter.appendData(entities);
            hideAllStatusViews();
        }
    }

    /**
     * Takes 1 (loading), 2 (empty) or 3 (error), shows that view and hides the other two; any
     * other value changes nothing.
     */
    private void showStatusView(int statusView) {
        int status = statusView;
        switch (status) {
            case 1:
                loadingView.setVisibility(View.VISIBLE);
                blankView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                break;
            case 2:
                loadingView.setVisibility(View.GONE);
                blankView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                break;
            case 3:
                loadingView.setVisibility(View.GONE);
                blankView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void hideAllStatusViews() {
        loadingView.setVisibility(View.GONE);
        blankView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    /**
     * Shows the blank view once the last item is removed.
     */
    public void removeItem(int index) {
        adapter.removeItemAt(index);
        if (adapter.getDataCount() == 0) {
            showStatusView(statusViewEmpty);
        }
    }
}
