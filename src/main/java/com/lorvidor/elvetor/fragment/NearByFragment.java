/*
 * Shows a paged list of nearby users that loads on first show, pages forward as the list scrolls,
 * and takes in the device's first location fix. lifecycleShow is the entry point: with no root
 * view it only sets pendingShow, which onViewCreated replays; otherwise the first call builds the
 * views, starts location listening and requests a page, and later calls only refresh the location
 * prompt. loadData is the one request path, shared by scrolling, pull-to-refresh, the error and
 * empty views, the location prompt and a failed fix. It reads and advances pageIndex, sessionId,
 * hasMore and loading, while the location callback resets them under a new requestGeneration.
 */
package com.lorvidor.elvetor.fragment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.amap.api.location.AMapLocation;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.adapter.NearByAdapter;
import com.lorvidor.elvetor.base.BasePageFragment;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.page.RefreshableFragment;
import com.lorvidor.elvetor.log.EventLogger;
import com.lorvidor.elvetor.pip.api.ChatApi;
import com.lorvidor.elvetor.ui.core.ChatRoomView;
import com.lorvidor.elvetor.ui.core.LifecycleObservable;
import com.lorvidor.elvetor.ui.feed.LifecycleHelper;
import com.lorvidor.elvetor.uikit.dialog.ConfirmDialog;
import com.lorvidor.elvetor.uikit.dialog.DialogFragment;
import com.lorvidor.elvetor.uikit.dialog.DialogListener;
import com.lorvidor.elvetor.uikit.dialog.DismissListener;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.EMConstant;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.jcodecraeer.xrecyclerview.CustomFooterViewCallBack;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.lib.AppManger;
import com.zalretor.android.lib.core.base.param.NearByData;
import com.zalretor.android.lib.core.base.param.NearByUser;
import com.zalretor.libs.location.LocationCallback;
import com.zalretor.libs.location.LocationManager;
import com.zalretor.login.LoginManager2;
import com.zalretor.login.base.LoginCallback;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * refreshData only logs an entry event, and the fragment acts as its own LifecycleObservable,
 * receiving lifecycleShow and lifecycleHide.
 */
