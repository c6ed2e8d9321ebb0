/*
 * Page fragment that shows a loading view or an error view with retry, depending on the network,
 * and lays itself out under the home activity's top bar. Lifecycle order matters: onCreate reads
 * the tab from the bundle, and createContentView inflates a single content view and reuses it.
 * onViewCreated then finds the child views and wires the retry callback. onPageResume runs
 * initView until it succeeds, then sets the top offset and sends access and KPI logs, while
 * onPagePause ends the KPI timing. Events of type 15020 switch a feed-hosted page between resume
 * and pause. Every method first offers the call to the static Interceptable in $ic, and a non-null
 * result skips or replaces the body.
 */
package com.baidu.haokan.newhaokan.view.live.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.haokan.act.Act;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.basefunctions.commonconfig.CommonConfig;
import com.baidu.haokan.app.feature.index.IndexAct;
import com.baidu.haokan.app.feature.index.IndexBaseAct;
import com.baidu.haokan.app.feature.index.callback.IndexCallback;
import com.baidu.haokan.app.feature.index.entity.RefreshStatus;
import com.baidu.haokan.app.view.search.SearchHeaderLayout;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.view.index.uiutils.TopbarOptimizeConfig;
import com.baidu.haokan.newhaokan.view.live.uiutils.LiveViewUtils;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.widget.ErrorView;
import com.baidu.haokan.widget.LoadingView;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

public class LiveFriendAct extends IndexBaseAct {
    public static Interceptable $ic = null;
    public static final String LAUNCH_FROM_BOTTOM_TAB = "LAUNCH_FROM_BOTTOM_TAB";
    public transient FieldHolder $fh;
    public HomeActivity homeActivity;
    public View contentView;
    public ErrorView mErrorView;
    /**
     * Set once in onCreate to whether the home activity's current tab is "index"; it gates the
     * 15020 event handling.
     */
    public boolean mHomeTabIsShown = false;
    /**
     * Stays true until initView passes its network check, so each onPageResume retries the setup
     * while offline.
     */
    public boolean mNeedInit = true;
    /**
     * Bundle value "from"; "feed" means the page is hosted in the home feed, which enables the top
     * bar lookup, the padding rules and the event handling.
     */
    public String from;
    /**
     * Overwritten in initView by the bundle's "LAUNCH_FROM", which is null when that key is
     * absent.
     */
    public String mFrom = LAUNCH_FROM_BOTTOM_TAB;
    public FrameLayout mRoot;
    public FrameLayout mTopBar;
    public FrameLayout mTopContainer;
    /**
     * Read once when the instance is built; when true, the top bar is not moved and the root
     * padding is set directly.
     */
    public boolean mTopOverlay = CommonConfig.getInstance().isSearchInputAlwaysShow();
    public LoadingView mTopProgressBar;
    public ErrorView.ActionCallback mTryAgainListener;
    public View noDataView;

