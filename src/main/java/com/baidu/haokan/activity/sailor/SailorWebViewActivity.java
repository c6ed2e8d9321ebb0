/*
 * Hosts a web page in a SailorWebViewWithState with a title bar, close and share buttons, and a
 * night-mode cover. parseIntent turns the launch intent into URL, title, share and logging fields;
 * onBindListener hands a snapshot of those fields to a SailorPageHandler, and resetUIByData pushes
 * the URL and title into the views. Lifecycle callbacks forward resume, pause, key, result and
 * permission events to the web view, and onDestroy releases the receiver, fullscreen controller
 * and download bridge. Share state lives in mShareEntity and mShowShare, which refreshShareBtn
 * reads to show or hide the right button.
 */
package com.baidu.haokan.activity.sailor;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.compat.ScreenOrientationCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.haokan.Application;
import com.baidu.haokan.activity.BaseSwipeActivity;
import com.baidu.haokan.activity.sailor.handler.SailorPageHandler;
import com.baidu.haokan.activity.sailor.webview.WebViewManager;
import com.baidu.haokan.activity.sailor.helper.SailorPageHelper;
import com.baidu.haokan.activity.sailor.host.SailorWebViewSetup;
import com.baidu.haokan.activity.sailor.host.SwanHostImpl;
import com.baidu.haokan.activity.sailor.impl.SailorActionHandler;
import com.baidu.haokan.activity.sailor.player.fullscreen.FullscreenController;
import com.baidu.haokan.activity.sailor.receiver.SailorWebViewReceiver;
import com.baidu.haokan.app.context.DayNightHelper;
import com.baidu.haokan.app.feature.downloader.DownloadBridge;
import com.baidu.haokan.app.hkvideoplayer.utils.DeviceModelChecks;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.login.LoginController;
import com.baidu.haokan.external.saveflow.SaveFlowManager;
import com.baidu.haokan.external.share.ShareEntity;
import com.baidu.haokan.floating.FloatingManager;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.net.GsonUtil;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.scheme.web.BaseSchemeHandler;
import com.baidu.haokan.widget.dialog.PopupDialogHelper;
import com.baidu.rm.utils.CoinUtils;
import com.baidu.rm.utils.PreferenceUtils2;
import com.lorvidor.elvetor.R;

public class SailorWebViewActivity extends BaseSwipeActivity implements View.OnClickListener, SailorActionHandler {
    public static final String TAG = "SwanHostImpl";
    public LinearLayout mLeftLayout;
    public ImageView imgClose;
    public TextView tvTitle;
    public SailorWebViewWithState mWebView;
    public View nightModeCover;
    public ImageView mRightBtn;
    public View mCloseTV;
    public RelativeLayout mRoot;

    public ShareEntity mShareEntity;
    public SailorPageHandler viewClientCallback;
    /**
     * Passed by value into SailorPageHandler when listeners are bound, so later edits here are not
     * seen by that handler.
     */
    public String mWebTitle = "";
    /**
     * Set true on any back press or left-button tap; like mWebTitle, its value is copied into
     * SailorPageHandler only once.
     */
    public boolean mCanShowClose = false;
    public boolean mShowShare = false;
    public boolean mLoadKillAdJs = false;
    public boolean mNeedShowClose = true;
    /**
     * True until the first onResume, so the refresh callback runs only on resumes after the first
     * one.
     */
    public boolean mFromOnCreate = true;
    public boolean showTitleBar = true;
    public boolean mCanJumpScheme = true;
    public String mAdBlockJs;
    public SailorWebViewReceiver mBroadcastReceiver;
    public static final String KEY_FORCE_HIDE_TITLE = "force_hide_title";
    public static final String PAGE_ENTITY = "page_entity";
    public static final String TAG_KILL_AD = "tag_kill_ad";
    public boolean mForceHideTitle = false;

    public View titleBar;

