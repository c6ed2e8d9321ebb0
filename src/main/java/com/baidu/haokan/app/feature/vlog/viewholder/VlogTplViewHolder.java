/*
 * Hosts a horizontal list of vlog templates for one feed section and loads further pages of that
 * section on demand. On the first call only, bind creates the adapter, sends a display log and
 * registers with DataDispatcher for action 1603; every call then hands the section's items to the
 * adapter. The adapter calls onRetry to ask for the next page through LogicDispatcher. The reply
 * arrives in onLogicNotify, which either passes the new items to the adapter or rolls the page
 * counter back. The fields isLoading, hasMore and mPageIndex carry the paging state between these
 * calls.
 */
package com.baidu.haokan.app.feature.vlog.viewholder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.vlog.VlogSpacesItemDecoration;
import com.baidu.haokan.app.feature.vlog.adapter.VlogTplAdapter;
import com.baidu.haokan.app.feature.vlog.callback.ItemActionCallback;
import com.baidu.haokan.app.feature.vlog.callback.RetryCallback;
import com.baidu.haokan.app.feature.vlog.feed.VlogItem;
import com.baidu.haokan.app.feature.vlog.feed.VlogSection;
import com.baidu.haokan.app.feature.vlog.feed.VlogSource;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.newhaokan.basic.utils.QueryBuilder;
import com.baidu.haokan.newhaokan.logic.core.DataDispatcher;
import com.baidu.haokan.newhaokan.logic.dispatch2.LogicDispatcher;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.LogUtils;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class VlogTplViewHolder extends RecyclerView.ViewHolder implements RetryCallback, DataDispatcher.DataListener {

    public Context mContext;
    public VlogTplAdapter adapter;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public ItemActionCallback listener;

    public VlogSection section;
    public String tab;
    public String tag;
    public String type;
    public boolean isLoading;
    public boolean hasMore;
    /**
     * Holds the number of the last page requested. It starts at 1, which stands for the items
     * supplied by bind.
     */
    public AtomicInteger mPageIndex = new AtomicInteger(1);

    public VlogTplViewHolder(View itemView) {
        super(itemView);
        isLoading = false;
        hasMore = true;
        this.mContext = itemView.getContext();
        recyclerView = itemView.findViewById(R.id.template_recyclerView);
        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // 禁用焦点
        recyclerView.setFocusable(false); // 设置不可聚焦
        recyclerView.setFocusableInTouchMode(false); // 禁止在触摸模式下获取焦点
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Converts 12dp and 9dp to pixels, so the gaps between templates scale with screen
        // density.
        int leftRight = DisplayUtils.dip2px(mContext, 12);
        int topBottom = DisplayUtils.dip2px(mContext, 9);
        VlogSpacesItemDecoration divider = new VlogSpacesItemDecoration(leftRight, topBottom, leftRight, 0, 1);
        recyclerView.addItemDecoration(divider);
    }

    public void setListener(ItemActionCallback listener) {
        this.listener = listener;
    }

    /**
     * 绑定标签数据
     */
    public void bind(VlogSection data, int position) {
        if (data == null) {
            return;
        }

        // Paging state belongs to one section object. Binding a different section resets it, while
        // rebinding the same object keeps the pages already fetched.
        if (data != section) {
            mPageIndex.set(1);
            hasMore = true;
            isLoading = false;
        }
        section = data;
        tab = data.tab;
        tag = data.tag;
        if (data.items != null && data.items.size() > 0) {
            type = data.items.get(0).type;
        }

        // The adapter, display log and dispatcher registration are set up once per holder. Later
        // binds only pass items to the existing adapter, which keeps the listener and section id
        // from the first bind.
        if (adapter == null) {
            reportDisplay();
            onResume();
            adapter = new VlogTplAdapter(mContext, data.id, this);
            adapter.setTplClickListener(listener);
            recyclerView.setAdapter(adapter);
        }
        adapter.updateData(data.items, true);
    }
    private void reportDisplay() {
        KPILog.sendDisplayLog("model_area",
                tab, tag, null);
    }
    public List<VlogItem> getItems() {
        if (adapter != null) {
            return adapter.getItems();
        }
        return new ArrayList<>();
    }

    public AtomicInteger getPageIndex() {
        return mPageIndex;
    }

    /**
     * Pairs with unregister, which the owner has to call, since nothing in this class does.
     */
    public void onResume() {
        DataDispatcher.getInstance().register(1603, this);
    }

    public void unregister() {
        DataDispatcher.getInstance().unregister(1603, this);
    }

    // 请求下一页模板
    @Override
    public void onRetry() {
        // Once no more pages exist, no request is sent, and the adapter's load-more state is reset
        // so it stops waiting.
        if (!hasMore) {
            if (adapter != null) {
                adapter.resetLoadMore();
            }
            return;
        }
        if (isLoading) {
            return;
        }
        // The counter is advanced before the request is sent, so from page 1 the request carries
        // pn=2. A failed or empty reply decrements it back to 1.
        isLoading = true;
        mPageIndex.getAndIncrement();
        QueryBuilder builder = new QueryBuilder(this, 1603);
        VlogSource param = new VlogSource();
        param.tab = tab;
        param.tag = tag;
        builder.setData(param);
        builder.appendParam("pn", mPageIndex.intValue());
        LogicDispatcher.getInstance().handle(builder);
    }

    @Override
    public void onLogicNotify(int action, Object data, DataDispatcher.State state, Object extra) {
        LogUtils.d(">>>>", "onLogicNotify--action:" + action + " page:" + mPageIndex);
        // isLoading is cleared on every notification, whatever its action or state, so the next
        // onRetry can send a request again.
        isLoading = false;
        if (state == DataDispatcher.State.SUCCESS) {
            if (action == 1603) {
                onDataLoaded((VlogSection) data);
            }
        } else if (state == DataDispatcher.State.NET_ERROR) {
            handleError();
        } else if (state == DataDispatcher.State.DATA_NULL) {
            handleError();
        } else if (state == DataDispatcher.State.FAILURE) {
            handleError();
        }
    }

    /**
     * Any error stops paging for this section until a different section is bound. It also undoes
     * the increment made in onRetry.
     */
    private void handleError() {
        hasMore = false;
        mPageIndex.getAndDecrement();
        if (adapter != null) {
            adapter.resetLoadMore();
        }
    }

    private void onDataLoaded(VlogSection data) {
        if (adapter != null) {
            adapter.resetLoadMore();
        }

        if (data == null) {
            hasMore = false;
            mPageIndex.getAndDecrement();
            return;
        }

        // An empty or missing item list counts as the end of data even when the reply's hasMore
        // flag is true.
        this.hasMore = data.hasMore;
        if (data.items == null || data.items.size() == 0) {
            hasMore = false;
            mPageIndex.getAndDecrement();
            return;
        }

        if (adapter != null) {
            adapter.updateData(data.items, false);
        }
    }

}
