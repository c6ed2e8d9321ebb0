/*
 * Shows the signed-in user's uploaded videos in a paged list with pull-to-refresh, and lets each
 * row's buttons start server actions: status refresh, withdrawal, appeal, reminder, delete, unbind
 * and modify. Each server call is a QueryBuilder tagged with a numeric resource id and handed to
 * LogicDispatcher. The answer comes back through onLogicNotify, which routes on that same id;
 * onCreate registers the ids and onDestroy unregisters them. mVideoEntity is the one list model
 * shared by the adapter, the mPageNum paging counter and the mLoading guard. Delete, unbind and
 * modify first open a screen with startActivityForResult, and onActivityResult turns a confirmed
 * answer into the request.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.fragment.worksmanager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.app.feature.index.entity.FeedVideoInfo;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.detail.VideoDetailActivity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.basic.utils.QueryBuilder;
import com.baidu.haokan.newhaokan.logic.core.DataDispatcher;
import com.baidu.haokan.newhaokan.logic.dispatch2.LogicDispatcher;
import com.baidu.haokan.newhaokan.view.my.diskclean.MessageCallback;
import com.baidu.haokan.newhaokan.view.my.entity.MyVideoEntity;
import com.baidu.haokan.newhaokan.view.my.entity.WorksVideoEntity;
import com.baidu.haokan.newhaokan.view.my.fragment.MyBaseFragment;
import com.baidu.haokan.newhaokan.view.my.fragment.WorksItemClickListener;
import com.baidu.haokan.newhaokan.view.personalcenter.activity.WorksModifyActivity;
import com.baidu.haokan.newhaokan.view.personalcenter.adapter.worksmanager.WorksVideoAdapter;
import com.baidu.haokan.newhaokan.view.personalcenter.view.worksmanager.WorksDialogs;
import com.baidu.haokan.newhaokan.view.my.activity.MyCenterDialogActivity;
import com.baidu.haokan.activity.PaymentCustomWebViewActivity;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.widget.LoadingView;
import com.baidu.haokan.widget.NoneNetworkView;
import com.baidu.haokan.widget.ptr.PtrConfigManager;
import com.lorvidor.elvetor.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class WorksVideoFragment extends MyBaseFragment {

    /**
     * Stores the caller's bundle as the fragment arguments, where onQueryArguments later reads
     * param_vid.
     */
    public static Fragment newInstance(Bundle bundle) {
        WorksVideoFragment fragment = new WorksVideoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private RelativeLayout mParentLayout;

    private PtrClassicFrameLayout mPtrFrame;

    private RecyclerView mRecycleView;
    private Button mEmptyButton;
    private RelativeLayout mEmptyLayout;
    private View mHeaderView;

    private LoadingView mLoadingView;
    private LinearLayout mErrorLayout;
    private NoneNetworkView mNoneNetworkView;


    private LinearLayoutManager mLayoutManager;

    private WorksVideoAdapter mAdapter;

    /**
     * List model shared with the adapter. It starts as a fresh instance so the fragment has a
     * model object before the first response arrives; a first-page success replaces it with the
     * server's object.
     */
    private MyVideoEntity mVideoEntity = new MyVideoEntity();
    /**
     * Optional vid taken from the arguments; when it is non-empty, requestList adds it to every
     * list request.
     */
    private String mParamVid;
    /**
     * Page number for the next list request. A reload resets it to 1 and each successful page
     * increments it, so a value of 1 in onLoadData marks the response as a reload.
     */
    private int mPageNum = 1;
    /**
     * True while a list or delete request is outstanding; loadData starts no new request until
     * onLogicNotify clears it.
     */
    private boolean mLoading = false;

    /**
     * Limits the access log to the first time the fragment becomes visible.
     */
    private boolean mShouldLogAccess = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribes to every resource id this fragment requests, so their answers reach
        // onLogicNotify; onDestroy removes the same seven ids.
        DataDispatcher.getInstance().register(1456, this);
        DataDispatcher.getInstance().register(1459, this);
        DataDispatcher.getInstance().register(1460, this);
        DataDispatcher.getInstance().register(1461, this);
        DataDispatcher.getInstance().register(1469, this);
        DataDispatcher.getInstance().register(1472, this);
        DataDispatcher.getInstance().register(1473, this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && mShouldLogAccess) {
            // Cleared before logging, so later visibility changes send no second access log.
            mShouldLogAccess = false;
            KPILog.sendAccessLog("works_manage",
                "works",
                "");
        }
    }

    @Override
    public void onQueryArguments() {
        super.onQueryArguments();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Falls back to an empty string when the key is missing, and requestList treats that
            // as "no vid filter".
            mParamVid = bundle.getString("param_vid", "");
        }
    }

    @Override
    public int getContentResId() {
        return R.layout.works_video_fragment_layout;
    }

    @Override
    public void onFindView(View rootView) {
        super.onFindView(rootView);
        mParentLayout = (RelativeLayout) rootView.findViewById(R.id.works_video_fragment_layout_parent);
        mPtrFrame = (PtrClassicFrameLayout) rootView.findViewById(R.id.fragment_ptr_frame);
        // Runs before the list view is looked up. The handler it installs reads mRecycleView and
        // mAdapter only when a pull happens, and by then both are assigned.
        setupPtrFrame();
        mRecycleView = (RecyclerView) rootView.findViewById(R.id.works_video_recycle_view);
        mLoadingView = (LoadingView) rootView.findViewById(R.id.works_video_loading);
        mNoneNetworkView = (NoneNetworkView) rootView.findViewById(R.id.works_video_error_text);
        mErrorLayout = (LinearLayout) rootView.findViewById(R.id.works_video_error_layout);
        mEmptyButton = (Button) rootView.findViewById(R.id.works_video_empty_btn);
        mEmptyLayout = (RelativeLayout) rootView.findViewById(R.id.works_video_empty_layout);
        mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecycleView.setLayoutManager(mLayoutManager);

        mNoneNetworkView.setActionCallback(new NoneNetworkView.ActionCallback() {
            @Override
            public void onRetryClick(View view) {
                // Retry from the no-network view reloads from page one and shows the loading view.
                reloadData(true);
            }
        });

        mEmptyButton.setOnClickListener(mEmptyClickListener);

        // The adapter gets the initial model plus a callback. Each callback method checks that the
        // row object is a VideoEntity and then acts on its vid.
        mAdapter = new WorksVideoAdapter(mContext,  mVideoEntity, new MessageCallback() {
            @Override
            public void onAuditStatusClick(int state, Object video) {

                //开始对审核状态的数据请求
                if (video == null) {
                    return;
                }
                if (video instanceof VideoEntity) {
                    VideoEntity videoEntity = (VideoEntity) video;
                    // The answer arrives under resource 1469, and onStatusResult applies it to the
                    // row.
                    requestVideoStatus(videoEntity.vid);
                }


            }

            @Override
            public void onUploadClick(int state, Object video) {

            }

            @Override
            public void onWithdrawClick(int state, Object item) {
                if (item == null) {
                    return;
                }
                if (item instanceof VideoEntity) {
                    final VideoEntity entity = (VideoEntity) item;
                    WorksDialogs.showCommonDialog(mContext, WorksVideoFragment.this.getResources().getString(R.string.center_dialog_widthraw_title),
                            WorksVideoFragment.this.getResources().getString(R.string.center_dialog_widthraw),
                            new WorksDialogs.ConfirmCallback() {
                                @Override
                                public void onConfirm() {
                                    // Looks the video up again by vid when the user confirms,
                                    // because mVideoEntity may have been replaced by a reload
                                    // while the dialog was open. If the row is gone, nothing is
                                    // sent.
                                    VideoEntity video = findVideoById(entity.vid, mVideoEntity.list);
                                    if (video == null) {
                                        return;
                                    }
                                    // Sends the withdrawal query under resource 1459;
                                    // onUpdateResult then copies the refreshed status into the
                                    // row.
                                    requestVideoDetail(video.vid, video.worksVideoEntity.getSign());
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                }
            }

            @Override
            public void onAppealClick(int state, Object video) {

                //申诉
                if (video == null) {
                    return;
                }
                if (video instanceof VideoEntity) {
                    final VideoEntity videoEntity = (VideoEntity) video;
                    // Resource 1472 first asks whether an appeal is allowed. onAppealResult then
                    // opens the appeal page or shows a toast.
                    requestAppeal(videoEntity.vid);
                }

            }

            @Override
            public void onReminderClick(int state, Object video) {
                if (video instanceof VideoEntity) {
                    VideoEntity videoEntity = (VideoEntity) video;
                    // onReminderResult handles the answer under resource 1473.
                    requestReminder(videoEntity.vid);
                }

            }

            @Override
            public void onDeleteClick(int state, Object video) {
                if (video == null) {
                    return;
                }
                if (video instanceof VideoEntity) {
                    final VideoEntity videoEntity = (VideoEntity) video;

                    Intent intent = new Intent(mContext, MyCenterDialogActivity.class);
                    // The vid travels in the pos extra, and onActivityResult reads it back from
                    // the same key for request 3001.
                    intent.putExtra("pos", videoEntity.vid);
                    intent.putExtra("title", WorksVideoFragment.this.getResources().getString(R.string.center_dialog_delete_title));
                    intent.putExtra("text", WorksVideoFragment.this.getResources().getString(R.string.center_dialog_delete));
                    intent.putExtra("save", WorksVideoFragment.this.getString(R.string.dialog_ok));
                    intent.putExtra("cancel", WorksVideoFragment.this.getString(R.string.dialog_cancel));
                    // Request code 3001 marks a delete confirmation; only result code 2004 leads
                    // on to requestDeleteWork.
                    startActivityForResult(intent, 3001);
                    KPILog.sendClickLog("delete", "", "works_manage",
                            "works", "more_zone", null, "",  null);

                }
            }

            @Override
            public void onPromoteClick(int state, Object video) {
                if (video == null) {
                    return;
                }
                if (video instanceof VideoEntity) {
                    VideoEntity videoEntity = (VideoEntity) video;
                    String url = Preference.getPayPromotionUrl();
                    String vid = videoEntity.vid;
                    // The vid is joined with an ampersand, so the stored promotion url must
                    // already carry a query string.
                    PaymentCustomWebViewActivity.start(mContext, url + "&vid=" + vid);
                }

            }

            @Override
            public void onUnbindClick(int state, Object video) {
                if (video == null) {
                    return;
                }
                if (video instanceof VideoEntity) {
                    VideoEntity videoEntity = (VideoEntity) video;
                    Intent intent = new Intent(mContext, MyCenterDialogActivity.class);
                    intent.putExtra("pos", videoEntity.vid);
                    intent.putExtra("text", WorksVideoFragment.this.getResources().getString(R.string.center_dialog_unbind));
                    intent.putExtra("save", WorksVideoFragment.this.getString(R.string.dialog_ok));
                    intent.putExtra("cancel", WorksVideoFragment.this.getString(R.string.dialog_cancel));
                    // Only the unbind dialog sets the from extra; unlike delete, it passes no
                    // title extra.
                    intent.putExtra("from", "unbind");

                    // Request code 3004 with result 2004 makes onActivityResult call requestUnbind
                    // with the vid from pos.
                    startActivityForResult(intent, 3004);
                }
            }

            @Override
            public void onModifyClick(int state, Object video) {
                //修改
                if (video == null) {
                    return;
                }
                if (video instanceof  VideoEntity) {
                    VideoEntity videoEntity = (VideoEntity) video;
                    Intent intent = new Intent(mContext, WorksModifyActivity.class);
                    intent.putExtra("works_modify_vid", videoEntity.vid);
                    // Request 4000 reloads the list only when the modify screen returns RESULT_OK
                    // and sets param_modify_result to true.
                    startActivityForResult(intent, 4000);
                }

            }

            @Override
            public void onCommentClick(int state, Object video) {
                if (video == null) {
                    return;
                }
                if (video instanceof VideoEntity) {
                    VideoEntity videoEntity = (VideoEntity) video;

                    // Opens the detail screen with scrollToComment set, so it lands on the comment
                    // area.
                    openVideoDetail(videoEntity, true);

                }

            }

            @Override
            public void onStatisticsClick(int state, Object video) {//打开作品的统计链接
                if (video == null) {
                    return;
                }
                if (video instanceof VideoEntity) {
                    VideoEntity videoEntity = (VideoEntity) video;
                    String url = videoEntity.worksVideoEntity.getStatisticsLink();

                    // Hands the row's statistics link to SchemeBuilder, with the open-enter
                    // animation.
                    new SchemeBuilder(url)
                            .setAnim(R.anim.activity_open_enter, 0)
                            .handle(mContext);
                }

            }
        });

        mRecycleView.setAdapter(mAdapter);
        mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Stores the scroll state so checkLoadMore can tell a real scroll from the
                // onScrolled call that RecyclerView also makes after layout changes.
                mScrollState = newState;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Every scroll callback checks whether the last row is in view. tryLoadMore passes
                // immediate=false, so nothing loads while the list is idle.
                tryLoadMore();
            }
        });

        mAdapter.setItemClickListener(new WorksItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // getVideoEntity returns null for an out-of-range position, for example a stale
                // index after the list shrank, and the click is then dropped.
                VideoEntity videoEntity = getVideoEntity(position);
                if (videoEntity == null) {
                    return;
                }
                //是否弹toast
                String productionStatus = videoEntity.worksVideoEntity.getProductionStatus();
                // A video still being analyzed, or one that was rejected, only shows a toast and
                // never opens the detail page. For any other video, a clicked view tagged comment
                // opens the detail page scrolled to comments, and any other view opens it
                // normally.
                if ("analyze".equals(productionStatus)) {

                    MToast.showToastMessage(R.string.center_video_analyze);

                } else if ("rejected".equals(productionStatus)) {

                    MToast.showToastMessage(R.string.center_video_rejected);

                } else if("comment".equals(view.getTag())) {

                    openVideoDetail(videoEntity, true);

                }else {
                    openVideoDetail(videoEntity, false);

                }

            }
        });
        applySkin();
    }

    private void setupPtrFrame() {
        // Shared pull-to-refresh setup. Afterwards the header container is tinted to the page
        // background, and applySkin repaints it when the skin changes.
        PtrConfigManager.getInstance().setupPtrRefresh(mContext, mPtrFrame, true);
        mHeaderView = mPtrFrame.getHeaderView().findViewById(R.id.header_container);
        mHeaderView.setBackgroundColor(getResources().getColor(R.color.color_bg38));

        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when the list is at its top and already has rows. An
                // empty or failed list relies on the empty and error views instead.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecycleView, header)
                    && mAdapter != null && mAdapter.getItemCount() > 0;
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame, boolean isRefreshingImmediately) {
                // Refreshes that start with isRefreshingImmediately set do not reload here; only
                // the other path calls onPullRefresh.
                if (!isRefreshingImmediately) {
                    onPullRefresh(frame);
                }
            }
        });

        mPtrFrame.setShowTips(false);
    }

    private void onPullRefresh(PtrFrameLayout layout) {
        if (layout != null) {
            // A pull reloads page one without the full-screen loading view; the pull header is
            // what a refreshComplete call later closes.
            reloadData(false);
        }
    }


    View.OnClickListener mEmptyClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Sends the user from the empty state to the shooting scheme and records the to-see
            // log.
            new SchemeBuilder("baidulazymelon://video/shoot?tab=my")
                .handle(mContext);
            KPILog.sendToSeeLog();
        }
    };

    /**
     * Last scroll state reported by the list. It starts idle, so load-more stays off until the
     * user scrolls or a caller passes immediate.
     */
    int mScrollState = RecyclerView.SCROLL_STATE_IDLE;

    private VideoEntity getVideoEntity(int position) {
        // Guards against a null model, a null list and out-of-range positions, so callers only
        // need to check for null.
        if (mVideoEntity == null || mVideoEntity.list == null
            || position < 0 || position >= mVideoEntity.list.size()) {
            return null;
        }
        return mVideoEntity.list.get(position);
    }
    /**
     * 跳转到相应的视频详情页面
     */
    private void openVideoDetail(VideoEntity info, boolean scrollToComment) {
        if ("2".equals(info.videoType) && TextUtils.isEmpty(info.getVid())) {
            Bundle bundle = new Bundle();
            bundle.putString("poster", info.cover_src);
            bundle.putString("vid", info.getVid());
            bundle.putString("preTab", "my");
            bundle.putString("preTag", "");
            bundle.putString("hasMore", "0");
        } else {
            // Opens the detail activity with the cover and vid; scrollToComment asks it to start
            // at the comment section.
            VideoDetailActivity.startVideoDetailActivity(mContext, info.cover_src, "", info.getVid(), "", "", scrollToComment, null);
        }

    }

    private static final int PRELOAD_SIZE = 5; //列表条目不超过该数量时，不触发加载更多

    private void tryLoadMore() {
        checkLoadMore(false);
    }

    private void checkLoadMore(boolean immediate) {
        // Index just past the last visible row. For example, with row 10 first visible and 6
        // children attached, last is 16.
        int last = mLayoutManager.findFirstVisibleItemPosition() + mLayoutManager.getChildCount();
        // Loads only when no request is running, the server reported more pages, and either the
        // caller forces it or the list is moving.
        if (!mLoading && mVideoEntity.getHasMore() && (immediate || mScrollState != RecyclerView.SCROLL_STATE_IDLE)) {
            int allcount = mAdapter.getItemCount();
            if (allcount <= PRELOAD_SIZE) {
                return;
            }
            // Fires when last reaches the final index or beyond. For example, 17 rows and last 16
            // gives 16 >= 16, so page mPageNum is requested.
            if (last >= allcount - 1) {
                loadMore();
            }
        }
    }

    private void loadMore() {
        // reload=false keeps mPageNum and hides the loading view; loadData still returns early
        // once no more pages exist.
        loadData(false, false);
    }

    @Override
    public void onApplyData() {
        super.onApplyData();
        // First data load once the view is ready, shown with the loading view.
        reloadData(true);
    }

    private void reloadData(boolean showLoading) {
        loadData(true, showLoading);
    }

    private void loadData(boolean reload, boolean showLoading) {
        // A request already in flight takes priority. A reload only stops the pull header so it
        // does not keep spinning, and a load-more is simply dropped.
        if (mLoading) {
            if (reload) {
                mPtrFrame.refreshComplete();
            }
            return;
        }
        if (mVideoEntity == null) {
            return;
        }
        // Load-more stops after the last page; reloads always go ahead.
        if (!reload && !mVideoEntity.getHasMore()) {
            return;
        }
        if (reload) {
            // Reset before the network check, so an offline reload also leaves the next request at
            // page one.
            mPageNum = 1;
        }

        // Offline handling: a load-more just shows a toast. A reload shows the toast if rows are
        // already on screen, and only an empty list switches to the error layout with its retry
        // action.
        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
            mPtrFrame.refreshComplete();
            if (!reload) {
                MToast.showToastMessage(R.string.network_invalid);
                return;
            }
            if (mVideoEntity.list != null && mVideoEntity.list.size() > 0) {
                MToast.showToastMessage(R.string.network_invalid);
                return;
            }
            mErrorLayout.setVisibility(View.VISIBLE);
            return;
        }
        mErrorLayout.setVisibility(View.GONE);
        // Logged-out users get the empty view and no request is sent. mLoading is set only when a
        // request actually goes out, so onLoadData is the one that clears it.
        if (UserEntity.get().isLogin()) {
            if (showLoading) {
                mLoadingView.setVisibility(View.VISIBLE);
            } else {
                mLoadingView.setVisibility(View.GONE);
            }
            mLoading = true;
            requestList();
        }else {
            showEmptyView(true);
        }

    }

    private void requestList() {
        // Page request under resource 1456, carrying page number mPageNum; onLoadData handles the
        // answer.
        QueryBuilder builder = new QueryBuilder<>(this, 1456);
        builder.appendParam("method", "get")
            .appendParam("pn", mPageNum);

        if (!TextUtils.isEmpty(mParamVid)) {
            builder.appendParam("vid", mParamVid);
        }
        LogicDispatcher.getInstance().handle(builder);
    }

    @Override
    public void onLogicNotify(int resourceId, Object params, DataDispatcher.State state, Object parammore) {

        if (resourceId == 1456) {
            onLoadData(params, state);

        } else if (resourceId == 1460) {
            // Delete and unbind answers clear the guard that requestDeleteWork set, so list
            // loading can resume.
            mLoading = false;
            onDeleteResult(state, parammore);

        } else if (resourceId == 1459) {//提现数据回调
            onUpdateResult(params, state, parammore);
        } else if(resourceId == 1461){
            mLoading = false;
            onUnbindResult(state, params);
        } else if (resourceId == 1469) {//审核状态的数据回调
            onStatusResult(params, state, parammore);
        } else if (resourceId == 1472) {//申诉的数据回调
            onAppealResult(params, parammore);
        } else if (resourceId == 1473) {//催审回调
            onReminderResult(params);
        }
    }

    private void onLoadData(Object params, DataDispatcher.State state) {

        mLoading = false;
        mLoadingView.setVisibility(View.GONE);
        // mPageNum is still 1 only for a reload, or for a first page whose earlier try failed.
        // This decides whether the response replaces the list or is appended to it.
        boolean reload = mPageNum == 1;
        if (reload) {
            mPtrFrame.refreshComplete();
        }


        if (state == DataDispatcher.State.SUCCESS) {
            MyVideoEntity entity = (MyVideoEntity) params;
            // A success that carries no entity or no list leaves the model and page number
            // unchanged; the pull header was already closed above.
            if (entity == null || entity.list == null) {
                return;
            }
            if (reload) {
                // A reload replaces the model object, so the adapter has to receive it again
                // through setData below.
                mVideoEntity = entity;
            } else {
                mVideoEntity.list.addAll(entity.list);
            }
            // Advances only on a usable success. A failed page keeps its number, so the next
            // load-more asks for it again.
            mPageNum++;


            // The empty view is shown whenever the merged list is empty; the adapter still gets the
            // empty list so no rows from before stay on screen.
            if (mVideoEntity.list.size() == 0) {
                mAdapter.setData(mVideoEntity);
                showEmptyView(true);
                return;
            }else {
                showEmptyView(false);
            }

            // hasMore comes from the latest page. For a reload this is the same object; for an
            // append it overwrites the merged model's flag. The empty branch above returns before
            // this line, so it keeps the previous flag.
            mVideoEntity.setHasMore(entity.getHasMore());
            mAdapter.setData(mVideoEntity);


            if (reload) {
                // Jumps back to the top after a reload so the new first page is visible.
                mRecycleView.getLayoutManager().scrollToPosition(0);
            }
        }else {
            // A failed first page shows the error layout only when nothing is listed. A failed
            // later page only shows a toast and keeps the rows on screen.
            if (reload) {
                if (mVideoEntity.list.size() <= 0) {
                    mErrorLayout.setVisibility(View.VISIBLE);
                }
            } else {
                MToast.showToastMessage(R.string.network_invalid);
            }
        }


    }

    private void onDeleteResult(DataDispatcher.State state, Object parammore) {
        // Delete result; parammore carries the vid that requestDeleteWork gave to setData.
        if (mVideoEntity == null || mVideoEntity.list == null) {
            return;
        }
        String vid = (String) parammore;
        if (state == DataDispatcher.State.SUCCESS) {
            VideoEntity videoEntity = findVideoById(vid, mVideoEntity.list);
            if (videoEntity == null) {
                return;
            }
            mVideoEntity.list.remove(videoEntity);
            mAdapter.setData(mVideoEntity);
            mAdapter.notifyDataSetChanged();
            if (mVideoEntity.list.size() <= 0) {
                showEmptyView(true);
            } else {
                // immediate=true, because removing a row can bring the end of the list into view
                // with no scroll to fire load-more. For example, with 8 rows and more pages,
                // deleting one while all 7 are visible gives last 7 >= 6, so the next page loads.
                checkLoadMore(true);
            }

        } else {
            MToast.showToastMessage(R.string.delete_error);
        }
    }

    /**
     * 提现操作，重新获取当前vid的作品状态
     */
    private void requestVideoDetail(String vid, String sign) {
        QueryBuilder builder = new QueryBuilder<>(this, 1459);
        builder.appendParam("method", "get")
            .appendParam("ucenter_production_type", "media_video")
            .appendParam("vid", vid)
            .appendParam("sign", sign);

        // The vid set as data lets onUpdateResult find the row again when the answer arrives.
        builder.setData(vid);

        LogicDispatcher.getInstance().handle(builder);
    }

    /**
     * 获取当前vid的最新审核状态
     */
    private void requestVideoStatus(String vid) {
        QueryBuilder builder = new QueryBuilder<>(this, 1469);
        builder.appendParam("method", "get")
                .appendParam("vid", vid);

        // Comes back as parammore, so onStatusResult knows which row to update.
        builder.setData(vid);

        LogicDispatcher.getInstance().handle(builder);
    }

    /**
     * 点击催审，对vid作请求
     */
    private void requestReminder(String vid) {
        QueryBuilder builder = new QueryBuilder<>(this, 1473);
        builder.appendParam("method", "get")
                .appendParam("vid", vid);

        // The vid is set as data here, but onReminderResult reads only params.
        builder.setData(vid);

        LogicDispatcher.getInstance().handle(builder);
    }

    /**
     * 点击申诉，对该vid的状态进行申诉操作，根据返回的结果，给出相应的申诉处理
     */
    private void requestAppeal(String vid) {
        QueryBuilder builder = new QueryBuilder<>(this, 1472);
        builder.appendParam("method", "get")
            .appendParam("vid", vid);

        // onAppealResult uses this vid to find the row's appeal link.
        builder.setData(vid);

        LogicDispatcher.getInstance().handle(builder);
    }

    /**
     * Status refresh result. It copies the production status and both button lists into the
     * existing row in place, then redraws the whole list. The success toast shows even when params
     * is not a WorksVideoEntity.
     */
    private void onStatusResult(Object params, DataDispatcher.State state, Object parammore) {
        if (mVideoEntity == null || mVideoEntity.list == null) {
            return;
        }

        String vid = (String) parammore;

        if (state == DataDispatcher.State.SUCCESS) {

            VideoEntity videoEntity = findVideoById(vid, mVideoEntity.list);
            if (videoEntity == null || videoEntity.worksVideoEntity == null) {
                return;
            }
            if (params instanceof WorksVideoEntity) {
                WorksVideoEntity tmpEntity = (WorksVideoEntity) params;

                videoEntity.worksVideoEntity.setProductionStatus(tmpEntity.getProductionStatus());
                videoEntity.worksVideoEntity.setBottomButtonList(tmpEntity.getBottomButtonList());
                videoEntity.worksVideoEntity.setMoreButtonList(tmpEntity.getMoreButtonList());

            }
            mAdapter.notifyDataSetChanged();

            MToast.showToastMessage(getString(R.string.success));
        } else {
            MToast.showToastMessage(getString(R.string.fail));
        }
    }

    /**
     * Withdrawal result, handled the same way as a status refresh: the row object stays in place
     * and only its status and button lists change.
     */
    private void onUpdateResult(Object params, DataDispatcher.State state, Object parammore) {
        if (mVideoEntity == null || mVideoEntity.list == null) {
            return;
        }

        String vid = (String) parammore;

        if (state == DataDispatcher.State.SUCCESS) {

            VideoEntity videoEntity = findVideoById(vid, mVideoEntity.list);
            if (videoEntity == null || videoEntity.worksVideoEntity == null) {
                return;
            }
            if (params instanceof WorksVideoEntity) {
                WorksVideoEntity tmpEntity = (WorksVideoEntity) params;

                videoEntity.worksVideoEntity.setProductionStatus(tmpEntity.getProductionStatus());
                videoEntity.worksVideoEntity.setBottomButtonList(tmpEntity.getBottomButtonList());
                videoEntity.worksVideoEntity.setMoreButtonList(tmpEntity.getMoreButtonList());

            }
            mAdapter.notifyDataSetChanged();

            MToast.showToastMessage(getString(R.string.success));
        } else {
            MToast.showToastMessage(getString(R.string.fail));
        }
    }

    private void onUnbindResult(DataDispatcher.State state, Object params){
        // Unbind counts DATA_NULL as success. NOT_ZERO shows the server message when it is a
        // string, and any other state stays silent. The row is not removed here.
        if(state == DataDispatcher.State.DATA_NULL){
            MToast.showToastMessage(R.string.center_dialog_unbind_success);
            KPILog.sendCommonPackLog("display", "un_binding_suc",
                    "my", "", null);
        } else if (state == DataDispatcher.State.NOT_ZERO) {
            if (params instanceof String) {
                MToast.showToastMessage((String) params);
            }
        }
    }

    private void onAppealResult(Object params, Object parammore) {

        if (params instanceof JSONObject) {
            JSONObject object = (JSONObject) params;
            // A missing can_appeal field counts as allowed; only a value other than 1 shows the
            // already-appealing toast.
            boolean canAppeal = object.optInt("can_appeal", 1) == 1;
            if (canAppeal) {
                //可以申诉时，打开申诉链接
                VideoEntity video = findVideoById(parammore.toString(), mVideoEntity.list);
                if (video == null || video.worksVideoEntity == null) {
                    return;
                }

                String link = "";
                if (video.worksVideoEntity != null) {
                    link = video.worksVideoEntity.getAppealLink();
                }
                // Rows without an appeal link fall back to the feedback input scheme, opened with
                // from set to 4.
                if (!TextUtils.isEmpty(link)) {
                    new SchemeBuilder(link)
                            .handle(mContext);
                } else {
                    new SchemeBuilder("baidulazymelon://my/feedback/?page_name=feedback_input")
                            .setFrom(4)
                            .handle(mContext);
                }

            } else {
                MToast.showToastMessage(R.string.center_works_appealing);
            }
        }
    }

    private void onReminderResult(Object params) {

        if (params instanceof JSONObject) {
            JSONObject object = (JSONObject) params;
            // A reminder succeeds only when the author/prompt object exists and its status is 0. A
            // missing key, a missing status (read as -1) or params that are not JSON all show the
            // failure toast.
            boolean hasPrompt = object.has("author/prompt");
            if (!hasPrompt) {
                MToast.showToastMessage(R.string.center_works_reminder_failed);
                return;
            }
            JSONObject promptObject = object.optJSONObject("author/prompt");
            if (promptObject != null && promptObject.optInt("status", -1) == 0) {
                //成功
                MToast.showToastMessage(R.string.center_works_reminder_success);
            } else {
                MToast.showToastMessage(R.string.center_works_reminder_failed);
            }
        } else {
            MToast.showToastMessage(R.string.center_works_reminder_failed);
        }
    }

    private void showEmptyView(boolean show) {
        if (show) {
            mEmptyLayout.setVisibility(View.VISIBLE);

        } else {
            mEmptyLayout.setVisibility(View.GONE);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the same seven ids that onCreate registered, so the dispatcher stops calling
        // this fragment.
        DataDispatcher.getInstance().unregister(1456, this);
        DataDispatcher.getInstance().unregister(1460, this);
        DataDispatcher.getInstance().unregister(1459, this);
        DataDispatcher.getInstance().unregister(1461, this);
        DataDispatcher.getInstance().unregister(1469, this);
        DataDispatcher.getInstance().unregister(1472, this);
        DataDispatcher.getInstance().unregister(1473, this);
    }

    @SuppressWarnings("unused")
    @Subscribe
    @Override
    public void onEventMainThread(TabParamBuilder event) {
        if (event != null && event.obj != null) {
            // Quietly reloads page one only for event type 15033 carrying a FeedVideoInfo of type
            // 0 whose obj1 is from_works_manager_view_pager.
            if(event.type == 15033 && event.obj instanceof FeedVideoInfo){
                FeedVideoInfo info = (FeedVideoInfo) event.obj;
                String from  = (String) event.obj1;
                if(info.getType() == 0 && "from_works_manager_view_pager".equals(from)){
                    reloadData(false);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (3001 == requestCode) {
            if (resultCode == 2004) { // 的确删除
                // The vid comes back in the pos extra set by onDeleteClick. The delete request
                // needs the row's production type, dynamic id and sign, so it goes out only if the
                // row is still listed.
                String vid = data.getStringExtra("pos");
                VideoEntity videoEntity = findVideoById(vid, mVideoEntity.list);
                if (videoEntity != null) {
                    requestDeleteWork(videoEntity.worksVideoEntity.getProductionType(), videoEntity.worksVideoEntity.getDynamicId(), videoEntity.worksVideoEntity.getSign(), videoEntity.vid);
                }
            }
        } else if (requestCode == 3004) {  //解绑
            if (resultCode == 2004) {
                String vid = data.getStringExtra("pos");
                requestUnbind(vid);
            }
        } else if (resultCode == -1 && requestCode == 4000) {
            if (data != null && data.getBooleanExtra("param_modify_result", false)) {
                reloadData(false);
            }
        }
    }

    /**
     * Linear scan that returns the first row whose getVid equals vid, or null if none matches. vid
     * must be non-null, because equals is called on it.
     */
    private VideoEntity findVideoById(String vid, ArrayList<VideoEntity> result) {
        for (VideoEntity videoEntityItem : result) {
            if (vid.equals(videoEntityItem.getVid())) {
                return videoEntityItem;
            }
        }
        return null;
    }

    private void requestDeleteWork(String productionType, String dynamicId, String sign, String vid) {
        // Sets the loading guard, so paging waits until the 1460 answer clears it in
        // onLogicNotify.
        mLoading = true;
        QueryBuilder builder = new QueryBuilder<>(this, 1460);
        builder.appendParam("method", "get")
            .appendParam("ucenter_production_type", productionType);
        // For ugc_video the dynamic id is sent as dynamic_id; other types send that same dynamic
        // id value under the vid key. The row's own vid goes only into setData, for
        // onDeleteResult.
        if (productionType.equals("ugc_video")) {
            builder.appendParam("dynamic_id", dynamicId);
        } else {
            builder.appendParam("vid", dynamicId);
        }
        builder.appendParam("sign", sign);
        builder.setData(vid);
        LogicDispatcher.getInstance().handle(builder);
    }

    private void requestUnbind(String vid){
        QueryBuilder builder = new QueryBuilder<>(this, 1461);
        // Only the vid is sent; onUnbindResult reports the outcome without changing the list.
        builder.appendParam("vid", vid);
        LogicDispatcher.getInstance().handle(builder);
    }

    private void applySkin() {
        // Colors for the current skin; called once the views are set up and again from changeSkin.
        SkinViewUtils.setBackgroundColor(mContext, mParentLayout, R.color.color_bg38);
        SkinViewUtils.setBackgroundColor(mContext, mLoadingView, R.color.color_bg38);
        SkinViewUtils.setBackgroundColor(mContext, mErrorLayout, R.color.color_bg38);
        SkinViewUtils.setGradientColor(mContext, mEmptyButton, R.color.color_bg3);
        SkinViewUtils.setTextColor2(mContext, mEmptyButton, R.color.color_tx9);
        if (mNoneNetworkView != null) {
            mNoneNetworkView.applySkinColors(R.color.color_bg38, R.color.color_tx4, R.color.color_tx9);
        }
        SkinViewUtils.setBackgroundColor(mContext, mHeaderView, R.color.color_bg38);

    }


    @Override
    public void changeSkin(boolean isdarkmode) {
        super.changeSkin(isdarkmode);
        // Rows are redrawn so they rebind under the new skin, and then the fragment's own views
        // are repainted.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        applySkin();
    }

}
