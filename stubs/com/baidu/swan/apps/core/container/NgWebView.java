// Stand-in for the mini-app SDK's page web view (com.baidu.swan.apps.core.container), not served: the
// browser kernel view, which also hands each page title to its widget.
package com.baidu.swan.apps.core.container;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.browser.sailor.BdSailorWebView;

public class NgWebView extends BdSailorWebView {
    private TitleListener titleListener;

    /** Hears the page titles. */
    public interface TitleListener {
        void onTitle(String title);
    }

    public NgWebView(Context context) {
        super(context);
    }

    public NgWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitleListener(TitleListener listener) {
        titleListener = listener;
    }

    @Override
    protected void onTitleReceived(String title) {
        if (titleListener != null) {
            titleListener.onTitle(title);
        }
    }
}
