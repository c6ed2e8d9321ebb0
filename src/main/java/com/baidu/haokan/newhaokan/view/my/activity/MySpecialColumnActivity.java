/*
 * Shows the user's paged list of special columns in a RecyclerView. Pages of 10 are requested
 * through LogicDispatcher as type 1463, and the results come back to `onLogicNotify` from
 * DataDispatcher. `mPn` holds the next page number, and a value of 1 marks the response as a
 * refresh that replaces the list instead of appending to it. Scrolling calls `tryLoadMore`, which
 * is gated by `mLoading`, the hasMore flag and the scroll state. Row menu actions arrive from the
 * adapter through MoreMenuListener: follow or unfollow, open order detail, or report. Follow
 * results arrive as type 1302 or 1303 and are applied to the row saved in
 * `mPendingSubscribeEntity`.
 */
package com.baidu.haokan.newhaokan.view.my.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.Application;
import com.baidu.haokan.activity.BaseSwipeActivity;
import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.share.ShareUtils;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.basic.bean.SubscribeEntryItem;
import com.baidu.haokan.newhaokan.basic.utils.QueryBuilder;
import com.baidu.haokan.newhaokan.logic.core.DataDispatcher;
import com.baidu.haokan.newhaokan.logic.dispatch2.LogicDispatcher;
import com.baidu.haokan.newhaokan.logic.subscribe.SubscribeLogic;
import com.baidu.haokan.newhaokan.view.column.activity.ColumnDetailActivity;
import com.baidu.haokan.newhaokan.view.my.diskclean.MoreMenuListener;
import com.baidu.haokan.newhaokan.view.my.adapter.MySpecialColumnAdapter;
import com.baidu.haokan.newhaokan.view.my.entity.MySpecialColumnEntities;
import com.baidu.haokan.newhaokan.view.my.entity.MySpecialColumnEntity;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.uicommon.HkTitleBar;
import com.baidu.haokan.widget.LoadingView;
import com.baidu.haokan.widget.NoneNetworkView;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

