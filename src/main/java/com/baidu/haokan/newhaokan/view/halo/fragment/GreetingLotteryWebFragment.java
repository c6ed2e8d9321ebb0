/*
 * Shows a lottery web page, full screen, inside a bottom sheet dialog, loading the URL passed in
 * the "lottery_url" argument. newInstance and onDestroy share a static flag, so a new sheet can
 * only be created after the previous one is destroyed. onActivityCreated reads the URL, wires the
 * web view callbacks and then loads the page, or dismisses the sheet if there is no URL. EventBus
 * events can open a scheme or close the sheet, and turning the screen to landscape also closes it.
 * Page loads, load errors and destruction are reported through LotteryCallback, and showing or
 * destroying the sheet posts event 17 to the listener registry.
 */
package com.baidu.haokan.newhaokan.view.halo.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.baidu.fc.sdk.ListenerRegistry;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.fragment.BaseBottomSheetDialogFragment;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.newhaokan.logic.feed.SelectedItems;
import com.baidu.haokan.newhaokan.view.halo.entity.HaloVideoInfoEntity;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.widget.ErrorView;
import com.baidu.haokan.widget.WebView;
import com.baidu.haokan.widget.WebViewWithState;
import com.baidu.rm.utils.StatusBarUtils;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 功能：抽奖网页的bottomsheet dialogfragment
 */
public class GreetingLotteryWebFragment extends BaseBottomSheetDialogFragment {

    /**
     * Set to true by newInstance and reset to false only in onDestroy.
     */
    public static boolean isShowing = false;

    public View mRootView;

    public float screenHeight;

    public Context mContext;

    public WebView mWebView;
    public WebViewWithState lotteryWebView;
    public LotteryCallback callback;
    public String lotteryUrl = "";
    /**
     * Returns null while an earlier instance has not yet been destroyed, so callers must check for
     * null before they show the result.
     */
    public static GreetingLotteryWebFragment newInstance(Bundle bundle) {

        if (!isShowing) {
            isShowing = true;
            GreetingLotteryWebFragment fragment = new GreetingLotteryWebFragment();
            fragment.setArguments(bundle);
            return fragment;
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(0, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        mContext = getActivity();

        // 注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            // onDestroy undoes this registration, and the isRegistered checks stop a second
            // register or unregister from happening.
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater,
                                       ViewGroup container, Bundle savedInstanceState) {
        mRootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_greetingcard_lottery, container, false);
        lotteryWebView = mRootView.findViewById(R.id.lottery_webview);
        // onApplyData works on this inner web view, while retry, pause, resume and destroy go
        // through the wrapper.
        mWebView = lotteryWebView.getmWebview();
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A bundle without this key sets lotteryUrl to null, which onApplyData treats like an
            // empty URL and dismisses the sheet.
            lotteryUrl = bundle.getString("lottery_url");
        }
        // Listeners are bound before the page loads, so the first page load already reaches the
        // callback.
        onBindListener();
        onApplyData();
        Window window = getDialog().getWindow();
        if (window != null) {
            StatusBarUtils.applyStatusBarColorStyle(window, true, mContext.getResources().getColor(com.baidu.spswitch.R.color.black), false);
        }
    }

    @Override
    public float getDimAmount() {
        // A value of 0 leaves whatever is behind the sheet undimmed.
        return 0;
    }