    public LiveFriendAct() {
        super();
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
            }
        }
    }

    // Lets the retry callback reach the private initView()
    public static void triggerInitView(LiveFriendAct liveFriendAct) {
        liveFriendAct.initView();
    }

    /**
     * The offset math: with a top bar height of 120 and topBarFixed false, the bar moves to Y -120
     * and setTopPadding gets 120 + (-120) = 0. With topBarFixed true and the bar at Y 0, the
     * padding becomes 120.
     */
    @Override
    public void onPageResume() {
        int topMargin;
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            if (this.mNeedInit) {
                initView();
            }
            if (!this.mTopOverlay) {
                if (this.mTopBar != null) {
                    SearchHeaderLayout searchBox = (SearchHeaderLayout) this.mTopBar.findViewById(R.id.feed_search_root);
                    // When the top bar optimization is on and the bar holds no search box,
                    // topMargin is 0, so the bar is not shifted and the padding equals the bar's
                    // current Y.
                    if (!TopbarOptimizeConfig.isTopbarOptimizeEnabled() || searchBox != null) {
                        topMargin = getTopBarHeight();
                    } else {
                        topMargin = 0;
                    }
                    if (!IndexAct.topBarFixed) {
                        this.mTopBar.setY((float) ((-1) * topMargin));
                        // The theme background moves with the bar so the two stay aligned.
                        if (!(this.homeActivity == null || this.homeActivity.getTopBarThemeBg() == null)) {
                            this.homeActivity.getTopBarThemeBg().setY((float) ((-1) * topMargin));
                        }
                    }
                    setTopPadding((int) (((float) topMargin) + this.mTopBar.getY()));
                }
                // Lets children draw beyond the root's bounds.
                this.mRoot.setClipChildren(false);
            } else if (TextUtils.equals(this.from, "feed")) {
                this.mRoot.setPadding(0, getTopBarHeight(), 0, 0);
            } else {
                this.mRoot.setPadding(0, 0, 0, 0);
            }
            // The access log uses mPageTab from onCreate and the fixed tag "live_dating".
            KPILog.sendAccessLog(this.mPageTab, this.mPageTag, this.mPageEntry);
            KPILog.kpiOnResume(this);
        }
    }

    @Override
    public void onPagePause() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            KPILog.kpiOnPause(this);
        }
    }

    /**
     * The bundle stored here is read later by onCreate and initView, and the callback goes into
     * the inherited mIndexCallback.
     */
    public static Act newInstance(Bundle bundle, IndexCallback callback) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeLL = interceptable.invokeLL(65538, null, bundle, callback);
            if (invokeLL != null) {
                return (Act) invokeLL.objValue;
            }
        }
        LiveFriendAct liveFriendAct = new LiveFriendAct();
        liveFriendAct.setBundle(bundle);
        liveFriendAct.mIndexCallback = callback;
        return liveFriendAct;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(1048588, this, view, savedInstanceState) == null) {
            super.onViewCreated(view, savedInstanceState);
            this.mTopContainer = (FrameLayout) view.findViewById(R.id.live_friend_container);
            this.mErrorView = (ErrorView) view.findViewById(R.id.live_friend_error_text);
            this.mTopProgressBar = (LoadingView) view.findViewById(R.id.live_friend_loadingview);
            // The listener must exist before setupErrorCallback attaches it to mErrorView, which
            // also has to be found first.
            this.mTryAgainListener = new LiveFriendAct$1(this);
            this.mRoot = (FrameLayout) view.findViewById(R.id.index_news_root);
            setupErrorCallback();
        }
    }

    private void setupErrorCallback() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65537, this) == null) {
            this.mErrorView.setActionCallback(this.mTryAgainListener);
        }
    }

    /**
     * Offline, it hides the loading view (8 is GONE), shows the error view with retry and a toast,
     * and leaves mNeedInit true. Online, it shows loading (0 is VISIBLE), hides the error view and
     * reads the launch values from the bundle.
     */
    private void initView() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(65542, this) != null) {
            return;
        }
        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
            setLoadingVisibility(8);
            this.mErrorView.setVisibility(View.VISIBLE);
            MToast.showToastMessage(R.string.no_network);
            return;
        }
        setLoadingVisibility(0);
        this.mErrorView.setVisibility(View.GONE);
        Bundle args = getBundle();
        if (args != null) {
            this.from = args.getString("from");
            if (TextUtils.equals(this.from, "feed")) {
                Activity activity = getActivity();
                if (activity != null && (activity instanceof HomeActivity)) {
                    this.homeActivity = (HomeActivity) activity;
                }
                // mTopBar stays null unless the activity is a HomeActivity, and onPageResume then
                // skips the bar layout.
                if (this.homeActivity != null) {
                    this.mTopBar = this.homeActivity.getTopBar();
                }
            }
            this.mFrom = args.getString("LAUNCH_FROM");
        }
        applySkin();
        // Cleared only after the skin is applied on the online path, so the next resume skips
        // initView.
        this.mNeedInit = false;
    }

    /**
     * The base skin change runs first, then the error view is reskinned.
     */
    @Override
    public void changeSkin(boolean isNight) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(1048580, this, isNight) == null) {
            super.changeSkin(isNight);
            applySkin();
        }
    }

    private void applySkin() {
        Interceptable interceptable = $ic;
        // Does nothing before onViewCreated has set mErrorView.
        if ((interceptable == null || interceptable.invokeV(65540, this) == null) && this.mErrorView != null) {
            this.mErrorView.applySkin();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048584, this, savedInstanceState) == null) {
            super.onCreate(savedInstanceState);
            this.mPageTab = getBundle().getString("tab");
            this.mPageTag = "live_dating";
            if (getActivity() instanceof HomeActivity) {
                // Computed only here, so later tab switches do not update it.
                this.mHomeTabIsShown = TextUtils.equals(((HomeActivity) getActivity()).getCurrentTab(), "index");
            }
        }
    }

    @Override
    public void onDestroy() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048586, this) == null) {
            super.onDestroy();
            if (this.mTryAgainListener != null) {
                this.mTryAgainListener = null;
            }
        }
    }

    private void setTopPadding(int padding) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(65541, this, padding) == null) {
            // Pages not from the feed always get the padding. Feed pages get it only outside
            // overlay mode and when it differs, e.g. from "feed", no overlay, current 0 and new 0
            // means the call is skipped.
            if (!TextUtils.equals(this.from, "feed") || (!this.mTopOverlay && this.mRoot.getPaddingTop() != padding)) {
                this.mRoot.setPadding(0, padding, 0, 0);
            }
        }
    }

    @Override
    public void setLoadingVisibility(int visibility) {
        Interceptable interceptable = $ic;
        if ((interceptable == null || interceptable.invokeI(1048581, this, visibility) == null) && this.mTopProgressBar != null) {
            this.mTopProgressBar.setVisibility(visibility);
        }
    }

    @Override
    public void onEventMainThread(TabParamBuilder tabParamBuilder) {
        Interceptable interceptable = $ic;
        // tabParamBuilder is dereferenced, so it must not be null. A feed page shown on the index
        // tab resumes when IndexAct.currentPageTag is "live_dating" and pauses otherwise.
        if ((interceptable == null || interceptable.invokeL(1048587, this, tabParamBuilder) == null) && tabParamBuilder.type == 15020) {
            if (TextUtils.equals(this.from, "feed") && this.mHomeTabIsShown) {
                if (TextUtils.equals("live_dating", IndexAct.currentPageTag)) {
                    onPageResume();
                } else {
                    onPagePause();
                }
            }
        }
    }

    @Override
    public void refreshData(boolean success, String errorMsg, RefreshStatus status) {
        Interceptable interceptable = $ic;
        if ((interceptable == null || interceptable.invokeCommon(1048579, this, new Object[]{Boolean.valueOf(success), errorMsg, status}) == null) && this.noDataView != null) {
            LiveViewUtils.refreshView(this.noDataView);
        }
    }

    @Override
    public String getChannelId() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(1048582, this);
            if (invokeV != null) {
                return (String) invokeV.objValue;
            }
        }
        // Without an interceptor result, the page reports no channel id.
        return null;
    }

    public void onStateChanged(boolean isLeftRight, boolean isUpDown) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            interceptable.invokeCommon(1048583, this, new Object[]{Boolean.valueOf(isLeftRight), Boolean.valueOf(isUpDown)});
        }
    }

    @Override
    public ViewGroup createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeLLL = interceptable.invokeLLL(1048578, this, inflater, parent, savedInstanceState);
            if (invokeLLL != null) {
                return (ViewGroup) invokeLLL.objValue;
            }
        }
        // Later calls detach the cached view from its old parent and return it, so the same view
        // tree and the fields pointing into it survive view recreation.
        if (this.contentView != null) {
            ViewGroup vg = (ViewGroup) this.contentView.getParent();
            if (vg != null) {
                vg.removeView(this.contentView);
            }
            return (ViewGroup) this.contentView;
        }
        // It is inflated without being attached, and the caller adds it to parent.
        this.contentView = inflater.inflate(R.layout.view_live_friend_fragment_layout, parent, false);
        return (ViewGroup) this.contentView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Routes the fragment's view creation through the cache, so both paths return the same
        // content view.
        return createContentView(inflater, container, savedInstanceState);
    }
}