public class NearByFragment extends BasePageFragment implements RefreshableFragment,
        LifecycleObservable, ChatRoomView {

    private RelativeLayout emptyLayout;
    private ViewStub viewStub;
    private RelativeLayout animLayout;
    private LinearLayout locationLayout;
    public View errorView;
    public XRecyclerView recyclerView;
    public RefreshLayout refreshLayout;

    private NearByAdapter adapter;
    /**
     * Set once, by the first lifecycleShow that has a root view; from then on lifecycleShow skips
     * initViews and isPendingShow returns false.
     */
    private volatile boolean loaded = false;
    /**
     * Double.MIN_VALUE stays here until the first fix, but coordinates are sent only while located
     * is true, so this value never reaches a request.
     */
    private double latitude = Double.MIN_VALUE;
    private double longitude = Double.MIN_VALUE;
    /**
     * Becomes true on the first location fix and is never set back to false here; it makes later
     * fixes ignored and hides the location prompt.
     */
    private boolean located = false;
    /**
     * Index of the last page received; requests ask for pageIndex + 1, so the initial -1 makes the
     * first request ask for page 0, and a location fix sets it back to -1.
     */
    private int pageIndex = -1;
    private String permissionTag = "PERMISSION_TAG";
    /**
     * Uids, as strings, of every user already handed to the adapter; responses skip any uid found
     * here, so a page that repeats users adds only the new ones. A location fix restarts paging
     * but does not clear this set.
     */
    private final HashSet<String> userIds = new HashSet<>();
    /**
     * Cleared when a current response reports has_more other than 1; while false, loadData makes
     * no request and only settles the indicators. Only the first location fix sets it back to
     * true.
     */
    private boolean hasMore = true;
    /**
     * Blocks overlapping requests. It is cleared by both response callbacks of a request sent
     * since the last location fix, and by the first location fix.
     */
    private boolean loading = false;
    /**
     * Advanced by the first location fix, so responses to requests sent before it leave the paging
     * that the fix reset alone.
     */
    private int requestGeneration = 0;
    /**
     * Taken from each current response and sent back as session_id on the next request when
     * non-empty.
     */
    private String sessionId;
    private final String tagName = NearByFragment.class.getName();
    /**
     * Set by each lifecycleShow that has a root view and read by lifecycleHide to work out how
     * long the page was shown.
     */
    private long lastShowTime;

    /**
     * Arguments set here are kept by the fragment manager when the fragment is recreated.
     */
    public static NearByFragment newInstance(Bundle b) {
        NearByFragment fragment = new NearByFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs once, from the first lifecycleShow with a root view: a ViewStub can be inflated only
     * once, and the location and login callbacks registered here are removed in onDestroyView.
     */
    private void initViews() {
        viewStub = rootView.findViewById(R.id.nearby_stub);
        viewStub.inflate();
        emptyLayout = rootView.findViewById(R.id.rl_empty);
        animLayout = rootView.findViewById(R.id.rl_anim);
        // The loading animation shows from the start until the first response or error hides it.
        animLayout.setVisibility(View.VISIBLE);
        locationLayout = rootView.findViewById(R.id.ll_location);
        // Kept hidden until updateLocationView, at the end of this method, decides from the fix
        // and permission state.
        locationLayout.setVisibility(View.GONE);
        errorView = rootView.findViewById(R.id.comment_web_error);
        errorView.setVisibility(View.GONE);
        recyclerView = rootView.findViewById(R.id.feed_recycler_pager);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries as a refresh, so any users returned go to the top of the list.
                loadData(false);
            }
        });
        locationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLocationClick();
            }
        });
        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyLayout.setVisibility(View.GONE);
                loadData(false);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new NearByAdapter();
        adapter.setCallback(new NearByAdapter.ItemCallback() {
            @Override
            public void onLoadMore() {
                loadData(true);
            }

            @Override
            public boolean canOpenChat(int position) {
                // A logged-out user is sent to the login flow and false is returned so no chat
                // opens; a successful login then calls the adapter's removeSelf, as loginListener
                // does.
                if (!AccountUtils.isLoggedIn(AppManger.getInstance().getApp())) {
                    LoginManager2.getInstance().source(EMConstant.LoginPageSource.near_by.toString())
                            .with(getActivity(), new LoginCallback() {
                                @Override
                                public void onLoginSuccess() {
                                    if (adapter != null && getActivity() != null && !getActivity().isFinishing()) {
                                        adapter.removeSelf();
                                    }
                                }

                                @Override
                                public void onLoginCancel() {

                                }

                                @Override
                                public void onLoginFail(EMConstant.LoginFailEnum loginFailEnum) {

                                }
                            })
                            .tip("登录后才可聊天")
                            .start()
                    ;
                    return false;
                }
                return true;
            }
        });
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh comes from refreshLayout, so the list itself only loads more when
        // scrolled to its end.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(true);

        View footerView = View.inflate(getActivity(), R.layout.item_footer_view, null);
        recyclerView.setFootView(footerView, new CustomFooterViewCallBack() {
            @Override
            public void onSetNoMore(View footView, boolean noMore) {
                // The footer shows only once there is no more to load.
                footView.setVisibility(noMore ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onLoadingMore(View loadingMore) {

            }

            @Override
            public void onLoadMoreComplete(View noMore) {

            }
        });

        MaterialHeader header = new MaterialHeader(getActivity());
        header.setColorSchemeColors(getResources().getColor(R.color.main_color));
        refreshLayout.setRefreshHeader(header);
        // Loading more is the list's own (XRecyclerView); the layout only refreshes.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh asks for the page after the last one received, since pageIndex is not
                // reset, and puts the new users at the top.
                loadData(false);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }
        });
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Scrolling to the end appends the next page.
                loadData(true);
            }
        });
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator)recyclerView.getItemAnimator();
        // Without change animations, RecyclerView does not cross-fade items that are updated in
        // place.
        itemAnimator.setSupportsChangeAnimations(false);
        hasMore = true;
        updateLocationView();
        // Listening starts before the first page returns, so a fix may arrive mid-request; the fix
        // resets paging but does not start a load itself.
        startLocationListening();
        // Removed again in onDestroyView.
        LoginManager2.getInstance().addLoginCallback(loginListener);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initSetPadding();
        // Replays a lifecycleShow that arrived before the root view existed.
        if (isPendingShow()) {
            lifecycleShow("");
        }
    }

    private void updateLocationView() {
        // The prompt hides once a fix has arrived or fine location permission is granted, and
        // shows otherwise.
        if (located || AndPermission.hasPermissions(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            locationLayout.setVisibility(View.GONE);
        } else {
            locationLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void refreshData(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        Serializable param = bundle.getSerializable("source");
        if (param instanceof EMConstant.NearBySource) {
            EMConstant.NearBySource nearBySource = (EMConstant.NearBySource) param;
            HashMap<String, Object> param1 = new HashMap<>();
            EventLogger.getInstance().log("nearby_page_enter", nearBySource == null ? "" : nearBySource.name(), param1);
        }
    }

    @Override
    public void lifecycleHide(String from) {
        // Whole seconds since the last show, rounded down: 1500 ms gives 1 and is logged, while
        // 900 ms gives 0 and nothing is logged.
        final long durationInSeconds = (System.currentTimeMillis() - lastShowTime) / 1000L;
        if (durationInSeconds > 0) {
            HashMap<String, Object> param = new HashMap<>();
            param.put("duration", durationInSeconds);
            EventLogger.getInstance().log("nearby_page_quit", "", param);
        }
    }

    @Override
    public void lifecycleShow(String from) {
        // The show waits until onViewCreated sees pendingShow and calls back.
        if (rootView == null) {
            pendingShow = true;
            return;
        }
        if (!loaded) {
            loaded = true;
            initViews();
            // The first load uses the append path, as the list is still empty.
            loadData(true);
        } else {
            updateLocationView();
            if (!located) {
                // Each later show keeps listening until a first fix arrives.
                startLocationListening();
            }
        }
        lastShowTime = System.currentTimeMillis();
    }

    @Override
    public void onDestroyView() {
        // Unregisters the callbacks added in initViews so they stop reaching this fragment once
        // its views are gone.
        LocationManager.getInstance().removeCallback(locationListener);
        LoginManager2.getInstance().removeLoginCallback(loginListener);
        super.onDestroyView();
    }

    private void updateEmptyView() {
        if (adapter != null && adapter.getItemCount() <= 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * isPull true appends the returned users (scrolling, first load, location prompt); false
     * prepends them (refresh, error and empty retries, failed fix). Each call sends at most one
     * request and returns at once; the results are handled on the main thread.
     */
    private void loadData(boolean isPull) {
        // With nothing more to load, no request goes out; the indicators are settled so a pending
        // refresh or load-more spinner stops.
        if (!hasMore) {
            updateEmptyView();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            animLayout.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
            recyclerView.loadMoreComplete();
            return;
        }
        // A request is already in flight, and this call is dropped, not queued.
        if (loading) {
            return;
        }

        // The full-screen loading animation shows only while the list is empty.
        if (adapter.getItemCount() <= 0) {
            animLayout.setVisibility(View.VISIBLE);
        } else {
            animLayout.setVisibility(View.GONE);
        }
        loading = true;
        errorView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        JSONObject param = new JSONObject();
        try {
            // After two current responses pageIndex is 1, so this asks for page 2.
            param.put("page_index", pageIndex + 1);
            // Coordinates go out as strings, and only after a fix.
            if (located) {
                param.put("lat", "" + latitude);
                param.put("lng", "" + longitude);
            }
            if (!TextUtils.isEmpty(sessionId)) {
                param.put("session_id", sessionId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Captured so the callbacks can tell whether a location fix came while this request was in
        // flight.
        final int generation = requestGeneration;
        ChatApi api = Speedy.get().appendObservalApi(ChatApi.class);
        api.fetchNearByUsers(param.toString())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addDisposable(disposable);
                    }
                })
                .subscribe(
                        new Consumer<RealRsp<NearByData>>() {
                            @Override
                            public void accept(RealRsp<NearByData> rsp) throws Exception {
                                // A response is current when no fix has arrived since its request
                                // was sent. A request sent at generation 0 that returns after a
                                // fix raised it to 1 is stale: it does not clear loading, advance
                                // pageIndex, replace sessionId or clear hasMore, but its new users
                                // are still added.
                                boolean current = generation == requestGeneration;
                                if (current) {
                                    loading = false;
                                }
                                if (rsp != null && rsp.data != null) {
                                    if (current) {
                                        pageIndex++;
                                        sessionId = rsp.data.getSession_id();
                                    }
                                    List<NearByUser> list = new ArrayList<>();
                                    if (rsp.data.getUser_list() != null) {
                                        for (NearByUser user : rsp.data.getUser_list()) {
                                            // Null entries are dropped and each uid reaches the
                                            // adapter at most once for this fragment instance.
                                            if (user != null && !userIds.contains("" + user.getUid())) {
                                                list.add(user);
                                                userIds.add("" + user.getUid());
                                            }
                                        }
                                    }
                                    // isPull is the value captured when this request was made.
                                    if (isPull) {
                                        adapter.addUsers(list);
                                    } else {
                                        adapter.prependUsers(list);
                                    }
                                    // Only a has_more of exactly 1 keeps paging; 0 or any other
                                    // value ends it.
                                    if (current && rsp.data.getHas_more() != 1) {
                                        hasMore = false;
                                    }
                                    // Also runs for stale responses, so the footer follows hasMore
                                    // as current paging left it.
                                    recyclerView.setNoMore(!hasMore);
                                }
                                // The indicators settle even when rsp or its data is null; then
                                // loading is cleared but pageIndex is unchanged, so the next call
                                // asks for the same page again.
                                refreshLayout.finishRefresh();
                                refreshLayout.finishLoadMore();
                                recyclerView.loadMoreComplete();
                                animLayout.setVisibility(View.GONE);
                                errorView.setVisibility(View.GONE);
                                updateEmptyView();
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Only a current request clears loading; for a stale one the
                                // location fix already cleared it.
                                if (generation == requestGeneration) {
                                    loading = false;
                                }
                                refreshLayout.finishLoadMore();
                                refreshLayout.finishRefresh();
                                recyclerView.loadMoreComplete();
                                // With users already shown, the failure is reported by a toast and
                                // the list stays; with none, the full error view offers a retry.
                                if (adapter.getItemCount() > 0) {
                                    ToastUtil.show(getActivity(), "网络异常，请稍后重试");
                                    errorView.setVisibility(View.GONE);
                                } else {
                                    errorView.setVisibility(View.VISIBLE);
                                }
                                animLayout.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.GONE);
                            }
                        }
                );
    }

    @Override
    public void initData() {
        super.initData();
        if (!LifecycleHelper.isNearTabShow(getActivity())) {
            return;
        }
        lifecycleShow("");
        EventLogger.getInstance().log("nearby_page_enter", EMConstant.NearBySource.main.name());
    }

    /**
     * Registered with LoginManager2 under this class's name in initViews; after a successful login
     * it calls the adapter's removeSelf, but not once the activity is gone or finishing.
     */
    private LoginCallback loginListener = new LoginCallback(tagName) {
        @Override
        public void onLoginSuccess() {
            if (adapter != null && getActivity() != null && !getActivity().isFinishing()) {
                adapter.removeSelf();
            }
        }
    };

    @Override
    public LifecycleObservable getLifecycleObserver() {
        return this;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_nearby;
    }

    /**
     * Registered by every startLocationListening call; only the first fix is used.
     */
    private LocationCallback locationListener = new LocationCallback() {
        @Override
        public void onLocationUpdated(AMapLocation aMapLocation) {
            // Later fixes are ignored, so the coordinates and paging stay those of the first fix.
            if (located) {
                return;
            }
            located = true;
            // Marks requests already in flight as stale so their responses cannot advance the
            // paging reset below.
            requestGeneration++;
            latitude = aMapLocation.getLatitude();
            longitude = aMapLocation.getLongitude();
            // Frees loadData at once, even with a request in flight, so the next load can ask for
            // page 0 with coordinates; no load is started here.
            loading = false;
            hasMore = true;
            pageIndex = -1;
            recyclerView.setNoMore(!hasMore);
        }

        @Override
        public void onLocationFailed(AMapLocation aMapLocation) {
            // A failed fix loads only while the list is empty, and that request goes without
            // coordinates.
            if (adapter.getItemCount() <= 0) {
                loadData(false);
            }
        }
    };

    private void startLocationListening() {
        // Called from initViews, later shows, both permission outcomes and the dialog's dismissal.
        LocationManager.getInstance().addCallback(locationListener).startLocation();
    }

    private void onLocationClick() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Once located, the prompt only needs hiding and the next page loading.
        if (located) {
            locationLayout.setVisibility(View.GONE);
            loadData(true);
            return;
        }
        // On grant the prompt hides, any settings dialog closes and listening restarts to get a
        // fix with the new permission.
        Action<List<String>> action = new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                locationLayout.setVisibility(View.GONE);
                dismissPermissionDialog();
                startLocationListening();
            }
        };
        // On denial the prompt stays; the settings dialog shows only when the permission is
        // permanently denied, since the system prompt can no longer ask. Listening restarts either
        // way.
        Action<List<String>> errorAction = new Action<List<String>>() {
            @Override
            public void onAction(@NonNull List<String> data) {
                locationLayout.setVisibility(View.VISIBLE);
                if (AndPermission.hasAlwaysDeniedPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                    showPermissionDialog();
                }
                startLocationListening();
            }
        };
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                .onGranted(action)
                .onDenied(errorAction)
                .start();
    }

    /**
     * Kept so the grant path can dismiss it and showPermissionDialog can avoid showing a second
     * one.
     */
    private DialogFragment permissionDialog;

    private void dismissPermissionDialog() {
        if (permissionDialog != null) {
            // Allowing state loss lets the dismissal go through even after the fragment's state
            // has been saved.
            permissionDialog.dismissAllowingStateLoss();
        }
    }

    private void showPermissionDialog() {
        // A dialog already on screen is left as is, so repeated denials show only one.
        if (permissionDialog != null && permissionDialog.isVisible()) {
            return;
        }
        HashMap<String, Object> param = new HashMap<>();
        EventLogger.getInstance().log(getContext(), "permission_pop_show", "location", param);
        permissionDialog = ConfirmDialog.newInstance(
                "开启位置权限",
                String.format("在设置-应用-%s-权限中开启位\n置权限，以便认识你周围有趣的人", getString(R.string.app_name)),
                "取消",
                "去开启")
                .setDialogClickListener(new DialogListener.DialogClickListener() {
                    @Override
                    public void onCancelClick(View v, DialogFragment fragment) {
                        HashMap<String, Object> param = new HashMap<>();
                        EventLogger.getInstance().log(getContext(), "permission_pop_close", "location", param);
                    }

                    @Override
                    public void onConfirmClick(View v, DialogFragment fragment) {
                        // Opens this app's system settings page, only if some activity resolves
                        // the intent, so a device without one does not crash.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                            startActivity(intent);
                        }
                        HashMap<String, Object> param = new HashMap<>();
                        EventLogger.getInstance().log(getContext(), "permission_pop_enable", "location", param);
                    }
                })
                .setDismissListener(new DismissListener() {
                    @Override
                    public void onDismiss() {
                        // However the dialog closes, listening restarts, so a permission granted
                        // in settings can still produce a fix.
                        startLocationListening();
                    }
                });
        permissionDialog.show(getActivity().getSupportFragmentManager(), permissionTag);
    }

    /**
     * True only for a show that came before the root view and has not yet loaded.
     */
    public boolean isPendingShow() {
        return pendingShow && !loaded;
    }

    /**
     * Set when lifecycleShow runs before the root view exists; it is never cleared, but loaded
     * makes isPendingShow false afterwards.
     */
    private boolean pendingShow = false;
}
