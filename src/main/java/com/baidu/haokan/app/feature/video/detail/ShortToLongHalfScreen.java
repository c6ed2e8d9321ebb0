/*
 * Shows a half-screen panel for a short video: a title, an embedded web page, up to three action
 * buttons and a close button. When the views are found, the panel builds a WebViewWithState inside
 * the container, syncs cookies, attaches the JavaScript bridge and resumes it. setData then fills
 * in the texts and uses the two show flags to pick which bottom buttons appear. It also keeps vid
 * and upType for the KPI logs sent on display and on clicks. Store and buy clicks pass their URLs
 * to SchemeBuilder, and close posts an event, hides the panel, then pauses and destroys the web
 * view.
 */
package com.baidu.haokan.app.feature.video.detail;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.widget.layoutview.MRelativeLayout;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.utils.WebCookiesUtils;
import com.baidu.haokan.utils.XSWJavascriptInterface;
import com.baidu.haokan.widget.WebViewWithState;
import com.baidu.haokan.widget.shorttolong.ShortDataEntity;
import com.sdk.R;

import org.greenrobot.eventbus.EventBus;

public class ShortToLongHalfScreen extends MRelativeLayout<Void> implements View.OnClickListener {

    public TextView titleView;
    public TextView storeButton;
    public TextView buyButton;
    public TextView singleBuyButton;
    public ImageView closeButton;
    public RelativeLayout webViewContainer;
    public RelativeLayout bottomArea;

    /**
     * Created in initWebView and torn down by destroyWebView; the resume, pause and destroy
     * helpers all skip it while it is null.
     */
    public WebViewWithState mWebview;
    /**
     * Holds the last non-null info passed to setData; onClick reads its button URLs from here.
     */
    public ShortDataEntity.ShortHalfScreenInfoEntity halfScreenInfo;
    public String url;
    public String upType;
    public String vid;


    public ShortToLongHalfScreen(Context context) {
        super(context);
        // Making the panel clickable lets it consume taps on its empty areas.
        setClickable(true);
    }

    public ShortToLongHalfScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public ShortToLongHalfScreen(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setClickable(true);
    }


    @Override
    public void initializeLayout(Context context) {
        super.initializeLayout(context);
    }

    @Override
    public void onFindView() {
        titleView = (TextView) findViewById(R.id.title);
        bottomArea = findViewById(com.lorvidor.elvetor.R.id.bottom_area);
        storeButton = findViewById(com.lorvidor.elvetor.R.id.du_store);
        buyButton = findViewById(com.lorvidor.elvetor.R.id.du_buy);
        singleBuyButton = findViewById(com.lorvidor.elvetor.R.id.du_single_buy);
        closeButton = findViewById(com.lorvidor.elvetor.R.id.du_close);
        webViewContainer = findViewById(com.lorvidor.elvetor.R.id.webview_content);
        // The web view is built here, right after the container is looked up, because initWebView
        // adds it to webViewContainer.
        initWebView();
    }

    public void setData(ShortDataEntity.ShortHalfScreenInfoEntity halfScreenInfo, String upType, String vid) {
        // upType and vid are stored before the null check, so the KPI logs still carry them even
        // when no info arrives.
        this.upType = upType;
        this.vid = vid;
        if (halfScreenInfo == null) {
            return;
        }
        this.halfScreenInfo = halfScreenInfo;
        // Only the field is updated here; this method does not load the web view.
        url = halfScreenInfo.url;
        if (!TextUtils.isEmpty(halfScreenInfo.title)) {
            titleView.setText(halfScreenInfo.title);
        }

        if (!TextUtils.isEmpty(halfScreenInfo.expandBtnTxt)) {
            storeButton.setText(halfScreenInfo.expandBtnTxt);
        }

        if (!TextUtils.isEmpty(halfScreenInfo.coversionBtnsTxt)) {
            buyButton.setText(halfScreenInfo.coversionBtnsTxt);
        }

        // The single buy button shares the conversion text with the paired buy button because only
        // one of them is shown at a time.
        if (!TextUtils.isEmpty(halfScreenInfo.coversionBtnsTxt)) {
            singleBuyButton.setText(halfScreenInfo.coversionBtnsTxt);
        }

        // The three checks below cover three of the four flag combinations. If neither flag is
        // set, the whole bottom area is hidden. If only conversion is set, the lone buy button
        // shows. If both are set, the store and buy pair shows. If only expand is set, no branch
        // runs and the visibility from the layout stays as it is.
        if (!halfScreenInfo.coversionBtnshow && !halfScreenInfo.expandBtnShow) {
            bottomArea.setVisibility(GONE);
        }

        if (halfScreenInfo.coversionBtnshow && !halfScreenInfo.expandBtnShow) {
            storeButton.setVisibility(GONE);
            buyButton.setVisibility(GONE);
            singleBuyButton.setVisibility(VISIBLE);
        }

        if (halfScreenInfo.coversionBtnshow && halfScreenInfo.expandBtnShow) {
            storeButton.setVisibility(VISIBLE);
            buyButton.setVisibility(VISIBLE);
            singleBuyButton.setVisibility(GONE);
        }

    }

