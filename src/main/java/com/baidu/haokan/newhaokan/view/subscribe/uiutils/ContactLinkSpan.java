/*
 * Makes a clickable, underline-free text span that opens its own stored link in the in-app web
 * view when tapped.
 */
package com.baidu.haokan.newhaokan.view.subscribe.uiutils;

import android.content.Context;
import android.view.View;

import com.baidu.haokan.activity.WebViewActivity;
import com.baidu.haokan.widget.URLSpanNoUnderline;

public final class ContactLinkSpan extends URLSpanNoUnderline {
    public final Context linkContext;
    public final String linkUrl;

    public ContactLinkSpan(Context context, String url, Context linkContext, String linkUrl) {
        super(context, url);
        this.linkContext = linkContext;
        this.linkUrl = linkUrl;
    }

    @Override
    public void onClick(View widget) {
        // Uses the separately stored context and link, not the values handed to the base
        // constructor.
        WebViewActivity.startNoBackToHome(this.linkContext, this.linkUrl, "");
    }
}
