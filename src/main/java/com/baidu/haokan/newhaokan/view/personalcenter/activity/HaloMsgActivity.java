/*
 * Shows the paged list of halo messages on a personal-center list screen. onFindView builds the
 * adapter and attaches the row-tap handler (HaloMsgActivity$1) and the load-more listener
 * (HaloMsgActivity$2). loadData sends a request, and HaloMsgActivity$3 parses the response,
 * updating hasMore and nextPageBeginId before it calls onLoadFinish or handleError. onLoadFinish
 * removes repeated entries, then fills an empty adapter or appends to a non-empty one and chooses
 * the status view. Every method first offers the call to the static $ic interceptor and skips its
 * body when that returns a non-null result.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.activity;

import android.content.Context;
import android.content.Intent;

import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.net.api.ApiParams;
import com.baidu.haokan.newhaokan.view.personalcenter.adapter.halo.MyHaloMsgAdapter;
import com.baidu.haokan.newhaokan.view.personalcenter.bean.HaloMsgInfoEntity;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.rm.utils.LogUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

public class HaloMsgActivity extends PersonalCenterListBaseActivity {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public MyHaloMsgAdapter mAdapter;
    /**
     * Paging cursor: 0 until the first response arrives, then the value the latest successful
     * response returned; loadData sends it as index_id.
     */
    public long nextPageBeginId;
    public String LOG_TAG;
    public int LOAD_ALL_VALUE;

    public HaloMsgActivity() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        LOG_TAG = "HaloMsgActivity";
        LOAD_ALL_VALUE = 0;
    }

    /**
     * A null context is ignored instead of starting the activity.
     */
    public static void start(Context context) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(65545, null, context) != null) {
            return;
        }
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, HaloMsgActivity.class);
            context.startActivity(intent);
        }
    }

    @Override // com.baidu.haokan.newhaokan.view.personalcenter.activity.PersonalCenterListBaseActivity
    public void onFindView() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048577, this) != null) {
            return;
        }
        super.onFindView();
        this.mRequestType = 4;
        this.mTitleBar.showTitleView();
        this.mTitleBar.setTitleText(getString(R.string.center_halo_msg));
        // onLoadFinish and filterValidData dereference mAdapter, so they rely on this assignment
        // having run.
        this.mAdapter = new MyHaloMsgAdapter(this);
        this.mAdapter.setLoadMoreEnabled(true);
        this.mRecyclerView.setAdapter(this.mAdapter);
        this.mAdapter.setItemClickListener(new HaloMsgActivity$1(this));
        this.mAdapter.setLoadMoreListener(new HaloMsgActivity$2(this));
    }

    @Override // com.baidu.haokan.newhaokan.view.personalcenter.activity.PersonalCenterListBaseActivity
    public void onItemDelete() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            interceptable.invokeV(1048578, this);
        }
    }

    @Override // com.baidu.haokan.newhaokan.view.personalcenter.activity.PersonalCenterListBaseActivity
    public void setEditMode(boolean isEditMode) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            interceptable.invokeZ(1048580, this, isEditMode);
        }
    }

    @Override // com.baidu.haokan.newhaokan.view.personalcenter.activity.PersonalCenterListBaseActivity
    public void selectAll() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            interceptable.invokeV(1048579, this);
        }
    }

    @Override // com.baidu.haokan.newhaokan.view.personalcenter.activity.PersonalCenterListBaseActivity
    public void loadData() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048576, this) != null) {
            return;
        }
        // A finishing activity sends no request.
        if (!isFinishing()) {
            // With no network, status view 4 is shown and no request is made, so hasMore and
            // nextPageBeginId keep their values.
            if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                showStatusView(4);
                return;
            }
            // With nextPageBeginId 0 the payload is "method=post&direction=0&index_id=0", sent as
            // the single "data" parameter of a GET.
            String data = "method=post&direction=0&index_id=" + this.nextPageBeginId;
            HttpPoolManager.get(ApiConstant.getApiBase("halo/msgList"), ApiParams.buildParams("data", data),
                    new HaloMsgActivity$3(this));
        }
    }

    final void onLoadFinish(List<HaloMsgInfoEntity> list) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(65544, this, list) != null) {
            return;
        }
        // Results that arrive after the activity has started finishing are dropped.
        if (!isFinishing()) {
            // Filtering runs before the emptiness check, so a first page made only of repeats is
            // still shown, reduced to one copy of each entry.
            filterValidData(list);
            // HaloMsgActivity$3 has already set hasMore from the response; after handleError it
            // keeps its previous value.
            if (!this.hasMore) {
                this.mAdapter.setLoadMoreLoading();
            }
            // Status view 3 is shown only when the adapter is empty and the page is null or empty,
            // as after an error on the first load.
            if (this.mAdapter.getDataCount() == 0) {
                if (list == null || list.isEmpty()) {
                    showStatusView(3);
                    return;
                }
                this.mAdapter.setData(list);
                showStatusView(0);
                return;
            }
            this.mAdapter.appendData(list);
            showStatusView(0);
        }
    }

    // Drops duplicates within the page and entries the adapter already holds.
    private void filterValidData(List<HaloMsgInfoEntity> list) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(65542, this, list) != null) {
            return;
        }
        if (list != null) {
            // The set keeps the first occurrence of each equal entry in its original order, with
            // equality taken from HaloMsgInfoEntity's equals and hashCode. Example: page [A, B, A]
            // with B already in the adapter becomes [A, B] and then [A].
            LinkedHashSet<HaloMsgInfoEntity> hashSet = new LinkedHashSet<>(list);
            // The list is rewritten in place, so onLoadFinish goes on to use the filtered
            // contents.
            list.clear();
            list.addAll(hashSet);
            Iterator<HaloMsgInfoEntity> it = list.iterator();
            while (it.hasNext()) {
                if (this.mAdapter.getData().contains(it.next())) {
                    it.remove();
                }
            }
        }
    }

    final void handleError(String msg) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(65543, this, msg) != null) {
            return;
        }
        // Passing null routes errors through onLoadFinish, which shows status view 3 when the
        // adapter is still empty.
        onLoadFinish(null);
        LogUtils.error("HaloMsgActivity", "loadData onFailed : " + msg);
    }
}
