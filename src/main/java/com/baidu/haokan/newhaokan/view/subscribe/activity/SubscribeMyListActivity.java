/*
 * Shows a paged list of followed authors: either the user's own list, or another user's list when
 * started with isMySubcribeList false and a uk. Pages are requested through LogicDispatcher with
 * query type 1301. Results come back asynchronously to onLogicNotify through DataDispatcher, which
 * also delivers follow-change results under types 1302 and 1303. The fields mPageNumber,
 * mRowNumber, canLoadMore and isLoading are shared with the listener objects that drive refresh,
 * load-more and retry. Follow changes go through SubscribeLogic, and the success handler updates
 * the adapter in place and shows a toast.
 */
package com.baidu.haokan.newhaokan.view.subscribe.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.activity.BaseSwipeActivity;
import com.baidu.haokan.app.feature.setting.userinfo.RecycleViewItemDecoration;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.subscribe.SubscribeEventHelper;
import com.baidu.haokan.app.feature.subscribe.SubscribeHelper;
import com.baidu.haokan.app.feature.subscribe.author.AuthorLogHelper;
import com.baidu.haokan.app.feature.subscribe.author.UgcActivity;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeEntity;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel.SubscribeOperateModel.EntrySource;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.live.LiveRouter;
import com.baidu.haokan.live.scheme.LiveSchemeHelper;
import com.baidu.haokan.newhaokan.basic.bean.SubscribeEntryItem;
import com.baidu.haokan.newhaokan.basic.utils.QueryBuilder;
import com.baidu.haokan.newhaokan.logic.core.DataDispatcher;
import com.baidu.haokan.newhaokan.logic.dispatch2.LogicDispatcher;
import com.baidu.haokan.newhaokan.logic.subscribe.SubscribeLogic;
import com.baidu.haokan.newhaokan.view.listener.ItemBinder;
import com.baidu.haokan.newhaokan.view.listener.ItemCallback;
import com.baidu.haokan.newhaokan.view.listener.OnItemClickListener;
import com.baidu.haokan.newhaokan.view.listener.OnStateChangeListener;
import com.baidu.haokan.newhaokan.view.subscribe.adapter.SubscribeMyListAdapter;
import com.baidu.haokan.newhaokan.view.subscribe.bean.AppVideoEntity;
import com.baidu.haokan.newhaokan.view.widget.subscribe.SubscribeToast;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.utils.SocialEncodeUtils;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 关注列表页
 */
public class SubscribeMyListActivity extends BaseSwipeActivity implements View.OnClickListener, DataDispatcher.DataListener {

    /**
     * Assigned by SubscribeMyListActivity$$Injector from the layout. Code that uses these views,
     * such as onFindView and applySkin, needs that injection to have happened first.
     */
    public ImageView mBtnFindAuthor;
    public ImageView mBtnBack;
    public ConstraintLayout mRoot;
    public ConstraintLayout mTopbar;
    public RecyclerView mRecyclerView;
    public SubscribeMyListAdapter<SubscribeEntity.Item> mAdapter;
    /**
     * mLoadMore is the adapter's footer. mLoadMoreView and mNoMoreView are its two children, and
     * showLoadMore makes one visible and hides the other.
     */
    public View mLoadMore;
    public View mLoadMoreView;
    public View mNoMoreView;
    public SubscribeHelper.StateViewHelper mViewHelper;
    /**
     * mPageNumber is the next page to request; it starts at 1 and advances after each response.
     * mRowNumber is the page size sent as rn. Every refresh sets it to 10, so the initial 1 is
     * replaced before the first request, which onApplyData makes as a refresh.
     */
    public int mPageNumber = 1;
    public int mRowNumber = 1;
    /**
     * canLoadMore follows the last response's hasMore flag. isLoading is set by a refresh and
     * cleared by either result handler. The load-more listener checks both before it fetches
     * another page.
     */
    public boolean canLoadMore = false;
    public volatile boolean isLoading = false;
    public TextView mTitle;
    public String mTitleStr;
    /**
     * These default to the user's own list and are overwritten from the intent extras in
     * onQueryArguments. uk is sent with requests only when the flag is false.
     */
    public boolean isMySubcribeList = true;
    public String uk;
    public String authorId;

