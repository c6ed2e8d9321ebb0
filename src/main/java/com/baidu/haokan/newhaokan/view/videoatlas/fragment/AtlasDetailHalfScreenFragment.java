/*
 * Shows an atlas detail page as a half-screen bottom-sheet dialog that holds a web view. A caller
 * builds it with newInstance, which packs the page arguments into a Bundle, and then calls show.
 * onActivityCreated reads those arguments back, sets up the header, loads the URL into a newly
 * created web view, and builds the stat parameters. onPause reports those parameters with the time
 * measured since onResume. The instance listens on EventBus from onCreate to onDestroy and closes
 * itself on a pull-to-refresh event or a switch to landscape.
 */
package com.baidu.haokan.newhaokan.view.videoatlas.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.external.kpi.businessutil.DurationTracker;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.framework.widget.base.MTextView;
import com.baidu.haokan.newhaokan.view.halo.fragment.bottomsheet.VPBottomSheetBehavior;
import com.baidu.haokan.newhaokan.view.halo.fragment.bottomsheet.VPBottomSheetDialogFragment;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.haokan.utils.WebCookiesUtils;
import com.baidu.haokan.utils.XSWJavascriptInterface;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.haokan.widget.WebViewWithState;
import com.baidu.haokan.widget.ptr.PtrLoadingHeaderLottie;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AtlasDetailHalfScreenFragment extends VPBottomSheetDialogFragment {
    public Context mContext;
    public String mPageTab; // 来源前一tab
    public String mPageTag; // 来源前一tag
    public String mVid;
    public String tagId;
    public String tagName;
    public String tagType;
    public String url;
    public String mTitle;
    public MyImageView closeView;
    public MTextView centerNameView;
    public RelativeLayout webViewContainer;
    public WebViewWithState webView;
    public boolean isLoadPending = false;
    public boolean mIsLoading = false;
    public int stateFlag = 1;
    public View topBgView;
    public View centerHeaderView;
    /**
     * Key-value pairs built in a fixed order by onFindView and passed to DurationTracker in
     * onPause. The list stays null until onFindView runs.
     */
    public List<AbstractMap.SimpleEntry<String, String>> statParams;
    /**
     * True from onCreateView until onStop. While it is true, onResume schedules no animation
     * restore, so the first showing keeps the animation set in onCreateView.
     */
    public boolean mIsInit = true;
    public int lastState = 0;
    /**
     * Inflated once and then kept, so a recreated view reuses the same tree.
     */
    public View mRootView;

    /**
     * Each value goes under a fixed key that onFindView reads back, so the keys must match in both
     * places. Arguments kept in the Bundle survive fragment re-creation, unlike the fields.
     */
    public static AtlasDetailHalfScreenFragment newInstance(String pageTab, String pageTag,
                                                            String vid, String tagId, String tagName,
                                                            String tagType, String url, String title) {
        AtlasDetailHalfScreenFragment fragment = new AtlasDetailHalfScreenFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tab", pageTab);
        bundle.putString("tag", pageTag);
        bundle.putString("atlas_detail_vid", vid);
        bundle.putString("atlas_detail_tag_id", tagId);
        bundle.putString("atlas_detail_tag_name", tagName);
        bundle.putString("atlas_detail_tag_type", tagType);
        bundle.putString("atlas_detail_url", url);
        bundle.putString("atlas_detail_title", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // EventBus throws if the same subscriber is registered twice, so the registration is
        // guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The behavior is an inherited field. When it is null here, no callback is installed and
        // the state pinning below does not apply.
        if (bottomSheetBehavior != null) {
            bottomSheetBehavior.setBottomSheetCallback(bottomSheetCallback);
        }
    }

    public VPBottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new VPBottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            // Pin the sheet: state 1 is reset to state 4
            if (newState == 1) {
                if(bottomSheetBehavior != null){
                    bottomSheetBehavior.setState(4);
                }
            }
        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mIsInit = true;
        setAnimation(R.style.program_panel_animation);
        // A null parent is passed, so no layout params are taken from the container.
        if (mRootView == null) {
            mRootView = View.inflate(mContext, R.layout.fragment_atlas_detail_halfscreen, null);
        }
        return mRootView;
    }

    private void setAnimation(int animation) {
        // When the dialog or its window is absent, the call does nothing.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setWindowAnimations(animation);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onFindView();
        onBindListener();
    }

    /**
     * Must run after onCreateView because it reads mRootView. The arguments must be read and
     * webViewContainer found before initWebView, which uses both, so these steps keep this order.
     */
    private void onFindView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mPageTab = bundle.getString("tab");
            mPageTag = bundle.getString("tag");
            mVid = bundle.getString("atlas_detail_vid");
            tagId = bundle.getString("atlas_detail_tag_id");
            tagName = bundle.getString("atlas_detail_tag_name");
            tagType = bundle.getString("atlas_detail_tag_type");
            url = bundle.getString("atlas_detail_url");
            mTitle = bundle.getString("atlas_detail_title");
        }

        centerHeaderView = mRootView.findViewById(R.id.fl_center_header);
        topBgView = mRootView.findViewById(R.id.iv_top_bg);
        // Has an effect only when the view's background is a GradientDrawable.
        tintGradientBackground(topBgView, Color.parseColor("#E6E6E6"));
        centerNameView = (MTextView)mRootView.findViewById(R.id.tv_center_name);
        closeView = mRootView.findViewById(R.id.iv_close);
        webViewContainer = mRootView.findViewById(R.id.webview_container);
        initWebView();

        statParams = new LinkedList<>();
        statParams.add(new AbstractMap.SimpleEntry<String, String>("vid", mVid));
        statParams.add(new AbstractMap.SimpleEntry<String, String>("name", tagName));
        statParams.add(new AbstractMap.SimpleEntry<String, String>("nid", tagId));
        statParams.add(new AbstractMap.SimpleEntry<String, String>("type", tagType));
        // The mode is sampled once when the view is set up and is not updated later.
        statParams.add(new AbstractMap.SimpleEntry<String, String>("modality", YoungModeManager.getInstance().isYoungMode() ? "teenagers_model" : "normal_model"));
    }

    private void onBindListener() {
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Allowing state loss lets the close button work even after the activity has saved
                // its state.
                dismissAllowingStateLoss();
            }
        });
    }

    private void initWebView(){
        // A new web view is created each time the view is set up. onDestroyView removes and
        // destroys it.
        webView = new WebViewWithState(getContext());
        webViewContainer.addView(webView);
        if(webView != null){
            // Cookies and identifiers are set up before setDataSource hands the web view its URL.
            WebCookiesUtils.synWebCookies();
            WebCookiesUtils.setWebZid(getContext());
            WebCookiesUtils.setWebCUID(getContext());
            XSWJavascriptInterface.attachWebView(webView.getmWebview());
            // Every link the page navigates to is loaded in this same web view. Returning true
            // stops the system from handling the link elsewhere.
            webView.getmWebview().setWebViewClient(new WebViewClient(){

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });

            webView.setDataSource(url);
        }
    }

    private void tintGradientBackground(View subject, int color) {
        if (subject == null) {
            return;
        }

        if (subject.getBackground() instanceof GradientDrawable) {
            // mutate keeps the new colour from spreading to other views that share this drawable's
            // state.
            GradientDrawable drawable = (GradientDrawable) subject.getBackground().mutate();
            // The 1 px stroke uses the fill colour, so the border does not show.
            drawable.setStroke(1, color);
            drawable.setColor(color);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TabParamBuilder event) {
        if (event.type == 14016) { // 下拉刷新的时候关闭弹窗
            // The event object is compared by identity with the enum constant. Other event objects
            // are ignored.
            if (event.obj == PtrLoadingHeaderLottie.PullType.PULL_REFRESH_PREPARE) {
                this.dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mRootView != null && !mIsInit) {
            // onStop cleared the window animation. On any later resume, the panel animation is set
            // again 500 ms afterwards.
            mRootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setAnimation(R.style.program_panel_animation);
                }
            }, 500L);
        }
        // Pairs with reportElapsed in onPause, so each visible period is measured and reported
        // separately.
        DurationTracker.getInstance().markStart(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        DurationTracker.getInstance().reportElapsed(this, "atlas_detail", "bjh_atlas", "staytime_atlas_bjh", statParams);
    }

    @Override
    public float getDimAmount() {
        return 0.3f;
    }

    @Override
    public int getPeekHeight() {
        // For example, a 2000 px screen with a 600 px feed item and 34 dp that dip2pix turns into
        // 102 px gives 2000 - 600 + 102 = 1502.
        return ScreenManager.get().getScreenHeight() - ViewUtils.getFeedItemHeight() + DisplayUtils.dip2pix(mContext, 34);
    }

    @Override
    public int getFullHeight() {
        // Uses the same formula as getPeekHeight, so the full height equals the peek height.
        return ScreenManager.get().getScreenHeight() - ViewUtils.getFeedItemHeight() + DisplayUtils.dip2pix(mContext, 34);
    }

    @Override
    public void onStop() {
        super.onStop();
        mIsInit = false;
        setAnimation(0);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a change to landscape closes the sheet. Other changes are ignored.
        if (newConfig != null) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                this.dismissAllowingStateLoss();
            }
        }
    }

    public void show(Context context){
        // Any other kind of context makes this call do nothing.
        if (context instanceof FragmentActivity) {
            try {
                FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
                androidx.fragment.app.Fragment fragment = fm.findFragmentByTag("video_atlas_fragment");
                // The sheet is shown synchronously unless a fragment under this tag is already
                // added and this instance is also added. Any exception thrown by the fragment
                // manager is caught, and in that case nothing is shown.
                if (fragment == null || !fragment.isAdded() || !isAdded()) {
                    super.showNow(fm, "video_atlas_fragment");
                }
            } catch(Exception e) {
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (webView != null) {
            if (webViewContainer != null) {
                // The web view is detached from its container before it is destroyed. Clearing the
                // field afterwards makes any later call here skip the block.
                webViewContainer.removeView(webView);
            }
            webView.getmWebview().destroy();
            webView = null;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
