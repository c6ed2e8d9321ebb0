/*
 * Drives video purchases: startPayFlow turns away expired orders and requires login, then sends
 * free items straight to an order-create request and paid ones to a PayVideoDialog. Each network
 * call first shows a loading dialog and hands it, with the tab and tag used for logging, to a
 * JsonListener callback. That callback dismisses the dialog and reports the outcome through
 * handlePayResult or showPayResultWithTitle. Contexts and views are held through WeakReferences
 * and read back with get() when a response arrives. After payFromView confirms a payment,
 * DelayedPayPoll posts a later paystatus request that can announce expiry, and results are
 * broadcast on the EventBus as TabParamBuilder events.
 */
package com.baidu.haokan.external.pay;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.baidu.haokan.activity.WebViewActivity;
import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.login.LoginController;
import com.baidu.haokan.external.login.LoginFromManager;
import com.baidu.haokan.external.login.LoginManager;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.net.api.ApiParams;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.utils.DialogUtils;
import com.baidu.haokan.widget.dialog.LoadingDialog;
import com.baidu.haokan.widget.dialog.PayVideoDialog;
import com.baidu.rm.utils.PreferenceUtils2;
import com.lorvidor.elvetor.R;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class PayHelper {
    /**
     * freeItemId and buyItemId are matched against an order response status in getPayErrorResId to
     * pick a specific failure message; any other status gets the generic one.
     */
    public static long freeItemId = 101010031005L;
    public static long buyItemId = 101010031006L;

    /**
     * Packs the loose fields into an OrderInfo and runs the same flow as startPayFlow.
     */
    public static void createOrder(Context context, String id, String title, String imageUrl, String name,
                                   int chapterNum, String price, String subtitle, int status, String tab, String tag) {
        startPayFlow(context, new OrderInfo(id, title, imageUrl, name, chapterNum, price, subtitle, status, tab, tag));
    }

    public static void startPayFlow(Context context, OrderInfo orderInfo) {
        // The expiry check runs before the null check on context, so status 3 shows the toast even
        // with a null context, while a null orderInfo skips it.
        if (orderInfo != null && orderInfo.status == 3) {
            showPayExpiredToast();
            return;
        }

        if (context == null || orderInfo == null) {
            return;
        }

        WeakReference<Context> contextRef = new WeakReference<>(context);
        // When not logged in, the login screen opens and this call ends without continuing the
        // purchase, so the caller must start the flow again.
        if (!LoginController.isLogin()) {
            LoginManager.openMainLogin(context, LoginFromManager.LoginFrom.DEFAULT);
            return;
        }
        if (contextRef.get() == null) {
            return;
        }

        // A price of zero means the item is free
        boolean isFreeItem = false;
        // A null or non-numeric price throws inside parseFloat and leaves isFreeItem false, so the
        // item goes to the paid dialog; for example "0.00" parses to 0 and is free, while "1.5" is
        // not.
        try {
            isFreeItem = Float.parseFloat(orderInfo.price) == 0.0F;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isFreeItem) {
            createFreeOrder(contextRef.get(), orderInfo.tab, orderInfo.tag, orderInfo.id, orderInfo.price);
        } else {
            new PayVideoDialog(contextRef.get(), orderInfo).show();
        }
    }

    /**
     * Requests a paid order for videoId; the loading dialog is shown before the request and
     * PayOrderCallback dismisses it when a response or failure arrives.
     */
    public static void createPayOrder(Context context, String tab, String tag, String videoId, String price) {
        if (context == null) {
            return;
        }

        WeakReference<Context> contextRef = new WeakReference<>(context);
        LoadingDialog loadingDialog = DialogUtils.showPayLoadingDialog(contextRef.get());

        // order_source falls back to "haokanfeed" when no preference is stored; it and the other
        // values are concatenated into the form string as they are.
        String order_source = PreferenceUtils2.getString("order_source", "haokanfeed");

        HttpPoolManager.request(ApiConstant.getApiBase("column/ordercreate"),
                ApiParams.buildParams("data", "method=post&nid=" + videoId + "&price=" + price + "&order_source=" + order_source),
                new PayOrderCallback(contextRef, tab, tag, loadingDialog));
    }

    /**
     * Sends the same request as createPayOrder, but FreeOrderCallback reports the result in place
     * instead of opening a payment page.
     */
    public static void createFreeOrder(Context context, String tab, String tag, String videoId, String price) {
        if (context == null) {
            return;
        }

        WeakReference<Context> contextRef = new WeakReference<>(context);
        LoadingDialog loadingDialog = DialogUtils.showPayLoadingDialog(contextRef.get());

        String order_source = PreferenceUtils2.getString("order_source", "haokanfeed");

        HttpPoolManager.request(ApiConstant.getApiBase("column/ordercreate"),
                ApiParams.buildParams("data", "method=post&nid=" + videoId + "&price=" + price + "&order_source=" + order_source),
                new FreeOrderCallback(contextRef, tab, tag, loadingDialog));
    }

    private static final class PayOrderCallback implements JsonListener {
        private final WeakReference<Context> contextRef;
        private final String tab;
        private final String tag;
        private final LoadingDialog loadingDialog;

        PayOrderCallback(WeakReference<Context> contextRef, String tab, String tag, LoadingDialog loadingDialog) {
            this.contextRef = contextRef;
            this.tab = tab;
            this.tag = tag;
            this.loadingDialog = loadingDialog;
        }

        @Override
        public void onLoad(JSONObject jo) {
            // Stays -1 when jo is null, which the failure path then maps to the generic failed
            // message.
            long status = -1;
            try {
                if (jo != null) {
                    status = jo.optLong("status");
                    // Success needs status 0 and a data field, whose string is treated as the
                    // payment page URL loaded in WebViewActivity.
                    if (status == 0L && jo.has("data")) {
                        String url = jo.optString("data");
                        Intent intent = new Intent(contextRef.get(), WebViewActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("tab", tab);
                        // If the context has been collected, get() returns null and this path
                        // throws; the catch below then sends the flow to the failure path.
                        contextRef.get().startActivity(intent);

                        // With isPay true, handlePayResult only dismisses the loading dialog; the
                        // payment itself happens on the opened page.
                        handlePayResult(true, tab, tag, loadingDialog, -1);
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Any non-success, including a thrown exception, broadcasts the type 17001 event and
            // then toasts the message chosen from status.
            EventBus.getDefault().post(new TabParamBuilder().setType(17001));
            handlePayResult(false, tab, tag, loadingDialog, getPayErrorResource(status));
        }

        @Override
        public void onFailed(String errStr) {
            handlePayResult(false, tab, tag, loadingDialog, R.string.pay_video_toast_failed);
        }
    }

    private static final class FreeOrderCallback implements JsonListener {
        private final WeakReference<Context> contextRef;
        private final String tab;
        private final String tag;
        private final LoadingDialog loadingDialog;

        FreeOrderCallback(WeakReference<Context> contextRef, String tab, String tag, LoadingDialog loadingDialog) {
            this.contextRef = contextRef;
            this.tab = tab;
            this.tag = tag;
            this.loadingDialog = loadingDialog;
        }

        @Override
        public void onLoad(JSONObject jo) {
            // A missing status counts as a failure and, unlike the branch below, posts no event.
            if (jo == null || !jo.has("status")) {
                showPayResult(contextRef.get(), false, tab, tag, loadingDialog, R.string.pay_video_toast_buy_free_failed);
                return;
            }
            long status = jo.optLong("status");
            boolean isSuccess = status == 0L;
            EventBus.getDefault().post(new TabParamBuilder().setType(17001));

            // On success the free-success text travels in the failed-title slot, which
            // showPayResultWithTitle toasts after the first purchase; the free success title is
            // used for the first-purchase dialog.
            int errorResource = isSuccess ? R.string.pay_video_toast_free_success : getPayErrorResource(status);
            showPayResultWithTitle(contextRef.get(), isSuccess, tab, tag, loadingDialog,
                    errorResource, R.string.pay_video_toast_success_free_title);
        }

        @Override
        public void onFailed(String errStr) {
            showPayResult(contextRef.get(), false, tab, tag, loadingDialog, R.string.pay_video_toast_buy_free_failed);
        }
    }

    /**
     * Checks whether the order for videoId is being paid; on confirmation DelayedPayPoll schedules
     * a later status re-check posted on this view.
     */
    public static void payFromView(Context context, View view, String videoId, String tab, String price) {
        if (context == null || view == null) {
            return;
        }
        checkPaying(context, videoId, tab, price, new DelayedPayPoll(view, videoId));
    }

    /**
     * Receives the success notice from PayingCallback; the base onPaySucceeded does nothing, and
     * the view is held weakly so it may be gone by the time a subclass uses it.
     */
    static class PayPollHolder {
        public WeakReference<View> mView;

        public PayPollHolder(View v) {
            mView = new WeakReference<>(v);
        }

        public void onPaySucceeded() {
        }
    }

    private static final class DelayedPayPoll extends PayPollHolder {
        private final String id;

        DelayedPayPoll(View v, String id) {
            super(v);
            this.id = id;
        }

        // Re-checks the pay status 30 seconds after a successful payment
        @Override
        public void onPaySucceeded() {
            // A collected view means the re-check is skipped entirely.
            View view = mView.get();
            if (view != null) {
                view.postDelayed(new PayPollRunnable(this), 30000);
            }
        }

        private class PayPollRunnable implements Runnable {
            private final DelayedPayPoll outer;

            PayPollRunnable(DelayedPayPoll outer) {
                this.outer = outer;
            }

            @Override
            public void run() {
                // Runs on the view's message queue after the delay and fires a paystatus request
                // with the saved id.
                refreshPayStatus(outer.id);
            }
        }
    }

    /**
     * Unlike the order entry points there is no null check on context here; holder may be null,
     * which PayingCallback checks for.
     */
    public static void checkPaying(Context context, String videoId, String tab, String price, PayPollHolder holder) {
        WeakReference<Context> contextRef = new WeakReference<>(context);
        LoadingDialog loadingDialog = DialogUtils.showPayLoadingDialog(contextRef.get());
        HttpPoolManager.request(ApiConstant.getApiBase("column/orderpaying"),
                ApiParams.buildParams("data", "method=post&nid=" + videoId),
                new PayingCallback(holder, contextRef, tab, price, loadingDialog));
    }

    private static class PayingCallback implements JsonListener {
        private final PayPollHolder holder;
        private final WeakReference<Context> contextRef;
        private final String tab;
        private final String amount;
        private final LoadingDialog loadingDialog;

        PayingCallback(PayPollHolder holder, WeakReference<Context> contextRef,
                       String tab, String amount, LoadingDialog loadingDialog) {
            this.holder = holder;
            this.contextRef = contextRef;
            this.tab = tab;
            this.amount = amount;
            this.loadingDialog = loadingDialog;
        }

        @Override
        public void onLoad(JSONObject jo) {
            try {
                // optString turns a numeric 0 status into "0" as well, so both the string and
                // number forms count as success.
                if (jo != null && "0".equals(jo.optString("status"))) {
                    if (holder != null) {
                        // The holder is notified before the event is posted and the result is
                        // shown.
                        holder.onPaySucceeded();
                    }

                    EventBus.getDefault().post(new TabParamBuilder().setType(17001));
                    showPayResult(contextRef.get(), true, tab, amount, loadingDialog, R.string.pay_video_toast_success);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            showPayResult(contextRef.get(), false, tab, amount, loadingDialog, R.string.pay_video_toast_failed);
        }

        @Override
        public void onFailed(String errStr) {
            showPayResult(contextRef.get(), false, tab, amount, loadingDialog, R.string.pay_video_toast_failed);
        }
    }

    /**
     * Fire-and-forget status query: PayStatusCallback acts only when the order looks expired and
     * ignores request failures.
     */
    public static void refreshPayStatus(String id) {
        HttpPoolManager.request(ApiConstant.getApiBase("column/paystatus"),
                ApiParams.buildParams("data", "method=post&nid=" + id),
                new PayStatusCallback());
    }

    private static final class PayStatusCallback implements JsonListener {
        @Override
        public void onLoad(JSONObject jo) {
            try {
                if (jo != null && "0".equals(jo.optString("status")) && jo.has("data")) {
                    // If data is not a JSON object this is null and the next line throws; the
                    // catch then drops the response without any message.
                    JSONObject data = jo.optJSONObject("data");
                    // Missing keys read as 0, so a data object with none of the three flags is
                    // treated like an expired order.
                    final int is_pay = data.optInt("is_pay");
                    final int is_paying = data.optInt("is_paying");
                    final int is_expire = data.optInt("is_expire");
                    // is_expire 优先级最高
                    if (is_expire == 1 || (is_pay == 0 && is_paying == 0 && is_expire == 0)) {
                        EventBus.getDefault().post(new TabParamBuilder().setType(17001));
                        showPayExpiredToast();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailed(String errStr) {
        }
    }

    /**
     * Broadcasts a type 17002 event carrying the video id and the tab the user came from.
     */
    public static void postPayEvent(String nid, String preTab) {
        EventBus.getDefault().post(new TabParamBuilder().setObj(nid).setObj1(preTab).setType(17002));
    }

    /**
     * Used by the paid-order flow: dismisses the loading dialog, and on failure logs the fail
     * display and toasts the given resource; success shows nothing more.
     */
    public static void handlePayResult(boolean isPay, String tab, String tag, LoadingDialog loadingDialog, int fail) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (!isPay) {
            KPILog.sendDisplayLog("payment_fail_toast", tab, tag, null);
            MToast.showToastMessage(fail, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Same as showPayResultWithTitle with the generic success title.
     */
    public static void showPayResult(Context context, boolean isPay,
                                     String tab, String tag, LoadingDialog loadingDialog, int failedTitleId) {
        showPayResultWithTitle(context, isPay, tab, tag, loadingDialog, failedTitleId,
                R.string.pay_video_toast_success_title);
    }

    public static void showPayResultWithTitle(Context context,
                                              boolean isPay, String tab, String tag,
                                              LoadingDialog loadingDialog,
                                              int failedTitleId, int successTitleId) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (!isPay) {
            KPILog.sendDisplayLog("payment_fail_toast", tab, tag, null);
            MToast.showToastMessage(failedTitleId, Toast.LENGTH_SHORT);
        }
        else {
            // Switch 0 means the first-purchase dialog has not been shown; it is set to 1 before
            // showing, so every later success logs payment_suc_toast and shows a long toast
            // instead.
            if (Preference.getPaySuccessDialogSwitch() == 0) {
                Preference.setPaySuccessDialogSwitch(1);
                DialogUtils.showPayVideoSuccessDialog(context, successTitleId);
                KPILog.sendDisplayLog("first_purchase_pop", tab, tag, null);
            } else {
                KPILog.sendDisplayLog("payment_suc_toast", tab, tag, null);
                MToast.showToastMessage(failedTitleId, Toast.LENGTH_LONG);
            }
        }
    }

    public static void showPayExpiredToast() {
        MToast.showToastMessage(R.string.pay_video_toast_expire, Toast.LENGTH_SHORT);
    }

    /**
     * Example: status 101010031006 gives the buy_failed text, while -1 or any other unmatched
     * status gives the generic failed message.
     */
    public static int getPayErrorResId(long status) {
        int res;
        if (status == freeItemId)
            res = R.string.pay_video_toast_buy_free_failed;
        else if (status == buyItemId)
            res = R.string.pay_video_toast_buy_failed;
        else
            res = R.string.pay_video_toast_failed;
        return res;
    }

    /**
     * Thin alias of getPayErrorResId used by both order callbacks.
     */
    public static int getPayErrorResource(long status) {
        return getPayErrorResId(status);
    }

}
