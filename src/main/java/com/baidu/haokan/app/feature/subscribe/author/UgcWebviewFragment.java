/*
 * Web-view fragment for an author page: newInstance stores the url, tab, tag and author id in a
 * bundle, and onQueryArguments exposes the author id as an extra entry in other. onApplyData then
 * binds the JavaScript bridge and loads url into the nested web view found in onFindView.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import android.os.Bundle;
import android.view.View;

import com.baidu.haokan.fragment.BaseWebViewFragment;
import com.baidu.haokan.utils.XSWJavascriptInterface;
import com.baidu.haokan.widget.NestedWebviewWithState;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.LinkedList;

public class UgcWebviewFragment extends BaseWebViewFragment {
    public NestedWebviewWithState webView;

    public static UgcWebviewFragment newInstance(String url, String tab, String tag, String audid) {
        UgcWebviewFragment fragment = new UgcWebviewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("webview_url", url);
        bundle.putString("webview_tab", tab);
        bundle.putString("webview_tag", tag);
        bundle.putString("author_id", audid);
        fragment.setBundle(bundle);
        return fragment;
    }


    @Override
    public int getContentResId() {
        return R.layout.nested_webview_without_title_bar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onFindView(View rootView) {
        super.onFindView(rootView);
        webView = rootView.findViewById(R.id.nested_webview);
        webView.getmWebview().setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        webView.getmWebview().setFrom("ugc_webview_tag");
    }

    @Override
    public void onQueryArguments() {
        super.onQueryArguments();
        // An absent author id gives an empty value rather than null.
        String author_id = mBundle.getString("author_id", "");
        // other is replaced, not appended to, so it holds only this one author_id entry.
        other = new LinkedList<>();
        other.add(new AbstractMap.SimpleEntry<>("author_id", author_id));
    }

    @Override
    public void onApplyData() {
        super.onApplyData();
        if (webView != null) {
            // The bridge is attached before setDataSource starts loading url.
            XSWJavascriptInterface.attachWebView(webView.getmWebview());
        }
        if (webView != null) {
            // resumeTimers restarts JavaScript timers for every web view in the process, not only
            // this one.
            webView.getmWebview().resumeTimers();
            webView.setDataSource(url);
        }
    }

}
