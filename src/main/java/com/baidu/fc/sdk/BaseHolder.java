/*
 * Base for holders that render an ad's button area. It keeps the context, root view and page name,
 * and stores an optional click listener and click interceptor that subclasses check when a click
 * arrives.
 */
package com.baidu.fc.sdk;

import android.content.Context;
import android.view.View;

public abstract class BaseHolder {
    public final Context mContext;
    public final View mRootView;
    public final String mPage; // 广告监测
    /**
     * When set, the subclasses shown call it in place of their default click reporting.
     */
    public View.OnClickListener clickListener;

    public abstract int getLayoutRes();

    public ClickInterceptor clickInterceptor;

    public void setButtonClickListener(final View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setClickInterceptor(final ClickInterceptor clickInterceptor) {
        this.clickInterceptor = clickInterceptor;
    }

    public BaseHolder(final Context context, final View rootView, final String page) {
        this.mContext = context;
        this.mRootView = rootView;
        this.mPage = page;
    }

    public abstract void bind(final Context context, final AdBaseModel model);
    public void onShow() {  }
    public void onHide() { }
    public abstract int getButtonId();

    /**
     * Default for holders that expose no content view.
     */
    public View getContentView() {
        return null;
    }


    public interface ClickInterceptor {
        /**
         * @return true to swallow the click
         * */
        boolean shouldIntercept();
    }
}
