/*
 * Adapts the web view screen for payment pages, deciding on each toolbar back or hardware back key
 * whether to close the screen outright, load another page, or fall through to the base navigation.
 * The URL the screen was opened with is kept in mStartUrl, and each check compares it with the web
 * view's current URL through a key made of scheme, authority and path. The order-list check runs
 * first, then the praise flow, then the cashier cancel toast, and finally the base handling.
 */
package com.baidu.haokan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.preference.Preference;
import com.lorvidor.elvetor.R;

public class PaymentCustomWebViewActivity extends WebViewActivity {
    public static final String PAGE_ORDER_LIST_KEY = "order_list";
    public static final String PAGE_ORDER_LIST_QUERY = "type";
    public static final String PAGE_PATH_PAY_PROMOTION = "fanseconomyroute";
    public static final String PAGE_PATH_PRAISE = "praiseroute";
    public static final String PAGE_PAY_SELECT_PATH = "mo/q/qianbaocashier";
    public static final String PAGE_PAY_SELECT_QUERY = "scene_id";
    public static final String PAGE_PRAISE_ADMIRE_RESULT = "admire_result";
    public static final String PAGE_PRAISE_PRE_ORDER = "pre_order";

    /**
     * Copied from mUrl after the base class parses the intent, so it holds the opening URL even
     * after the page navigates elsewhere.
     */
    public String mStartUrl;

    public static void start(Context context, String url) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, PaymentCustomWebViewActivity.class);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-activity context needs a new task, otherwise the
            // platform rejects the launch.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public void onQueryArguments(Intent intent) {
        super.onQueryArguments(intent);
        // Must run after super, which is what fills mUrl from the intent.
        mStartUrl = this.mUrl;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mStartUrl = this.mUrl;
    }

    @Override
    public void onLeftBackClick() {
        // Each early return skips both the toast and the base back handling, so a matching page
        // closes or redirects on a single press.
        if (finishDirectlyIfNeed()) return;
        if (finishDirectlyIfPraiseNeed()) return;

        if (shouldPromptToastCancelPay(this.mUrl)) {
            MToast.showToastMessage(getString(R.string.toast_pay_canceled));
        }
        super.onLeftBackClick();
        // Cleared after every back handling that reaches the base class, whether or not the toast
        // was shown.
        this.mCanShowClose = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (finishDirectlyIfNeed()) {
                return true;
            }

            if (finishDirectlyIfPraiseNeed()) {
                return true;
            }

            if (shouldPromptToastCancelPay(this.mUrl)) {
                MToast.showToastMessage(getString(R.string.toast_pay_canceled));
            }
        }
        // Non-back keys go straight to the base class, but the close flag is still cleared.
        boolean result = super.onKeyDown(keyCode, event);
        this.mCanShowClose = false;
        return result;
    }

    /**
     * 当前页面与起始页面相同且为订单列表页时，返回操作直接关闭当前页面
     */
    private boolean finishDirectlyIfNeed() {
        // Both URLs must be present; with either empty the method returns false and normal back
        // navigation applies.
        if (!TextUtils.isEmpty(mStartUrl) && !TextUtils.isEmpty(mWebview.getCurrentUrl())) {
            Uri uriRefer = Uri.parse(mStartUrl);
            String referPath = getSchemeSpecificPart(uriRefer);

            try {
                Uri uri = Uri.parse(mWebview.getCurrentUrl());
                String urlPath = getSchemeSpecificPart(uri);

                String query = uri.getQueryParameter(PAGE_ORDER_LIST_QUERY);

                // Example: start and current URLs both at host/fanseconomyroute/x, the current one
                // with type=order_list, match because the key ignores the query, so the screen
                // closes; type=other does not match.
                if (!TextUtils.isEmpty(urlPath) && urlPath.equals(referPath)
                        && !TextUtils.isEmpty(query) && query.equals(PAGE_ORDER_LIST_KEY)
                        && uri.getPath() != null && uri.getPath().contains(PAGE_PATH_PAY_PROMOTION)) {
                    finish();
                    return true;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * 收银台页面返回时是否提示取消支付的Toast
     */
    private boolean shouldPromptToastCancelPay(String url) {
        if (TextUtils.isEmpty(this.mUrl)) return false;

        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        if(TextUtils.isEmpty(path)) return false;
        // Example: path /mo/q/qianbaocashier with scene_id=3 gives true; the same path without
        // scene_id, or with an empty one, gives false.
        return path.endsWith(PAGE_PAY_SELECT_PATH) && !TextUtils.isEmpty(uri.getQueryParameter(PAGE_PAY_SELECT_QUERY));
    }

    /**
     * 点赞支付执行过程 Web页面自主关闭
     */
    private boolean finishDirectlyIfPraiseNeed() {
        if (!TextUtils.isEmpty(mStartUrl) && !TextUtils.isEmpty(mWebview.getCurrentUrl())) {
            Uri uriRefer = Uri.parse(mStartUrl);
            String referPath = getSchemeSpecificPart(uriRefer);

            try {
                Uri uri = Uri.parse(mWebview.getCurrentUrl());
                String urlPath = getSchemeSpecificPart(uri);

                String query = uri.getQueryParameter(PAGE_ORDER_LIST_QUERY);

                if (!TextUtils.isEmpty(urlPath) && urlPath.equals(referPath)
                        && !TextUtils.isEmpty(query) && uri.getPath() != null && uri.getPath().contains(PAGE_PATH_PRAISE)) {
                    // Uses the same type parameter as the order-list check but with praise-flow
                    // values, and only on a path containing praiseroute.
                    if (query.equals(PAGE_PRAISE_PRE_ORDER)) {
                        finish();   //情况1：预下单页
                        return true;
                    } else if (query.equals(PAGE_PRAISE_ADMIRE_RESULT) && uri.getQueryParameter("result") != null) {
                        if (uri.getQueryParameter("result").contains("success")) {  //情况2：购买成功
                            finish();
                            return true;
                        } else if (uri.getQueryParameter("result").contains("fail")) { //情况3：购买失败
                            // On failure the screen stays open and the web view loads the stored
                            // prefix followed by the vid parameter; returning true keeps the base
                            // class from also going back.
                            String jumpUrl = Preference.getPraiseInfoJumpUrlPrefix() + uri.getQueryParameter("vid");
                            mWebview.getmWebview().loadUrl(jumpUrl);
                            return true;
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * 获取页面scheme、host与path拼成的key，http/https时中间带"://"
     */
    private String getSchemeSpecificPart(Uri uri) {
        StringBuilder sb = new StringBuilder();
        sb.append(uri.getScheme());
        if (uri.getScheme() != null && (uri.getScheme().equals("http") || uri.getScheme().equals("https"))) {
            sb.append("://");
        }
        sb.append(uri.getAuthority()).append(uri.getPath());

        return sb.toString();
    }
}
