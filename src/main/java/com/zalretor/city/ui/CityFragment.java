/*
 * Shows the city tab as a two-column list, building its views and starting a location lookup the
 * first time the tab is shown. On each show it checks fine location permission. Without it, a
 * no-location banner appears and the list loads without coordinates. With it, locating starts
 * under a 5-second timeout, and a fix, a failure or the timeout loads the first page through the
 * presenter with the stored latitude and longitude (-1 when unknown). Refresh, paging and error
 * retry all pass through loadCityList. Hiding the tab stops adapter audio, and destroying it
 * removes the location listener, adapter requests and the pending timeout.
 */
package com.zalretor.city.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.airbnb.lottie.LottieAnimationView;
import com.amap.api.location.AMapLocation;
import com.lorvidor.elvetor.adapter.RecyclerArrayAdapter;
import com.lorvidor.elvetor.base.BasePageFragment;
import com.lorvidor.elvetor.commonlib.WeakHandler;
import com.lorvidor.elvetor.log.EventLogger;
import com.lorvidor.elvetor.page.RefreshableFragment;
import com.lorvidor.elvetor.ui.core.ChatRoomView;
import com.lorvidor.elvetor.ui.core.LifecycleObservable;
import com.lorvidor.elvetor.ui.feed.LifecycleHelper;
import com.lorvidor.elvetor.uikit.app.BasePresenter;
import com.lorvidor.elvetor.uikit.dialog.ConfirmDialog;
import com.lorvidor.elvetor.uikit.dialog.DialogFragment;
import com.lorvidor.elvetor.uikit.dialog.DialogListener;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.view.EasyRecyclerView;
import com.zalretor.city.R;
import com.zalretor.city.mvp.presenter.CityPresenter;
import com.zalretor.city.mvp.view.CityPresenterView;
import com.zalretor.city.ui.adapter.CityListAdapter;
import com.zalretor.city.ui.adapter.CityListDecoration;
import com.zalretor.libs.location.LocationCallback;
import com.zalretor.libs.location.LocationManager;
import com.yanzhenjie.permission.AndPermission;

import java.io.Serializable;
import java.util.List;

public class CityFragment extends BasePageFragment implements WeakHandler.WeakHandlerCallback, RefreshableFragment, LifecycleObservable, ChatRoomView {

    /**
     * Stays -1 until a location fix arrives, so -1 is what the presenter receives when locating
     * was skipped, failed or timed out.
     */
    private double latitude = -1;

    private double longitude = -1;

    /**
     * Set once the runtime request reports a denial; after that lifecycleShow stops prompting on
     * its own, and only a tap on the no-location banner asks again.
     */
    private boolean permissionDenied;

    public EasyRecyclerView recyclerView;

    public CityListAdapter adapter;

    private FrameLayout noLocationLayout;

    private View noLocationView;

    /**
     * Used only to post and cancel timeoutTask; handleWeakMessage ignores messages.
     */
    private WeakHandler handler = new WeakHandler(this);

    /**
     * Guards the one-time setup in lifecycleShow, so views exist only after the first show.
     */
    private boolean dataLoaded;

    /**
     * Makes the first locate-or-load happen once per fragment; later shows only update the banner.
     */
    private boolean hasRequestedLocation;

    private LottieAnimationView loadingView;

    @Override
    protected int getContentViewId() {
        return R.layout.city_fragment;
    }

    protected CityPresenter newPresenter() {
        return new CityPresenter();
    }

    @Override
    protected Object getPresenterView() {
        return new CityPresenterView(this);
    }