    /**
     * Opens the user's own follow list with an empty title, uk and author id.
     */
    public static void startMySubscribeList(Context context, String mPageSource) {
        startMySubscribeList(context, mPageSource, "", true, "", "");
    }

    public static void startMySubscribeList(Context context, String mPageSource, String titleStr, boolean isMySubcribe, String uk, String authorId) {
        // onQueryArguments reads each extra back under the same key, so renaming a key on one side
        // alone would lose its value.
        Intent intent = new Intent(context, SubscribeMyListActivity.class);
        intent.putExtra("mPageEntry", mPageSource);
        intent.putExtra("mTitleStr", titleStr);
        intent.putExtra("isMySubcribeList", isMySubcribe);
        intent.putExtra("uk", uk);
        intent.putExtra("authorId", authorId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registers for results of the list query and the two follow-change types; onDestroy
        // unregisters the same three.
        DataDispatcher.getInstance().register(1301, this);
        DataDispatcher.getInstance().register(1302, this);
        DataDispatcher.getInstance().register(1303, this);

        mLoadMore = SubscribeHelper.createLoadMoreView(this);
        mLoadMore.setBackgroundColor(getResources().getColor(R.color.color_bg1));
        mLoadMoreView = mLoadMore.findViewById(R.id.loadmore_layout);
        mNoMoreView = mLoadMore.findViewById(R.id.nomore_layout);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // The loading and error state views are inset 48dp from the top of the root they are
        // attached to.
        params.setMargins(0, DisplayUtils.dip2px(this, 48.0f), 0, 0);
        mViewHelper = new SubscribeHelper.StateViewHelper(this, params, 0);
        // mDispatcher is created in a field initializer, so it already exists here. Registering
        // lets subscribe events reach its handleEvent; onDestroy unregisters it.
        if (mDispatcher != null) {
            mDispatcher.register();
        }
        setContentView(R.layout.my_subscribe_follow_list);

        // The passed title replaces the default only for another user's list, and only when a
        // non-empty title was given.
        if (!isMySubcribeList && !TextUtils.isEmpty(mTitleStr)) {
            mTitle.setText(mTitleStr);
        }
    }

    @Override
    public void onQueryArguments(Intent intent) {
        super.onQueryArguments(intent);
        String from = getIntent().getStringExtra("mPageEntry");
        // The page tab is fixed whatever the caller. Only the entry comes from the intent, and
        // null is mapped to an empty string so later comparisons and logs get a non-null value.
        mPageTab = "myfollowlist";
        mPageTag = "";
        mTitleStr = getIntent().getStringExtra("mTitleStr");
        isMySubcribeList = getIntent().getBooleanExtra("isMySubcribeList", true);
        uk = getIntent().getStringExtra("uk");
        authorId = getIntent().getStringExtra("authorId");
        if (from == null) {
            from = "";
        }
        mPageEntry = from;
    }

    @Override
    public void onFindView() {
        super.onFindView();
        // Rows are laid out vertically, with a 4dp divider in the page background color.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(new RecycleViewItemDecoration(this, 1,
                DisplayUtils.dip2px(this, 4.0f), getResources().getColor(R.color.color_bg1)));