    public String mPreTab = "", mPreTag = "", mSource = "", mFrom, mUrl, mTitle, mRefreshCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Any fixed orientation is released around super.onCreate, and the returned value is fixed
        // again right after it.
        int previousOrientation = ScreenOrientationCompat.releaseFixedOrientation(this);
        isNeedsetStatusbarHeight = false;
        super.onCreate(savedInstanceState);
        ScreenOrientationCompat.fixedOrientation(this, previousOrientation);
        try {
            setContentView(R.layout.activity_sailor_webview);
            // Warns only when the network is not Wi-Fi and the save-flow setting is on.
            if (!NetworkMonitor.getInstance().isWifi(Application.get()) && SaveFlowManager.getInstance().getSaveFlowStatus(mContext)) {
                showToastMessage(R.string.saveflow_not_save);
            }
            SailorPageHelper.prepare();
            SailorPageHelper.attachActivity(this);
            SailorPageHelper.registerActivity(SailorWebViewActivity.this);
            setSwipeAnyWhere(false);
            // Gives WebViewManager the inner web view currently in use, after the layout above has
            // bound mWebView.
            WebViewManager.getInstance(getApplicationContext()).updateWebView(mWebView.getWebView().getSailorWebView().getCurrentWebView());
            if (mWebView.getWebView().getSailorWebView().getSettings() != null) {
                mWebView.getWebView().getSailorWebView().getSettings().setGeolocationEnabled(true);
            }
            FullscreenController.setActivity(this);
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    public void onFindView() {
        super.onFindView();
        mRoot = (RelativeLayout) findViewById(R.id.root);
        imgClose = (ImageView) findViewById(R.id.titlebar_imgleft);
        tvTitle = (TextView) findViewById(R.id.titlebar_title);
        mWebView = (SailorWebViewWithState) findViewById(R.id.webview);
        mRightBtn = (ImageView) findViewById(R.id.titlebar_imgright);
        nightModeCover = findViewById(R.id.night_mode_cover);
        mCloseTV = findViewById(R.id.titlebar_close);
        mLeftLayout = (LinearLayout) findViewById(R.id.titlebar_left_layout);
        titleBar = findViewById(R.id.titlebar);
        // Applies the showTitleBar value as it stands when views are found; it defaults to true
        // until parseIntent reads the "showTitleBar" extra.
        titleBar.setVisibility(showTitleBar ? View.VISIBLE : View.GONE);
        mWebView.getWebView().setTitleCallback(SwanHostImpl.getInstance().createTextCallback(tvTitle));
        if (!mNeedShowClose) {
            mCloseTV.setVisibility(View.INVISIBLE);
        }
        DayNightHelper.setVisible(nightModeCover);

        SailorWebViewSetup.configure(mWebView.getWebView().getSailorWebView());
        // On devices in this model list the web view width is capped by fixWidth; the same check
        // runs again on configuration changes.
        if (DeviceModelChecks.isHuaweiHonorModelList()) {
            fixWidth();
        }
        // The receiver is registered here and unregistered in onDestroy, so the two must stay
        // paired.
        mBroadcastReceiver = new SailorWebViewReceiver(mWebView.getWebView(), isDestoyed);
        SwanHostImpl.getInstance().registerReceiver(mBroadcastReceiver);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent re-parses fields and refreshes the views, but viewClientCallback is not
        // rebuilt and keeps the values from its first binding.
        parseIntent(intent);
        resetUIByData();
    }

    @Override
    public void onQueryArguments(Intent intent) {
        super.onQueryArguments(intent);
        // Defaults for page logging; parseIntent may overwrite them, for example to "web_come" for
        // a data URI.
        mPageTab = "web";
        mPageTag = "";
        mPageEntry = "";
        parseIntent(intent);
    }

    private void parseIntent(Intent intent) {
        if (intent == null) return;
        // A data URI (for example a link opened from outside) takes the whole URL from the data
        // string and ignores every extra.
        if (intent.getData() != null) {
            mShowShare = false;
            mUrl = intent.getDataString();
            mTitle = "";
            mFrom = "web_come";
            mPageTab = "web_come";
            mPageTag = "";
        } else {
            mUrl = intent.getStringExtra("url");
            mTitle = intent.getStringExtra("title");
            mFrom = intent.getStringExtra("from");
            mLoadKillAdJs = intent.getBooleanExtra(TAG_KILL_AD, false);
            String shareContent = intent.getStringExtra("share_content");
            mShareEntity = SwanHostImpl.getInstance().parseShareEntity(shareContent, mUrl, mTitle);
            // Share is shown only when the parsed entity exists and its own mShowShare flag is
            // set.
            mShowShare = mShareEntity != null && mShareEntity.mShowShare;
            mNeedShowClose = intent.getBooleanExtra("need_show_close", true);
            mForceHideTitle = intent.getBooleanExtra(KEY_FORCE_HIDE_TITLE, false);

            String activity_ext = intent.getStringExtra("activity_ext");
            mNeedShowHome = intent.getBooleanExtra("needtohome", true);
            showTitleBar = intent.getBooleanExtra("showTitleBar", true);

            // for page log
            String pageEntry = intent.getStringExtra(PAGE_ENTITY);
            mPageEntry = (pageEntry == null ? "" : pageEntry);

            // One fixed notice URL is logged under a different tab and entry than other pages.
            if ("http://app.example/h5/goods/notice".equals(mUrl)) {
                mPageTab = "cents";
                mPageTag = "";
                mPageEntry = "my";
            }

            mPreTab = intent.getStringExtra("tab");
            mPreTag = intent.getStringExtra("tag");
            mSource = intent.getStringExtra("source");
            // An empty or missing "source" leaves mPageFrom unchanged.
            if (!TextUtils.isEmpty(mSource)) mPageFrom = mSource;

            //刷新某个html
            mRefreshCallback = intent.getStringExtra("refresh_callback");

            String from = intent.getStringExtra("can_jump");
            // Only the exact string "0" disables scheme jumps; a missing extra or any other value
            // keeps them enabled.
            mCanJumpScheme = TextUtils.equals(from, "0") ? false : true;
            mAdBlockJs = BaseSchemeHandler.consumeBlockJs();
            mPageSource = mSource;
            // A true "swipe_back" extra turns swipe-to-close off.
            if (intent.getBooleanExtra("swipe_back", false)) {
                setSwipeEnable(false);
            }

            // When "activity_ext" is present, it is shown as a popup together with mPreTag under
            // the key "tab".
            if (!TextUtils.isEmpty(activity_ext)) {
                Bundle bundle = new Bundle();
                bundle.putString("activity_ext", activity_ext);
                bundle.putString("tab", mPreTag);
                PopupDialogHelper.showFromBundleAt(mContext, bundle, 0);
            }

        }
        // Without a URL the page is closed, though the shake logging below still runs for this
        // call.
        if (TextUtils.isEmpty(mUrl)) {
            finish();
        }

        // Shake logging is skipped unless the "shake_activity" preference is true; after logging,
        // a lost network also sends an anomaly log and shows a no-network toast.
        if (!PreferenceUtils2.getBoolean("shake_activity",false)){
            return;
        }
        KPILog.sendMessageShakeActivity(mUrl);
        if (NetworkMonitor.getInstance().isNetworkAvailable()){
            return;
        }
        KPILog.sendMessageShakeActivityNetworkAnomaly(mUrl);
        MToast.showToastMessage(R.string.no_network);
    }

    @Override
    public void onBindListener() {
        super.onBindListener();
        mLeftLayout.setOnClickListener(this);
        mCloseTV.setOnClickListener(this);
        mRightBtn.setOnClickListener(this);
        // The handler receives copies of these strings and booleans at bind time, so this must run
        // after parseIntent has filled them.
        viewClientCallback = new SailorPageHandler(mWebTitle, mCloseTV, tvTitle, mUrl, mTitle, mCanShowClose, mNeedShowClose, mLoadKillAdJs, mCanJumpScheme, mAdBlockJs);
        mWebView.setWebViewClientCallBack(viewClientCallback);
    }

    @Override
    public void onClick(View v) {
        // Only the share, close and left-back views have this listener; any other id does nothing.
        switch (v.getId()) {
            case R.id.titlebar_imgright:
                SwanHostImpl.getInstance().share(this, mShareEntity, mWebView.getWebView());
                break;
            case R.id.titlebar_close:
                finish();
                break;
            case R.id.titlebar_left_layout:
                onLeftBackClick();
                break;
            default:
                break;
        }
    }

    @Override
    public void onApplyData() {
        super.onApplyData();
        resetUIByData();
    }

    private void resetUIByData() {
        if (tvTitle != null) {
            tvTitle.setText(mTitle);
            // Force-hide uses INVISIBLE, so the title still holds its space in the bar.
            if (mForceHideTitle) {
                tvTitle.setVisibility(View.INVISIBLE);
            }
        }

        if (mWebView != null) mWebView.setDataSource(mUrl);
        refreshShareBtn();
        // The tag falls back to mPreTag when mPageTag is empty, and the entry uses mPreTab unless
        // it is empty, in which case mPageEntry is used.
        KPILog.sendH5ShowLog(mPageTab, TextUtils.isEmpty(mPageTag) ? mPreTag : mPageTag, mUrl, mSource, TextUtils.isEmpty(mPreTab) ? mPageEntry : mPreTab);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The web view sees the result before the base class does.
        mWebView.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Marked before the web view gets the key, so it is set even when the web view consumes
        // the press.
        if (keyCode == KeyEvent.KEYCODE_BACK) mCanShowClose = true;
        if (mWebView.onKeyDown(keyCode, event)) return true;
        // If the web view does not consume back, the first press (repeat count 0) closes the page;
        // held-key repeats fall through to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            KPILog.sendAccessLog(mPageTab, mPageTag, mPageEntry);
            if (mWebView != null) {
                mWebView.resume();
                if (!mFromOnCreate) {
                    if (!TextUtils.isEmpty(mRefreshCallback)) {
                        // Tells the page to refresh itself by calling the JS function named in
                        // "refresh_callback" with an empty argument.
                        SwanHostImpl.getInstance().invokeJsCallback(mRefreshCallback, "", mWebView.getWebView());
                    }
                } else {
                    mFromOnCreate = false;
                }
            }
            FloatingManager.getInstance().attachToActivity(this);
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebView != null) mWebView.pause();
        FloatingManager.getInstance().onPause(this);
    }