    private void onBindListener() {
        lotteryWebView.setActionCallback(new ErrorView.ActionCallback() {
            @Override
            public void onRetry(View v) {
            // Retrying runs the whole apply step again, which reloads the same lotteryUrl.
            reload(GreetingLotteryWebFragment.this);
            }
        });

        if (lotteryWebView.getmWebview() != null && lotteryWebView.getmWebview().getSettings() != null) {
            // A text zoom of 100 percent keeps the page font from following the system font scale;
            // both settings are skipped when the web view or its settings are null.
            lotteryWebView.getmWebview().getSettings().setTextZoom(100);
            lotteryWebView.setTopLoadingEnable(false);
        }
        lotteryWebView.setWebViewClientCallBack(new WebViewWithState.WebViewClientCallback() {
            @Override
            public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(android.webkit.WebView webView, String url) {
                // Any callback set later with setCallback is read at call time, so only page loads
                // that happen before a callback is set go unreported.
                if (callback != null) {
                    callback.onLoaded();
                }
            }

            @Override
            public void onReceivedError(android.webkit.WebView webView, int errorCode, String description, String failingUrl) {
                lotteryWebView.setVisibility(View.VISIBLE);
                if (callback != null) {
                    callback.onError();
                }
            }

            @Override
            public void onReceivedTitle(android.webkit.WebView view, String title) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                // Returning false lets the web view itself load every link followed inside the
                // page.
                return false;
            }
        });
    }


    private void onApplyData() {
        if(mWebView != null) {
            // The transparent colour and the zero alpha on a mutated drawable let the content
            // behind show through, and mutate keeps the alpha change from reaching other users of
            // the shared drawable.
            mWebView.setBackgroundColor(mContext.getResources().getColor(com.baidu.crius.R.color.transparent));
            Drawable background = mWebView.getBackground();
            if (background != null) {
                background.mutate().setAlpha(0);
            }
        }
        // A null or empty URL closes the sheet straight away and loads nothing.
        if(TextUtils.isEmpty(lotteryUrl)){
            dismiss();
        }else {
            if (mWebView != null) {
                mWebView.loadUrl(lotteryUrl);
            }
        }
    }

    static void reload(GreetingLotteryWebFragment fragment) {
        fragment.onApplyData();
    }

    @Subscribe
    public void onEventMainThread(TabParamBuilder event) {
        // For type 10104 the entity's action text is opened as a scheme and the sheet then closes;
        // if the action text is empty, the sheet stays open.
        if(event.type == 10104){
            if(event.obj instanceof HaloVideoInfoEntity){
                String scheme = ((HaloVideoInfoEntity) event.obj).getActionText();
                if(!TextUtils.isEmpty(scheme)){
                    new SchemeBuilder(scheme).handle(mContext);
                    dismiss();
                }
            }

        }else if(event.type == 10105 || event.type == 26006){
            dismiss();
        }
    }

    @Override
    public void show(android.content.Context context) {
        super.show(context);
        // onDestroy posts the same key with false, so the two calls mark when the sheet is open
        // and when it is gone.
        ListenerRegistry.instance.get().notifyEvent(17, new SelectedItems().setSelected("immersive_greeting_lottery", true));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (lotteryWebView != null) {
            lotteryWebView.resume();
        }
    }

    @Override
    public  void onPause() {
        super.onPause();
        if (lotteryWebView != null) {
            lotteryWebView.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (lotteryWebView != null) {
            lotteryWebView.destroy();
        }

        // Clearing the flag here lets newInstance create a sheet again.
        isShowing = false;
        ListenerRegistry.instance.get().notifyEvent(17, new SelectedItems().setSelected("immersive_greeting_lottery", false));
        // The callback runs on every destroy, whatever caused the dismissal.
        if (callback != null) {
            callback.onDismissFragment();
        }
    }

    @Override
    public int getSheetHeight() {
        screenHeight = ScreenManager.get().getScreenHeight();
        // Converts the screen height from pixels to dip, so the sheet is as tall as the screen.
        return DisplayUtils.pix2dip(mContext, (int) screenHeight);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {  //切换为横屏时关闭
            // The state-loss variant avoids an IllegalStateException if the configuration change
            // arrives after the instance state has been saved.
            dismissAllowingStateLoss();
        }
    }

    /**
     * onError comes from onReceivedError, onLoaded from onPageFinished and onDismissFragment from
     * onDestroy.
     */
    public interface LotteryCallback {
        void onError();
        void onLoaded();
        /** The sheet went away (closed by the user, a scheme or an event). */
        void onDismissFragment();
    }

    /**
     * May be called at any time, and a null value turns off all reporting.
     */
    public void setCallback(LotteryCallback lotteryCallback) {
        this.callback = lotteryCallback;
    }
}
