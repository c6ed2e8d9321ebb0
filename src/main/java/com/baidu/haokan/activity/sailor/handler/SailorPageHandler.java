/*
 * Tracks one web view's page lifecycle. It times each load and reports one success or failure
 * event per load, shows the close button only when the view can go back, and keeps the title label
 * in step with the page. It also injects element-removing and configured ad-block scripts.
 * onPageStarted arms the timer and flags that onPageFinished and onReceivedError read and clear,
 * so whichever of finish or error comes first decides the report.
 */
package com.baidu.haokan.activity.sailor.handler;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.haokan.activity.sailor.impl.SailorWebListener;
import com.baidu.haokan.scheme.util.SchemeUtils2;
import com.baidu.ubc.UbcEventReporter;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

/**
 * PageHandler, for page do close, hide close btn, page info
 */
public class SailorPageHandler implements SailorWebListener {

    public String mWebTitle;
    public String mUrl;
    public boolean mCanShowClose;
    public boolean mNeedShowClose;
    public String mTitle;
    public View mCloseTV;
    public TextView tvTitle;
    public boolean mLoadKillAdJs;
    public boolean mCanJumpScheme;

    public String mAdBlockJs;

    /**
     * Until the first screen is painted, each received title triggers ad-block injection;
     * onPageStarted clears the flag again for the next page.
     */
    public boolean firstScreenPainted = false;

    public SailorPageHandler(String webTitle, View closeTV, TextView tvTitle,
            String url, String title, boolean canShowClose, boolean needShowClose,
            boolean loadKillAdJs, boolean canJumpScheme, String adBlockJs) {
        mWebTitle = webTitle;
        mCloseTV = closeTV;
        this.tvTitle = tvTitle;
        mUrl = url;
        mTitle = title;
        mCanShowClose = canShowClose;
        mNeedShowClose = true;
        mNeedShowClose = needShowClose;
        mLoadKillAdJs = loadKillAdJs;
        mCanJumpScheme = canJumpScheme;
        mAdBlockJs = adBlockJs;
    }

    /**
     * Set by onPageStarted and cleared by the first of onReceivedError or onPageFinished, so each
     * load yields at most one report; mBefore holds the start time in milliseconds, or 0 when none
     * is pending.
     */
    public boolean mShouldSendLog = false;
    public long mBefore = 0;

    @Override
    public void onPageStarted(BdSailorWebView bdSailorWebView, String s, Bitmap bitmap) {
        mUrl = s;
        mWebTitle = bdSailorWebView.getTitle();
        firstScreenPainted = false;
        mShouldSendLog = true;
        mBefore = System.currentTimeMillis();
    }

    @Override
    public void onReceivedError(BdSailorWebView bdSailorWebView, int i, String s, String s1) {
        if (mShouldSendLog) {
            mShouldSendLog = false;
            mBefore = 0;
            List<AbstractMap.SimpleEntry<String, String>> list = new ArrayList<>();
            // The fourth callback argument is logged as the URL; the error code and third argument
            // are not reported.
            list.add(new AbstractMap.SimpleEntry(UbcEventReporter.KEY_URL, s1));
            list.add(new AbstractMap.SimpleEntry(UbcEventReporter.WEBVIEW, "BdSailorWebView"));
            UbcEventReporter.reportDownloadFail(UbcEventReporter.H5, list);
        }
    }

    @Override
    public void onPageFinished(BdSailorWebView bdSailorWebView, String s) {
        if (mShouldSendLog) {
            mShouldSendLog = false;
            // A finish with no recorded start time sends no success event; for a start at 1000 ms
            // and a finish at 1350 ms the reported time is 350.
            if (mBefore > 0) {
                long used = System.currentTimeMillis() - mBefore;
                mBefore = 0;
                List<AbstractMap.SimpleEntry<String, String>> list = new ArrayList<>();
                list.add(new AbstractMap.SimpleEntry(UbcEventReporter.KEY_URL, s));
                list.add(new AbstractMap.SimpleEntry(UbcEventReporter.KEY_TIME, String.valueOf(used)));
                list.add(new AbstractMap.SimpleEntry(UbcEventReporter.WEBVIEW, "BdSailorWebView"));
                UbcEventReporter.reportDownloadSuccess(UbcEventReporter.H5, list);
            }
        }

        // When allowed, the close button shows only while the view has history to go back to and
        // mNeedShowClose is set; otherwise it is hidden with INVISIBLE, so it keeps its space in
        // the layout.
        if (mCloseTV != null && bdSailorWebView != null && mCanShowClose) {
            if (bdSailorWebView.canGoBack()) {
                mCloseTV.setVisibility(mNeedShowClose ? View.VISIBLE : View.INVISIBLE);
            } else {
                mCloseTV.setVisibility(View.INVISIBLE);
            }
        }

        // Each script registers a listener that removes one element, by id or by class, on every
        // DOM subtree change, so the element is removed again if it is re-added.
        if (mLoadKillAdJs && bdSailorWebView != null) {
            String param1 = "javascript: function _remove(){ var obj = document.getElementById('j_sport'); if(obj){obj.parentNode.removeChild(obj)}; } document.addEventListener('DOMSubtreeModified', _remove, false);";
            String param2 = "javascript: function _remove(){ var obj = document.getElementsByClassName('o-page-ad2')[0]; if(obj){obj.parentNode.removeChild(obj)}; } document.addEventListener('DOMSubtreeModified', _remove, false);";

            bdSailorWebView.loadUrl(param1);
            bdSailorWebView.loadUrl(param2);
        }
        mUrl = s;

        if (bdSailorWebView != null) {
            this.mWebTitle = bdSailorWebView.getTitle();

            if (tvTitle != null && TextUtils.isEmpty(mTitle)) {
                String url = bdSailorWebView.getUrl();

                // A fixed mTitle takes priority. Otherwise a missing page title, or one contained
                // in the current URL, clears the label, and any other title is set only when it
                // differs from the text shown.
                if (TextUtils.isEmpty(mWebTitle) || (!TextUtils.isEmpty(url) && url.contains(mWebTitle))) {
                    mWebTitle = "";
                    tvTitle.setText("");
                } else if (!mWebTitle.contentEquals(tvTitle.getText())) {
                    tvTitle.setText(mWebTitle);
                }
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(BdSailorWebView bdSailorWebView, String s) {
        return !mCanJumpScheme;
    }

    @Override
    public void onReceivedTitle(BdSailorWebView webView, String title) {
        if (tvTitle != null && TextUtils.isEmpty(mTitle)) {
            tvTitle.setText(title);
        }

        // Title events inject only before the first paint, and the paint callback injects once
        // more, so a page gets the script both early and after painting.
        if (!firstScreenPainted) {
            injectAdBlockJs(webView);
        }
    }

    @Override
    public void onFirstScreenPaintFinishedExt(BdSailorWebView webView, String param) {
        firstScreenPainted = true;
        injectAdBlockJs(webView);
    }

    private void injectAdBlockJs(BdSailorWebView webView) {
        if (webView != null && !TextUtils.isEmpty(mAdBlockJs)) {
            // The configured script gets the javascript prefix before loading; nothing is injected
            // when it is empty.
            webView.loadUrl(SchemeUtils2.ensureJavascriptPrefix(mAdBlockJs));
        }
    }
}