    @Override
    public void onDestroy() {
        // Cleared before super.onDestroy so the handler is no longer reachable from this activity
        // during teardown.
        viewClientCallback = null;
        super.onDestroy();
        if (mWebView != null) {
            mWebView.destroy();
        }
        SwanHostImpl.getInstance().unregisterReceiver(mBroadcastReceiver);
        FullscreenController.release();
        LoginController.synWeb2NativeLogin();
        // Resets the coin value to an empty string when the page goes away.
        CoinUtils.setCoin("");
        DownloadBridge.getInstance(getApplicationContext()).detachWebView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mWebView != null) mWebView.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Called with share JSON at runtime; a null result or a false mShowShare in the entity hides
     * the button.
     */
    public void setShareContent(String json) {
        mShareEntity = SwanHostImpl.getInstance().parseShareEntity(json, mUrl, mTitle);
        mShowShare = mShareEntity != null && mShareEntity.mShowShare;
        refreshShareBtn();
    }

    public void refreshShareBtn() {
        // Visible only when both the flag and the entity are set; a missing button view is
        // ignored.
        if (mRightBtn != null) mRightBtn.setVisibility(mShowShare && mShareEntity != null ? View.VISIBLE : View.GONE);
    }

    public void hideShareBtn() {
        mShowShare = false;
        mShareEntity = null;
        refreshShareBtn();
    }