    public static CityFragment newInstance(Bundle bundle) {
        CityFragment fragment = new CityFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Does nothing unless the city tab is currently visible; otherwise setup waits for a later
     * lifecycleShow.
     */
    @Override
    public void initData() {
        if (LifecycleHelper.isCityTabShow(getActivity())) {
            lifecycleShow("");
        }
    }

    /**
     * Fields such as recyclerView, noLocationLayout and loadingView are assigned only here, so
     * lifecycleShow and setLoading depend on this having run first.
     */
    private void initViews() {
        View rootView = getRootView();
        recyclerView = rootView.findViewById(R.id.rv_city_list);
        noLocationLayout = rootView.findViewById(R.id.fl_no_location);
        noLocationView = rootView.findViewById(R.id.view_no_location);
        noLocationLayout.setOnClickListener(this::onNoLocationClick);
        adapter = new CityListAdapter(getActivity());
        // Two columns; the span lookup below is built with the same count of 2, and
        // CityListDecoration spaces cells by the same column layout.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(manager);
        recyclerView.setRefreshingColor(getResources().getColor(R.color.color_pull_refresh));
        manager.setSpanSizeLookup(adapter.obtainGridSpanSizeLookUp(2));
        recyclerView.addItemDecoration(new CityListDecoration(getActivity()));
        recyclerView.setRefreshListener(this::onRefresh);
        TextView emptyView = recyclerView.getEmptyView().findViewById(R.id.tv_list_empty);
        emptyView.setText("暂时没有更多数据哦~");
        // Reaching the load-more footer asks for the next page: not a refresh and without the
        // full-screen progress view.
        adapter.setMore(R.layout.item_more, new RecyclerArrayAdapter.OnMoreListener() {
            @Override
            public void onMoreShow() {
                loadCityList(false, false);
            }

            @Override
            public void onMoreClick() {
            }
        });
        adapter.setNoMore(R.layout.item_nomore);
        adapter.setError(R.layout.item_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
            }

            @Override
            public void onErrorClick() {
                adapter.resumeMore();
            }
        });
        // Retry from the full-screen error view loads a non-refresh page but shows the progress
        // view while it runs.
        recyclerView.getErrorView().setOnClickListener(this::onErrorRetry);
        loadingView = recyclerView.getProgressView().findViewById(R.id.lav_loading);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The banner tap logs the click and goes through the full permission flow, which can end in
     * the settings dialog.
     */
    private void onNoLocationClick(View view) {
        if (getActivity() == null) {
            return;
        }
        EventLogger.getInstance().logEvent(getActivity(),"town_permission_clk","");
        requestLocationPermission();
    }

    private void onRefresh() {
        loadCityList(true, false);
        EventLogger.getInstance().logEvent(getActivity(),"town_refresh","");
    }

    private void onErrorRetry(View view) {
        loadCityList(false, true);
    }

    /**
     * adapter is null until the first show, hence the check.
     */
    @Override
    public void lifecycleHide(String from) {
        if (adapter != null) {
            adapter.stopAudio();
        }
    }

    /**
     * initViews must run before the banner lines below, which would otherwise touch null views.
     * The banner is re-evaluated on every show, so a permission granted in settings hides it next
     * time, but updateLocationState acts only once, so that later grant does not start locating by
     * itself.
     */
    @Override
    public void lifecycleShow(String from) {
        if (getActivity() == null) {
            return;
        }
        if (!dataLoaded) {
            initViews();
            refreshData(getArguments());
            dataLoaded = true;
        }
        boolean hasLocationPermission = AndPermission.hasPermissions(getActivity(), "android.permission.ACCESS_FINE_LOCATION");
        if (!hasLocationPermission) {
            noLocationLayout.setVisibility(View.VISIBLE);
            noLocationView.setVisibility(View.VISIBLE);
            // Prompts automatically only until a denial has been recorded.
            if (!permissionDenied) {
                requestPermission();
            }
            updateLocationState(false);
        } else {
            noLocationLayout.setVisibility(View.GONE);
            noLocationView.setVisibility(View.GONE);
            updateLocationState(true);
        }
    }