    public void initWebView() {

        mWebview = new WebViewWithState(getContext());
        webViewContainer.addView(mWebview);
        if (null != mWebview) {
            // Cookies, zid and CUID are set up before any page loads, so the first request already
            // carries them.
            WebCookiesUtils.synWebCookies();
            WebCookiesUtils.setWebZid(getContext());
            WebCookiesUtils.setWebCUID(getContext());
            XSWJavascriptInterface.attachWebView(mWebview.getmWebview());
            mWebview.getmWebview().setWebViewClient(new WebViewClient() {
                // keep every navigation inside this web view
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }

            });

            mWebview.setDataSource(url);
        }
        // Resuming right away starts the new web view active, without waiting for an outside
        // onResume call.
        onResume();
    }

    /**
     * This overload hides nothing extra; it sends the display log only when the panel becomes
     * VISIBLE.
     */
    public void setVisibility(int visibility, String type) {
        super.setVisibility(visibility);

        if (visibility == VISIBLE) {
            KPILog.sendHalfScreenLog("display", "halfscreen_short_long", vid, upType, null);
        }

    }

    public void close() {
        // Posts a TabParamBuilder event of type 18021 on the default EventBus so subscribers learn
        // the half screen closed.
        EventBus.getDefault().post(new TabParamBuilder().setType(18021));
        // This calls the single-argument View.setVisibility, not the overload above, so closing
        // sends no display log.
        setVisibility(GONE);
    }


    @Override
    public void onBindListener() {
        storeButton.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        singleBuyButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case com.lorvidor.elvetor.R.id.du_store:
                KPILog.sendHalfScreenLog("click", "shop_entrance", vid, upType, "halfscreen_short_long");
                // The store button opens the expand URL through SchemeBuilder after logging the
                // shop click.
                new SchemeBuilder(halfScreenInfo.expandBtnUrl).handle(getContext());
                break;
            case com.lorvidor.elvetor.R.id.du_buy:
                KPILog.sendHalfScreenLog("click", "purchase_entrance", vid, upType, "halfscreen_short_long");
                new SchemeBuilder(halfScreenInfo.coversionBtnsUrl).handle(getContext());
                break;
            case com.lorvidor.elvetor.R.id.du_single_buy:
                // The single buy button opens the same conversion URL as the paired buy button but
                // sends no click log.
                new SchemeBuilder(halfScreenInfo.coversionBtnsUrl).handle(getContext());
                break;
            case com.lorvidor.elvetor.R.id.du_close:
                KPILog.sendHalfScreenLog("click_close", "halfscreen_short_long", vid, upType, null);
                // Hides the panel and notifies listeners first, then pauses the web view before
                // destroying it, so it is stopped before its resources are released.
                close();
                onPause();
                destroyWebView();
                break;
            default:
                break;

        }

    }

    @Override
    public void onApplyData() {

    }


    public void onResume() {
        if (mWebview != null) {
            mWebview.resume();
        }
    }

    public void onPause() {
        if (mWebview != null) {
            mWebview.pause();
        }
    }

    public void destroyWebView() {
        if (mWebview != null) {
            mWebview.destroy();
        }
    }

    @Override
    public int getLayoutResId() {
        return com.lorvidor.elvetor.R.layout.short_to_long_halfscreen_layout;
    }

}