    public void onLeftBackClick() {
        // The web view first tries to handle back in its own history; only when it declines does
        // the activity close.
        if (!mWebView.handleBack(false)) finish();
        mCanShowClose = true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (DeviceModelChecks.isHuaweiHonorModelList()) {
            fixWidth();
            mWebView.resume();
        } else {
            // Outside the model list, only a switch to portrait changes layout, clearing all root
            // padding.
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                mRoot.setPadding(0, 0, 0, 0);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        String json = GsonUtil.toJson(mShareEntity);
        // Only mShareEntity is saved, as JSON under "mShareEntity"; empty JSON is not stored.
        if (!TextUtils.isEmpty(json)) outState.putString("mShareEntity", json);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String json = savedInstanceState.getString("mShareEntity");
        // Restores only the entity; mShowShare and the button are not touched here.
        if (json != null) mShareEntity = GsonUtil.fromJson(json, ShareEntity.class);
    }

    private void fixWidth() {
        int mobileWidth = getWindowManager().getDefaultDisplay().getWidth();
        // Height is a float so the ratio below uses float division rather than integer division.
        float mobileHeight = getWindowManager().getDefaultDisplay().getHeight();
        ViewGroup.LayoutParams layoutParams = mWebView.getLayoutParams();
        // Caps width at 0.625 of height: on a 1920x1080 landscape screen 1920/1080 ≈ 1.78 > 0.625,
        // so width becomes 0.625 × 1080 = 675 on a black background; on 1080x1920 portrait 0.5625
        // ≤ 0.625, so full width with main_bg2.
        if (mobileWidth / mobileHeight > 0.625f) {
            layoutParams.width = (int) (0.625f * mobileHeight);
            mRoot.setBackgroundColor(getResources().getColor(com.baidu.spswitch.R.color.black));
        } else {
            layoutParams.width = mobileWidth;
            mRoot.setBackgroundColor(getResources().getColor(R.color.main_bg2));
        }
        mWebView.setLayoutParams(layoutParams);
    }

    public String getPreTab() {
        return mPreTab;
    }

    public SailorWebViewWithState getWebViewState() {
        return mWebView;
    }

    @Override
    public ShareEntity getShareEntity() {
        return mShareEntity;
    }

    /**
     * Unlike the intent-driven showTitleBar, this can show or hide the bar at any time after views
     * are found; it is a no-op before then.
     */
    public void handleTitleBar(boolean showTitle) {
        if (titleBar != null) {
            titleBar.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        }
    }

}
