/*
 * Builds the share panel's token sharing, keyed by integer share-type codes that containerIds maps
 * to panel container views. bindShareButtons hides the containers listed in the entity's hideitems
 * and rewires the ones in toastorder so a tap calls requestOrderToken. That method fetches a token
 * from the server and, on success, shows an OrderDialog. The helper's dialog field carries the
 * share panel from the request to the dialog's confirm button, which closes the panel, copies the
 * token text and launches the app chosen by the type code; dismissing the token dialog clears the
 * field.
 */
package com.baidu.haokan.external.share.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.baidu.fc.devkit.ClipboardHelper;
import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.share.ShareDialog;
import com.baidu.haokan.external.share.ShareEntity;
import com.baidu.haokan.framework.manager.ActivityRecord;
import com.baidu.haokan.framework.manager.ActivityStack;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.rm.utils.ActivityUtils;
import com.lorvidor.elvetor.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareOrderHelper {
    public static ShareOrderHelper instance;
    /**
     * Share-type code to container view id; SparseIntArray.get returns 0 for a code with no entry.
     */
    public SparseIntArray containerIds;
    /**
     * Share panel of the latest successful token request, read by OrderDialog's confirm button to
     * close it; set to null again when the token dialog is dismissed.
     */
    public ShareDialog dialog;

    private ShareOrderHelper() {
        containerIds = new SparseIntArray();
        containerIds.put(1, R.id.sina_container);
        containerIds.put(2, R.id.weixin_container);
        containerIds.put(3, R.id.timeline_container);
        containerIds.put(5, R.id.qq_container);
        containerIds.put(6, R.id.qzone_container);
        containerIds.put(7, R.id.baiduhi_container);
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building a helper.
     */
    public static ShareOrderHelper getInstance() {
        if (instance == null)
            synchronized (ShareOrderHelper.class) {
                if (instance == null)
                    instance = new ShareOrderHelper();
            }
        return instance;
    }

    /**
     * 按 hideitems 隐藏分享面板中的入口，按 toastorder 为入口绑定口令分享
     */
    public void bindShareButtons(Context context, final ShareEntity entity, final ShareDialog dialog) {
        // Empty defaults make both blocks below skip when entity is null or a field is blank.
        String hideItems = "";
        String toastOrder = "";
        if (entity != null && !TextUtils.isEmpty(entity.hideitems)) {
            hideItems = entity.hideitems;
        }
        if (entity != null && !TextUtils.isEmpty(entity.toastorder)) {
            toastOrder = entity.toastorder;
        }
        if (!TextUtils.isEmpty(hideItems)) {
            try {
                // hideitems is a comma-separated list of type codes, e.g. "1,7" hides the
                // containers mapped from 1 and 7; an item that is not a number throws, and the
                // catch ends the loop, so later items stay visible.
                String[] items = hideItems.split(",");
                for (int i = 0; i < items.length; i++) {
                    int val = Integer.valueOf(items[i]);
                    int resId = containerIds.get(val);
                    dialog.getContentView().findViewById(resId).setVisibility(View.GONE);
                }
            } catch (Exception ex) {

            }
        }

        if (!TextUtils.isEmpty(toastOrder)) {
            try {
                String[] items = toastOrder.split(",");
                for (int i = 0; i < items.length; i++) {
                    // split keeps inner empty items such as the middle one in "2,,3", so they are
                    // skipped here rather than parsed.
                    if (!TextUtils.isEmpty(items[i])) {
                        final int val = Integer.valueOf(items[i]);
                        int resId = containerIds.get(val);
                        // Replaces the container's existing click listener, so a tap requests a
                        // token instead of running the panel's normal share for that type.
                        dialog.getContentView().findViewById(resId).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                requestOrderToken(entity, context, val, dialog);
                            }
                        });
                    }
                }
            } catch (Exception ex) {

            }
        }
    }


    /**
     * 在分享面板点击口令分享时请求口令，拿到口令后展示口令弹框
     */
    private void requestOrderToken(final ShareEntity entity, final Context context, final int type, final ShareDialog dialog) {
        // Both stay empty if orderprameter is missing or not valid JSON, and the request is still
        // sent with empty values.
        String setId = "";
        String url = "";
        if (entity != null && !TextUtils.isEmpty(entity.orderprameter)) {
            String params = entity.orderprameter;
            try {
                JSONObject jsonObject = new JSONObject(params);
                setId = jsonObject.optString("activity_id");
                url = jsonObject.optString("url");
            } catch (Exception e) {

            }
        }
        HashMap<String, String> params = new HashMap<>();
        // The request sends one form-style string under key "data"; activity_id goes in raw and
        // url is URL-encoded, e.g. id 12 and url "a b" give "activity_id=12&url=a+b".
        StringBuilder builder = new StringBuilder();
        builder.append("activity_id=");
        builder.append(setId);
        try {
            builder.append("&url=");
            builder.append(URLEncoder.encode(url, "utf-8"));

        } catch (UnsupportedEncodingException e) {
        }
        params.put("data", builder.toString());
        final String finalUrl = url;
        HttpPoolManager.get(ApiConstant.getApiBase(ApiConstant.API_GET_TOKEN), params, new JsonListener() {
            @Override
            public void onLoad(JSONObject json) {
                // Only status 0 with a non-empty data.token opens the dialog; any other response,
                // like onFailed, does nothing.
                if (json == null) {
                    return;
                }
                if (json != null && json.optInt("status") == 0) {
                    JSONObject jsonObject = json.optJSONObject("data");
                    if (jsonObject != null) {
                        String token = jsonObject.optString("token");
                        if (!TextUtils.isEmpty(token)) {
                            // Saved before the dialog exists so the confirm button can close this
                            // share panel.
                            ShareOrderHelper.this.dialog = dialog;
                            OrderDialog orderDialog = null;
                            // A Dialog needs an Activity context, so a non-Activity context falls
                            // back to the activity on top of the stack; with neither, nothing is
                            // shown.
                            if (context != null && context instanceof Activity) {
                                orderDialog = new OrderDialog(context, entity, token, type, finalUrl);
                            } else {
                                ActivityRecord topActivity = ActivityStack.getInstance().getTopActivity();
                                if (topActivity != null) {
                                    ShareOrderHelper.this.dialog = dialog;
                                    orderDialog = new OrderDialog((Context) topActivity, entity, token, type, finalUrl);
                                }
                            }
                            if (orderDialog == null)
                                return;
                            // Runs for every close, whichever button or an outside touch caused
                            // it.
                            orderDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    ShareOrderHelper.this.dialog = null;
                                }
                            });
                            orderDialog.show();
                            KPILog.sendOrderBackLog("display", "hk_password_pop", finalUrl, entity.source);
                        }
                    }
                }

            }

            @Override
            public void onFailed(String errMsg) {

            }
        });
    }



    /******************************************************************************************************
     *
     *
     *    口令分享 弹框内部类
     */


    public class OrderDialog extends Dialog {
        public String token;
        public String url;
        public Context context;
        public ShareEntity shareEntity;
        public View leftButton;
        public View rightButton;
        /**
         * Share-type code from the tapped container; decides which app the confirm button opens.
         */
        public int type = 0;

        public OrderDialog(Context context, ShareEntity entity, String token, int type, String url) {
            super(context);
            this.context = context;
            this.shareEntity = entity;
            this.token = token;

            this.type = type;
            this.url = url;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The no-title feature must be requested before setContentView, which is why it comes
            // first here.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // If inflation or populateOrderText throws, the dialog still shows, but its buttons
            // may have no listeners.
            try {
                setContentView(R.layout.layout_dialog_order);
                setCanceledOnTouchOutside(true);
                populateOrderText();
            } catch (Exception ex) {

            }
        }

        private void populateOrderText() {
            String orderText = "";
            // order_content is the text template; a parse failure leaves it empty, so the dialog
            // then shows just the token.
            if (shareEntity != null && !TextUtils.isEmpty(shareEntity.orderprameter)) {
                String params = shareEntity.orderprameter;
                try {
                    JSONObject jsonObject = new JSONObject(params);
                    orderText = jsonObject.optString("order_content");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Each "__TOKEN__" is replaced by the token; without the placeholder the token is
            // appended, e.g. template "code:" and token "X9" give "code:X9".
            if (orderText.contains("__TOKEN__"))
                orderText = orderText.replace("__TOKEN__", token);
            else
                orderText = orderText + token;
            final String finalOrderText = orderText;
            TextView textView = (TextView) findViewById(R.id.order_text);
            if (textView != null) {
                textView.setText(finalOrderText);
            }
            // The left button only closes the dialog and logs the "no_share_click" event.
            leftButton = findViewById(R.id.dialog_button_left);
            rightButton = findViewById(R.id.dialog_button_right);
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    KPILog.sendOrderBackLog("no_share_click", "hk_password_pop", url, shareEntity
                            .source);
                }
            });
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // Also closes the share panel stored on the helper, so both layers go away
                    // before the other app opens.
                    if (ShareOrderHelper.this.dialog != null) {
                        ShareOrderHelper.this.dialog.dismiss();
                    }

                    // Without a context there is no clipboard or package manager, so nothing is
                    // copied or logged.
                    if (context == null)
                        return;


                    // The text is copied before launching so the user can paste it in the target
                    // app.
                    ClipboardHelper.getClipboard(context).setText(finalOrderText);
                    try {
                        Intent intent = new Intent();
                        // Codes 1 and 7 each have their own package, 2 and 3 share one, and 4 to 6
                        // share another; when the package has no launch intent a toast says the
                        // app is not installed. Other codes leave the empty Intent built above.
                        if (type == 1) {
                            intent = context.getPackageManager().getLaunchIntentForPackage("com.sina.weibo");
                            if (intent == null) {
                                MToast.showToastMessage(R.string.not_installed_weibo);
                            }
                        } else if (type == 2 || type == 3) {
                            intent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                            if (intent == null) {
                                MToast.showToastMessage(R.string.not_installed_weixin);
                            }
                        } else if (type == 4 || type == 5 || type == 6) {
                            intent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq");
                            if (intent == null) {
                                MToast.showToastMessage(R.string.not_installed_qq);
                            }
                        } else if (type == 7) {
                            intent = context.getPackageManager().getLaunchIntentForPackage("com.baidu.hi");
                            if (intent == null) {
                                MToast.showToastMessage(R.string.not_installed_baiduhi);
                            }
                        }

                        ActivityUtils.startActivitySafely(context, intent);

                    } catch (Exception ex) {

                    }
                    // Logged after the launch attempt, whether or not the app was found or the
                    // attempt threw.
                    KPILog.sendOrderBackLog("go_paste_click", "hk_password_pop", url, shareEntity
                            .source);

                }
            });
        }
    }


}