public class MySpecialColumnActivity extends BaseSwipeActivity implements MoreMenuListener {
    public FrameLayout mRootView;
    public HkTitleBar mTitleBar;
    public RecyclerView mRecyclerView;
    /**
     * Replaced by a new object when a refresh succeeds and extended in place on later pages.
     * Because of the replacement, `onLoadData` hands the current object to the adapter through
     * `setData`.
     */
    public MySpecialColumnEntities mData = new MySpecialColumnEntities();
    public MySpecialColumnAdapter mAdapter;
    public LinearLayoutManager mLayoutManager;
    /**
     * True from the moment a page request is dispatched until `onLoadData` handles its result, so
     * scrolling does not issue overlapping page loads.
     */
    public boolean mLoading = false;
    public int mScrollState = RecyclerView.SCROLL_STATE_IDLE;
    /**
     * Next page to request. A refresh resets it to 1, and it is incremented only after a
     * successful load. For example, after a refresh succeeds it is 2, and the next
     * scroll-triggered load asks for page 2.
     */
    public int mPn = 1;
    public MySpecialColumnEntity mySpecialColumnEntity;
    /**
     * Row whose follow request is awaiting its 1302/1303 result. It is set just before the request
     * and cleared when the result is handled.
     */
    private MySpecialColumnEntity mPendingSubscribeEntity;
    public LinearLayout mErrorView;
    public NoneNetworkView mErrorText;
    public TextView mEmptyText;
    public LinearLayout mEmptyView;
    public LoadingView mLoadView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_special_column);
        // Each of these three registrations is removed in `onDestroy`. Type 1463 carries page
        // results, and 1302/1303 carry follow results, as routed in `onLogicNotify`.
        DataDispatcher.getInstance().register(1463, this);
        DataDispatcher.getInstance().register(1302, this);
        DataDispatcher.getInstance().register(1303, this);
        // `initView` uses the view fields directly, so they must already be bound at this point.
        // It ends by starting the first page load.
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DataDispatcher.getInstance().unregister(1463, this);
        DataDispatcher.getInstance().unregister(1302, this);
        DataDispatcher.getInstance().unregister(1303, this);
    }

    private void initView() {
        mTitleBar.setTitleText(Application.get().getResources().getString(R.string.center_my_special_column));
        mTitleBar.setLeftBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mErrorText.setActionCallback(new NoneNetworkView.ActionCallback() {
            @Override
            public void onRetryClick(View v) {
                refresh();
            }
        });
        // The activity is passed as the menu listener, so row actions come back to `onSubscribe`,
        // `onOrder` and `onReport`.
        mAdapter = new MySpecialColumnAdapter(this, mData, this);
        mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Called on every scroll callback. Duplicate page requests are avoided by the
                // `mLoading` check inside `tryLoadMore`.
                tryLoadMore();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Saved so that `tryLoadMore` ignores `onScrolled` callbacks delivered while the
                // list is idle.
                mScrollState = newState;
            }
        });

        mAdapter.setEmptyViewVisibilityListener(new MySpecialColumnAdapter.EmptyViewVisibilityListener() {
            @Override
            public void onVisible() {
                showEmptyText(true);
            }

            @Override
            public void onGone() {
                showEmptyText(false);
            }
        });
        applySkin();
        refresh();
    }

    private void applySkin() {
        if (SkinManager.getInstance().isNightMode()) {
            mTitleBar.setColorStyle(HkTitleBar.ColorStyle.Black);
        } else {
            mTitleBar.setColorStyle(HkTitleBar.ColorStyle.White);
        }
        SkinViewUtils.setBackgroundColor(mContext, mRootView, R.color.color_bg1);
    }

    @Override
    public void changeSkin(boolean isNight) {
        // Refreshes the status bar and title bar colors, then redraws every row so the adapter
        // picks up the new skin's colors.
        onInitStatusBar();
        applySkin();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        if (mErrorText != null) {
            mErrorText.applySkin();
        }
        SkinViewUtils.setTextColor2(mContext, mEmptyText, R.color.color_tx4);
        if (mLoadView != null) {
            mLoadView.applySkin();
        }
    }


    /**
     * A refresh starts again from page 1 with the loading view shown. `loadMore` fetches the next
     * page with the loading view hidden.
     */
    final void refresh() {
        getNetData(true, true);
    }

    private void loadMore() {
        getNetData(false, false);
    }

    // Loads the next page once the user scrolls near the end of a list with more than five items
    final void tryLoadMore() {
        // This is the index just past the last visible child. For example, a first visible index
        // of 3 with 6 children on screen gives 9.
        int lastVisiblePosition = mLayoutManager.findFirstVisibleItemPosition() + mLayoutManager.getChildCount();
        if (!mLoading && mData.getHasMore()) {
            if (mScrollState != RecyclerView.SCROLL_STATE_IDLE) {
                int size = mAdapter.getItemCount();
                if (size > 5) {
                    --size;
                    // The item count is reduced by one first. With 10 items the threshold is 9, so
                    // the first-visible 3 plus 6 children case above loads more once index 8, the
                    // second-to-last item, is on screen.
                    if (lastVisiblePosition >= size) {
                        loadMore();
                    }
                }
            }
        }
    }

    private void getNetData(boolean refresh, boolean showLoading) {
        if (refresh || mData.getHasMore() || !mLoading) {

            if (refresh) {
                // Resetting `mPn` here is what makes `onLoadData` treat the coming response as a
                // refresh.
                mPn = 1;
            }

            // When offline, a load-more or a refresh with rows already shown only shows a toast
            // and leaves the list as it is. Only a refresh over an empty list shows the error
            // view, whose retry button calls `refresh` again.
            if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                if (!refresh) {
                    MToast.showToastMessage(R.string.network_invalid);
                    return;
                } else if (mData != null && mData.list != null && mData.list.size() > 0) {
                    MToast.showToastMessage(R.string.network_invalid);
                    return;
                }
                mErrorView.setVisibility(View.VISIBLE);
                return;
            }

            // Set only when a request is actually sent. Both success and failure clear it in
            // `onLoadData`.
            mLoading = true;
            mErrorView.setVisibility(View.GONE);
            if (showLoading) {
                mLoadView.setVisibility(View.VISIBLE);
            } else {
                mLoadView.setVisibility(View.GONE);
            }

            initMySpecialColumn();
        }
    }

    private void initMySpecialColumn() {
        // The type 1463 matches the registration in `onCreate`, so the response is delivered to
        // `onLogicNotify`. `rn` is the page size and `pn` is the page number.
        QueryBuilder builder = new QueryBuilder(this, 1463);
        builder.appendParam("method", "post")
                .appendParam("rn", 10)
                .appendParam("pn", mPn);
        LogicDispatcher.getInstance().handle(builder);
    }


    @Override
    public void onLogicNotify(int type, Object args, DataDispatcher.State status, Object intParams) {
        if (type == 1463) {
            onLoadData(args, status);
        } else if (type == 1302 || type == 1303) {
            onGetSubscribe(status);
        }
    }

    @Override
    public void onSubscribe(MySpecialColumnEntity mySpecialColumnEntity) {
        // The clicked row is remembered before the follow request is sent for it.
        this.mySpecialColumnEntity = mySpecialColumnEntity;
        addOrCancelSubscribe(mySpecialColumnEntity);
    }

    @Override
    public void onOrder(MySpecialColumnEntity mySpecialColumnEntity) {
        this.mySpecialColumnEntity = mySpecialColumnEntity;
        doOrderDetail(mySpecialColumnEntity);
        List extra = new ArrayList<>();
        extra.add(new AbstractMap.SimpleEntry<String, String>("loc", "more_zone"));
        // The click is logged with `loc` set to `more_zone`, the same tag the report and follow
        // logs use.
        KPILog.sendCommonPackLog("click", "order_detail", "my_column", "", extra);
    }

    @Override
    public void onReport(MySpecialColumnEntity mySpecialColumnEntity) {
        this.mySpecialColumnEntity = mySpecialColumnEntity;
        reportAuthor(mySpecialColumnEntity);
        List extra = new ArrayList<>();
        extra.add(new AbstractMap.SimpleEntry<String, String>("loc", "more_zone"));
        KPILog.sendCommonPackLog("click", "report", "my_column", "", extra);
    }

    private void onLoadData(Object args, DataDispatcher.State status) {
        mLoading = false;
        mLoadView.setVisibility(View.GONE);
        // Only a refresh sets `mPn` to 1, and each success increments it. So a response that
        // arrives with `mPn` at 1 replaces `mData`, and one that arrives with `mPn` at 2 or more
        // is appended.
        boolean isRefresh = mPn == 1;
        if (status == DataDispatcher.State.SUCCESS) {
            MySpecialColumnEntities entities = (MySpecialColumnEntities) args;
            if (isRefresh) {
                mData = entities;
            } else {
                // Appending keeps the existing container and copies in only the new page's rows
                // and its hasMore flag.
                mData.list.addAll(entities.list);
                mData.setHasMore(entities.getHasMore());
            }
            mAdapter.setData(mData);
            if (isRefresh) {
                mRecyclerView.getLayoutManager().scrollToPosition(0);
            }
            // Incremented only on success, so a failed page is requested again on the next
            // attempt.
            mPn += 1;
            showEmptyText(mData.list.size() <= 0);
        } else {
            // If a refresh fails while rows are already shown, the list is kept silently. If a
            // refresh fails over an empty list, the error view is shown. A failed load-more only
            // shows a toast.
            if (isRefresh) {
                if (mData.list.size() <= 0) {
                    mErrorView.setVisibility(View.VISIBLE);
                }
            } else {
                MToast.showToastMessage(R.string.network_invalid);
            }
        }
    }

    private void onGetSubscribe(DataDispatcher.State status) {
        // A null value means no follow request from this page is pending, so 1302/1303
        // notifications with nothing pending are ignored. The field is cleared before it is used,
        // so a second notification for the same request does nothing.
        MySpecialColumnEntity rowEntity = mPendingSubscribeEntity;
        if (rowEntity == null) {
            return;
        }
        mPendingSubscribeEntity = null;
        // DATA_NULL is handled as a success here, just like SUCCESS.
        if (status == DataDispatcher.State.DATA_NULL || status == DataDispatcher.State.SUCCESS) {
            List extra = new ArrayList<>();
            extra.add(new AbstractMap.SimpleEntry<String, String>("loc", "more_zone"));
            extra.add(new AbstractMap.SimpleEntry<String, String>("videotype", "video"));
            KPILog.sendRealClickLog("follow_click", "follow", "my_column", "", extra);
            // Acts on the entity whose follow request was sent from this page.
            String toastTips = rowEntity.authorInfo.attention ? getResources().getString(R.string.more_already_subcribe_text) : getResources().getString(R.string.more_success_subcribe_text);
            // The toast text above was chosen from the flag's value before this flip. The row is
            // then redrawn with the new state.
            rowEntity.authorInfo.attention = !rowEntity.authorInfo.attention;
            // Only the one row is redrawn, at the position stored on the entity.
            notifyItemChanged(rowEntity.position);
            MToast.showToastMessage(toastTips);
        } else {
            MToast.showToastMessage(R.string.network_invalid);
        }
    }

    private void addOrCancelSubscribe(MySpecialColumnEntity rowEntity) {
        // Rows with a negative position are skipped, because the result handler redraws the row by
        // that position.
        if (rowEntity == null || rowEntity.position < 0) {
            return;
        }
        SubscribeEntryItem item = new SubscribeEntryItem();
        item.appId = rowEntity.authorInfo.thirdId;
        // Requests the opposite of the current state: follow when the author is not followed, and
        // unfollow when they are.
        item.visible = !rowEntity.authorInfo.attention;
        item.entrySource = SubscribeModel.SubscribeOperateModel.EntrySource.VIDEO_DETAIL;
        item.obj = rowEntity;
        item.pinned = true;
        // Stored before `followAuthor` is called, so that the 1302/1303 callback can find the row
        // the request came from.
        mPendingSubscribeEntity = rowEntity;
        SubscribeLogic.getInstance().followAuthor(this, item);
    }

    private void reportAuthor(MySpecialColumnEntity mySpecialColumnEntity) {
        VideoEntity video = new VideoEntity();
        video.title = mySpecialColumnEntity.columnInfo.title;
        video.vid = mySpecialColumnEntity.vid;
        video.bs = "column";
        // The report page is given only the column title, the video id and the fixed `bs` value
        // `column`.
        ShareUtils.openReportPage(this, video, video.vid);
    }

    private void doOrderDetail(MySpecialColumnEntity mySpecialColumnEntity) {
        Intent intent = new Intent(this, MySpecialColumnDetailActivity.class);
        // The entity travels as an intent extra, so `MySpecialColumnEntity` must be Serializable
        // or Parcelable for this call to compile.
        intent.putExtra("mySpecialColumnEntity", mySpecialColumnEntity);
        startActivity(intent);
    }

    final void openVideoDetail(MySpecialColumnEntity rowEntity) {
        if (rowEntity != null) {
            ColumnDetailActivity.startColumnDetailActivity(mContext, rowEntity.vid, "my_column");
        }
    }

    /**
     * Returns null for any index outside the current list instead of throwing.
     */
    final MySpecialColumnEntity getItem(int i) {
        if (i < 0 || i >= mData.list.size()) {
            return null;
        }
        return mData.list.get(i);
    }

    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, MySpecialColumnActivity.class);
        // CLEAR_TOP brings an existing instance of this activity to the front instead of stacking
        // a new one. NEW_TASK is added because starting an activity from a non-Activity context
        // requires it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void notifyData() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Both notify methods do nothing until `initView` has created the adapter.
     */
    public void notifyItemChanged(int position) {
        if (mAdapter != null) {
            mAdapter.notifyItemChanged(position);
        }
    }

    private void showEmptyText(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden empty view takes up no layout space.
        mEmptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