        mAdapter = new SubscribeMyListAdapter<>(this);
        // The load-more footer built in onCreate is handed to the adapter here, so mLoadMore must
        // already exist when this runs.
        mAdapter.setLoadingView(mLoadMore);
        mAdapter.setLoadMoreEnabled(true);
        mRecyclerView.setAdapter(mAdapter);
        applySkin();
    }

    @Override
    public void onApplyData() {
        super.onApplyData();
        // The first page is requested before the listeners are attached. Its result arrives later
        // through onLogicNotify.
        fetchDataAndRefreshUI(true);
        mBtnBack.setOnClickListener(this);
        mBtnFindAuthor.setOnClickListener(this);
        // The field names differ from their roles. Row clicks open the author, long presses offer
        // an unfollow, the load-more listener pages, and the adapter callback handles child views
        // such as the follow button and the head view.
        mAdapter.setItemClickListener(onItemClickListener);
        mAdapter.setItemLongClickListener(onItemLongClickListener);
        mAdapter.setLoadMoreListener(onLoadMoreListener);
        mAdapter.setAdapterCallback(onItemChildClickListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the page is reached from an author detail page, the access log uses the
        // author_follow label; otherwise it uses the page tab.
        String from = TextUtils.equals(mPageEntry, "authordetail") ? "author_follow" : mPageTab;
        AuthorLogHelper.sendAccessLog(from, mPageTag, mPageEntry, authorId);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DataDispatcher.getInstance().unregister(1301, this);
        DataDispatcher.getInstance().unregister(1302, this);
        DataDispatcher.getInstance().unregister(1303, this);

        if (mDispatcher != null) {
            mDispatcher.unRegister();
        }
    }

    /**
     * These listener objects are created in field initializers, before onCreate runs. Each keeps a
     * reference to this activity so it can read and drive its state.
     */
    public SubscribeEventHelper mDispatcher = new SubscribeMyListActivity$1(this);

    public ItemBinder onItemClickListener = new SubscribeMyListActivity$2(this);

    public ItemCallback onItemLongClickListener = new SubscribeMyListActivity$3(this);

    public OnStateChangeListener onLoadMoreListener = new SubscribeMyListActivity$4(this);

    public OnItemClickListener onItemChildClickListener = new SubscribeMyListActivity$5(this);

    /**
     * The action depends on the clicked view's id. The follow button toggles the follow state
     * without removing the row. The head view opens the author's live room when liveStatus is 1,
     * and the author page otherwise. Other ids do nothing.
     */
    final void dealOnItemChildClick(View view, SubscribeEntity.Item item, int position) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.subscribe2_follow_navbar_follow_btn:
                addOrCancelSubscribe(item, position, EntrySource.ALL_AUTHOR, false);
                break;
            case R.id.headView:
                if (item.liveStatus == 1) { // 直播
                    // The live URL is built from the item's room, mix type and scheme plus this
                    // page's tab, tag and source, then handled in this activity's context.
                    new SchemeBuilder(LiveSchemeHelper.buildHomeLiveUrl(item.roomId, mPageTab, mPageTag, mPageSource,
                            String.valueOf(item.mixLiveType), item.liveScheme)).handle(this);
                } else {
                    UgcActivity.startUgcActivity(mContext, item.appid, mPageTab);
                }
                break;
        }
    }

    /**
     * 发送我的关注列表页点击事件
     */
    private void sendFollowClickLog(int position, SubscribeEntity.Item item) {
        // Builds the click log parameters in a fixed order; pos is the adapter position and vid is
        // left empty.
        List<AbstractMap.SimpleEntry<String, String>> param = new ArrayList<>();
        param.add(new AbstractMap.SimpleEntry<>("videotype", "video"));
        param.add(new AbstractMap.SimpleEntry<>("loc", "inc_zone"));
        param.add(new AbstractMap.SimpleEntry<>("vid", ""));
        param.add(new AbstractMap.SimpleEntry<>("author_id", item.appid));
        param.add(new AbstractMap.SimpleEntry<>("entry", mPageEntry));
        param.add(new AbstractMap.SimpleEntry<>("pos", String.valueOf(position)));

        String type;
        String name;
        // This runs after the item's subscribed flag has been updated. So true means the click
        // followed the author and false means it cancelled, and the type and name describe that
        // new state.
        if (item.subscribed) {
            type = "follow";
            name = "\u5173\u6ce8";
        } else {
            type = "cancel_follow";
            name = "\u53d6\u6d88\u5173\u6ce8";
        }

        // Uses the same label rule as onResume: author_follow when the page was entered from an
        // author detail page.
        String log = mPageTab;
        if (TextUtils.equals(mPageEntry, "authordetail")) {
            log = "author_follow";
        }

        param.add(new AbstractMap.SimpleEntry<>("name", name));
        KPILog.sendRealClickLog("follow_click", type, log, mPageTag, param);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.subscribe2_list_back:
                finish();
                break;
            case R.id.subscribe2_list_find_author:
                SubscribeDiscoverActivity.launch(mContext);
                break;
        }
    }

    /**
     * Passing true shows the loading row and hides the no-more row; passing false does the
     * reverse.
     */
    final void showLoadMore(boolean isLoadMore) {
        if (isLoadMore) {
            mLoadMoreView.setVisibility(View.VISIBLE);
            mNoMoreView.setVisibility(View.GONE);
        } else {
            mLoadMoreView.setVisibility(View.GONE);
            mNoMoreView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A refresh resets paging to page 1 with 10 rows, shows the full-screen loading state and
     * marks loading. A load-more only sends the request with the current page number. Example:
     * after a refresh and one load-more have both succeeded, mPageNumber is 3, so the next
     * load-more sends pn=3 and rn=10.
     */
    final void fetchDataAndRefreshUI(boolean isRefresh) {
        if (isRefresh) {
            mViewHelper.attachTo(mRoot);
            mViewHelper.showLoading();
            mPageNumber = 1;
            mRowNumber = 10;
            canLoadMore = true;
            isLoading = true;
            showLoadMore(true);
        }
        QueryBuilder builder = new QueryBuilder(this, 1301);
        builder.appendParam("method", "get")
                .appendParam("pn", mPageNumber)
                .appendParam("rn", mRowNumber)
                .appendParam("from", isMySubcribeList ? "feed_subscribe_all" : "authorinfo");
        if (!isMySubcribeList && !TextUtils.isEmpty(uk)) {
            builder.appendParam("uk", uk);
        }
        // The refresh flag goes with the request and is expected back as onLogicNotify's input,
        // where it decides between replacing and appending rows.
        builder.setData(isRefresh);
        LogicDispatcher.getInstance().handle(builder);
    }

    private void onFetchDataAndRefreshUISuccess(SubscribeEntity subscribe, boolean isRefresh) {
        // Loading is cleared first, so a null response still allows another fetch. The page number
        // advances only when a response arrives.
        isLoading = false;
        if (subscribe == null) {
            return;
        }
        ++mPageNumber;
        // Only a hasMore value of 1 allows more pages; any other value ends paging.
        if (subscribe.hasMore == 1) {
            canLoadMore = true;
        } else {
            canLoadMore = false;
        }
        if (subscribe != null && mAdapter != null) {
            if (isRefresh) {
                // A refresh replaces all rows, while a load-more appends to them.
                mAdapter.setData(subscribe.items);
            } else {
                mAdapter.addAllData(subscribe.items);
            }
        }
        // If the list is empty after the update, the no-content state is shown; otherwise the
        // loading or error overlay is removed.
        if (mAdapter != null && mAdapter.getDataCount() == 0) {
            mViewHelper.showError(SubscribeHelper.ErrorCode.NoContent, null);
        } else {
            mViewHelper.detach();
        }
        if (!canLoadMore) {
            showLoadMore(false);
        }
    }

    private void onFetchDataAndRefreshUIFailed(boolean isRefresh) {
        isLoading = false;
        // The retry handler carries isRefresh, so a failed load-more is retried as a load-more
        // rather than as a reload.
        mViewHelper.showError(SubscribeHelper.ErrorCode.NetworkException, new SubscribeMyListActivity$6(this, isRefresh));
    }

    /**
     * 点关注，取消关注
     *
     * @param item       Item
     * @param position   pos
     * @param source     entry source
     * @param needRemove 是否从列表中删除
     */
    final void addOrCancelSubscribe(SubscribeEntity.Item item, int position, EntrySource source, boolean needRemove) {
        // visible holds the requested new state, the opposite of the current subscribed flag. The
        // item goes along in obj so the result handlers update that same object. The outcome
        // arrives in onLogicNotify as type 1302 or 1303.
        SubscribeEntryItem obj = new SubscribeEntryItem();
        obj.appId = item.appid;
        obj.visible = !item.subscribed;
        obj.position = position;
        obj.needRemove = needRemove;
        obj.entrySource = source;
        obj.obj = item;
        obj.pinned = true;
        SubscribeLogic.getInstance().followAuthor(this, obj);
    }

    /**
     * 关注，取消关注各自的成功处理
     *
     * @param item model
     */
    private void onAddOrCancelSubscribeSuccess(SubscribeEntryItem item) {
        if (item == null) {
            return;
        }
        if (item.obj != null && item.obj instanceof SubscribeEntity.Item) {
            SubscribeEntity.Item data = (SubscribeEntity.Item) item.obj;
            // In both branches the item's subscribed flag becomes the requested state. Rows
            // confirmed through the unfollow popup are removed. Follow-button toggles redraw the
            // row at its position and send the click log.
            if (item.needRemove) {
                data.subscribed = item.visible;
                mAdapter.removeData(data);
            } else {
                data.subscribed = item.visible;
                mAdapter.replaceItem(item.position, data);
                sendFollowClickLog(item.position,data);
            }
            // A follow shows a toast built from the author's icon, name and vip fields; a cancel
            // shows a plain success message.
            if (item.visible) {
                AppVideoEntity videoEntity = new AppVideoEntity();
                videoEntity.playUrl = data.authorIcon;
                videoEntity.authorName = data.name;
                videoEntity.duration = data.vip;
                SubscribeToast.show(videoEntity);
            } else {
                MToast.showToastMessage(R.string.cancel_subscribe_success);
            }
            // The item's own uk is preferred, with the uk the page was opened with as a fallback.
            // The derived value and thirdId are passed to LiveRouter together with the new follow
            // state.
            String ukAfterDecode = data.uk;
            if (TextUtils.isEmpty(ukAfterDecode)) {
                ukAfterDecode = uk;
            }
            String encodeValue = SocialEncodeUtils.getSocialDecrypt(ukAfterDecode, "baiduuid_");
            LiveRouter.notifyAttentionChanged(data.thirdId, encodeValue, data.subscribed);
        }
    }

    /**
     * 关注，取消关注各自的失败处理
     *
     * @param item model
     */
    private void onAddOrCancelSubscribeFailed(SubscribeEntryItem item) {
        if (item == null) {
            return;
        }
        // visible true means a follow was attempted, so the message matches the action that
        // failed.
        if (item.visible) {
            MToast.showToastMessage(R.string.add_subscribe_failed);
        } else {
            MToast.showToastMessage(R.string.cancel_subscribe_failed);
        }
    }

    @Override
    public void onLogicNotify(int type, Object data, DataDispatcher.State state, Object input) {
        // SUCCESS is handled only for list pages (type 1301), and each branch checks the input's
        // type before casting it.
        if (state == DataDispatcher.State.SUCCESS) {
            if (type != 1301) {
                return;
            }
            if (data == null || !(data instanceof SubscribeEntity) || input == null || !(input instanceof Boolean)) {
                return;
            }
            onFetchDataAndRefreshUISuccess((SubscribeEntity) data, (Boolean) input);
        } else if (state == DataDispatcher.State.DATA_NULL) {
            // Follow-change results count as successful in the DATA_NULL state, so that state for
            // 1302 or 1303 goes to the success handler.
            if (type == 1302 || type == 1303) {
                if (input == null || !(input instanceof SubscribeEntryItem)) {
                    return;
                }
                onAddOrCancelSubscribeSuccess((SubscribeEntryItem) input);
            }
        } else {
            // Any other state is a failure. A list failure first passes through the base class
            // handler and then shows the retry error view; a follow failure only shows a toast.
            switch (type) {
                case 1301:
                    if (input == null || !(input instanceof Boolean)) {
                        return;
                    }
                    super.onLogicNotify(type, data, state, input);
                    onFetchDataAndRefreshUIFailed((Boolean) input);
                    break;
                case 1302:
                case 1303:
                    if (input == null || !(input instanceof SubscribeEntryItem)) {
                        return;
                    }
                    onAddOrCancelSubscribeFailed((SubscribeEntryItem) input);
                    break;
            }
        }
    }

    @Override
    public void changeSkin(boolean isNightMode) {
        super.changeSkin(isNightMode);
        if (mAdapter != null) {
            // Every row is rebound so it picks up the new mode.
            mAdapter.notifyDataSetChanged();
        }
        applySkin();
    }

    /**
     * Applies skin-aware colors and icons to the root, top bar, buttons and title. It runs at
     * setup and on every skin change.
     */
    private void applySkin() {
        SkinViewUtils.setBackgroundColor(this, mRoot, R.color.color_bg1);
        SkinViewUtils.setBackgroundColor(this, mTopbar, R.color.color_bg2);
        SkinViewUtils.setImageDrawable2(this, mBtnBack, R.drawable.image_50);
        SkinViewUtils.setImageResource2(this, mBtnFindAuthor, R.drawable.image_51);
        SkinViewUtils.setTextColor2(this, mTitle, R.color.color_tx2);
    }
}