    /**
     * Android returns false from shouldShowRequestPermissionRationale when the permission was
     * never requested or was permanently refused; in that case the dialog pointing to app settings
     * is shown, otherwise the runtime prompt is requested again.
     */
    private void requestLocationPermission() {
        if (getActivity() == null) {
            return;
        }
        boolean rationale = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                "android.permission.ACCESS_FINE_LOCATION");
        if (!rationale) {
            showPermissionDialog();
        } else {
            requestPermission();
        }
    }

    /**
     * A grant leads to startLocating; a denial only records permissionDenied, and the list already
     * loaded without location stays.
     */
    private void requestPermission() {
        AndPermission.with(getActivity()).runtime().permission("android.permission.ACCESS_FINE_LOCATION")
                .onDenied(this::onPermissionDenied).onGranted(this::onPermissionGranted).start();
    }

    /**
     * An empty list is ignored and leaves the flag unchanged.
     */
    private void onPermissionDenied(@NonNull List<String> permissions) {
        if (!permissions.isEmpty()) {
            permissionDenied = true;
        }
    }

    private void onPermissionGranted(@NonNull List<String> permissons) {
        if (!permissons.isEmpty()) {
            startLocating();
        }
    }

    /**
     * Any earlier timeout is removed before posting a new one, so at most one is pending.
     */
    private void startLocating() {
        setLoading(true);
        handler.removeCallbacks(timeoutTask);
        // load the list without a location if locating takes too long
        handler.postDelayed(timeoutTask, 5000);
        LocationManager.getInstance().addListener(locationListener).start();
    }

    /**
     * Removing the timeout matters: otherwise onLocationTimeout would load the first page a second
     * time once the 5 seconds pass.
     */
    private void stopLocating() {
        loadCityList(true, false);
        handler.removeCallbacks(timeoutTask);
    }

    /**
     * Stops the location manager and loads with whatever coordinates are stored, usually -1 and
     * -1.
     */
    private void onLocationTimeout() {
        LocationManager.getInstance().stop();
        loadCityList(true, false);
    }

    /**
     * On success the coordinates are stored before loading; on failure the list loads with the
     * previous values.
     */
    private LocationCallback locationListener = new LocationCallback() {
        @Override
        public void onLocationSuccess(AMapLocation aMapLocation) {
            latitude = aMapLocation.getLatitude();
            longitude = aMapLocation.getLongitude();
            EventLogger.getInstance().logEvent(getActivity(),"town_permission_success","");
            stopLocating();
        }

        @Override
        public void onLocationFailed(AMapLocation aMapLocation) {
            stopLocating();
        }
    };

    /**
     * Example: first show without permission gives loadCityList(true, true), which shows progress
     * and passes -1, -1; with permission it calls startLocating. Either way the flag is set, so
     * later shows skip this.
     */
    private void updateLocationState(final boolean hasPermission) {
        if (!hasRequestedLocation) {
            if (hasPermission) {
                startLocating();
            } else {
                loadCityList(true, true);
            }
            hasRequestedLocation = true;
        }
    }

    /**
     * Progress view and Lottie animation are switched together; needs initViews to have run.
     */
    public void setLoading(boolean loading) {
        if (loading) {
            recyclerView.showProgress();
            loadingView.playAnimation();
        } else {
            recyclerView.showRecycler();
            loadingView.cancelAnimation();
        }
    }

    /**
     * Progress is only switched on here, never off; the presenter receives the coordinates current
     * at call time.
     */
    private void loadCityList(boolean isRefresh, boolean showProgress) {
        if (showProgress) {
            setLoading(true);
        }
        ((CityPresenter) mPresenter).loadCityList(isRefresh, latitude, longitude);
    }

    /**
     * Removing the listener and the timeout keeps location callbacks and the delayed task from
     * calling loadCityList after the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        LocationManager.getInstance().removeListener(locationListener);
        if (adapter != null) {
            adapter.cancelRequests();
        }
        handler.removeCallbacks(timeoutTask);
        super.onDestroy();
    }

    /**
     * Logs tab entry with the source's enum name when the bundle holds a CitySource under
     * "source"; any other value, or no bundle, logs nothing.
     */
    @Override
    public void refreshData(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        Serializable data = bundle.getSerializable("source");
        if (data instanceof EMConstant.CitySource) {
            EMConstant.CitySource source = (EMConstant.CitySource) data;
            EventLogger.getInstance().logEvent(getActivity(), "town_tab_enter", source.name());
        }
    }

    /**
     * Initialised with the instance, so it already exists when startLocating posts it.
     */
    private Runnable timeoutTask = () -> onLocationTimeout();

    /**
     * Cancel does nothing; confirm opens this app's details page in system settings.
     */
    private void showPermissionDialog() {
        if (getActivity() == null) {
            return;
        }
        ConfirmDialog.newInstance("开启位置权限", "在设置-应用-V8音视频-权限中\n" +
                "开启位置信息 权限", "取消", "去开启").setDialogListener(new DialogListener.DialogClickListener() {
            @Override
            public void onCancelClick(View view, DialogFragment fragment) {

            }

            @Override
            public void onConfirmClick(View view, DialogFragment fragment) {
                if (getActivity() == null) {
                    return;
                }
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                // Starting only when some activity resolves the intent avoids an
                // ActivityNotFoundException.
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        }).show(getActivity().getSupportFragmentManager());
    }

    /**
     * Each call builds a new CityPresenter through newPresenter.
     */
    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * The fragment itself receives the tab's show and hide calls.
     */
    @Override
    public LifecycleObservable getLifecycleObserver() {
        return this;
    }

    /**
     * Empty because the handler is used only for posted runnables.
     */
    @Override
    public void handleWeakMessage(Message message) {

    }
}
