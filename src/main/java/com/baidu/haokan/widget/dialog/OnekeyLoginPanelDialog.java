/*
 * Builds and runs a one-click login panel that slides up from the bottom of a dialog handed in by
 * the dialog framework through createView. showPanel sets up the window, inflates the layout,
 * finds the views, fills them through bindData and sends their clicks to onClick. bindData must
 * run before any login tap, because it loads the sign that onOneKeyLogin passes to the login call.
 * Once shown, the panel logs a display event and starts an auto-dismiss countdown, which a tap on
 * an agreement link cancels. Closing, switching to another login, or finishing or cancelling
 * one-click login each log, call the optional hider and dismiss the dialog; dismissal then tells
 * the callback and posts the next popup event.
 */
package com.baidu.haokan.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.haokan.activity.WebViewActivity;
import com.baidu.haokan.app.context.ImageUtils2;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.app.feature.skin.resources.SkinChangeListener;
import com.baidu.haokan.app.feature.skin.views.SkinDialog;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.login.ILoginListener;
import com.baidu.haokan.external.login.LoginManager;
import com.baidu.haokan.external.login.OneKeyLoginPrefs;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.widget.MyImageView;
import com.lorvidor.elvetor.R;

import java.lang.ref.WeakReference;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一键登录弹层对话框
 */

public class OnekeyLoginPanelDialog implements View.OnClickListener,
        GuideDialogContentProvider {

    /**
     * Must be an Activity for showPanel to build anything; it also serves resource lookups in
     * fixDarkMode and the spans.
     */
    public Context mContext;
    public DialogActionModel config;
    public DialogCallback callback;
    /**
     * Optional hook; every dismiss path below calls hide() before dismissing when it is set.
     */
    public Hider hider;
    public LinearLayout mainLoginContainer;
    public RelativeLayout mainLoginRoot;
    public MyImageView imgClose;
    /**
     * Set in showPanel from the dialog it is given; the dismiss, login and link-click paths all
     * act on this reference.
     */
    public AutoDismissDialog panel;
    public RelativeLayout closePart;
    public TextView phoneNumText;
    public TextView tvAgreement;
    public TextView tvLogin;
    public TextView tvOtherLogin;
    public TextView titleText;
    /**
     * Loaded from OneKeyLoginPrefs in bindData and passed unchanged to
     * LoginManager.loadOneKeyLogin.
     */
    public String sign = "";
    public String num = "";
    /**
     * Picks the operator agreement key in bindData: "CU" maps to "lt", "CT" to "dx", and any other
     * value, including this empty default, to "yd".
     */
    public String operator = "";
    /**
     * Fallback agreement JSON used when the config's ext does not parse or lacks a complete entry.
     * Each of the keys lt, dx, yd, bdyh and bdys holds a text and a link.
     */
    public String agreementStr = "{\n" +
            "\t\"lt\": {\n" +
            "\t\t\"text\": \"中国联通认证服务协议\",\n" +
            "\t\t\"link\": \"https://ms.zzx9.cn/html/oauth/protocol2.html\"\n" +
            "\t},\n" +
            "\t\"dx\": {\n" +
            "\t\t\"text\": \"天翼帐号服务与隐私协议\",\n" +
            "\t\t\"link\": \"https://e.189.cn/sdk/agreement/detail.do?hidetop=true\"\n" +
            "\t},\n" +
            "\t\"yd\": {\n" +
            "\t\t\"text\": \"中国移动认证服务协议\",\n" +
            "\t\t\"link\": \"https://wap.cmpassport.com/resources/html/contract.html\"\n" +
            "\t},\n" +
            "\t\"bdyh\": {\n" +
            "\t\t\"text\": \"示例用户协议\",\n" +
            "\t\t\"link\": \"https://passport.example/static/passpc-account/html/protocal.html\"\n" +
            "\t},\n" +
            "\t\"bdys\": {\n" +
            "\t\t\"text\": \"示例隐私权保护声明\",\n" +
            "\t\t\"link\": \"http://privacy.example/mdetail?id=288\"\n" +
            "\t}\n" +
            "}";

    /**
     * Hands the dialog framework the same config given to the constructor.
     */
    @Override
    public Object getModelObject() {
        return getConfig();
    }

    /**
     * The framework passes the model back here, and the cast assumes it is a DialogActionModel.
     */
    @Override
    public View createView(SkinDialog dialog, Object configModel) {
        return showPanel(dialog, (DialogActionModel) configModel);
    }

    public DialogActionModel getConfig() {
        return config;
    }

    /**
     * Only stores its arguments; views are looked up later, in showPanel.
     */
    public OnekeyLoginPanelDialog(Context context, DialogActionModel config, DialogCallback callback) {
        this.mContext = context;
        this.config = config;
        this.callback = callback;
    }

    /**
     * Returns null in every case, because the content is set straight onto the dialog window.
     * Nothing happens unless the context is an Activity that is not finishing.
     */
    public View showPanel(final SkinDialog dialog, final DialogActionModel config) {
        if (mContext instanceof Activity) {
            if (mContext != null && !((Activity) mContext).isFinishing()) {
                // Throws ClassCastException if the framework supplies any other SkinDialog
                // subtype.
                final AutoDismissDialog my = (AutoDismissDialog) dialog;
                panel = my;

                // Dialog.setCanceledOnTouchOutside(true) turns cancelable back on, so when the
                // config allows outside touches the back key can cancel as well.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(config.isCanTouchOutside());
                // Must come before setContentView, since Android rejects window features requested
                // after content is added.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                final Window win = dialog.getWindow();
                win.setBackgroundDrawable(new ColorDrawable(Color
                        .TRANSPARENT));
                win.setContentView(R.layout.view_onekey_login_pop);
                win.setGravity(Gravity.BOTTOM);
                win.setWindowAnimations(R.style.dialog_animation);

                // Full width, content height and bottom gravity together make the panel sit as a
                // bottom sheet.
                final WindowManager.LayoutParams lp = win.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                win.setAttributes(lp);

                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Runs on every dismissal, whether from the auto-dismiss timer, a close
                        // tap or a login result, so cleanup and the next-popup event happen once
                        // per dismiss.
                        DialogManager.clearIfDialog(panel);
                        if (callback != null) {
                            callback.onDialogDismiss();
                        }
                        DialogShowHelper.postDialogEvent(getConfig().isExecutePopupList());
                    }
                });
                mainLoginRoot = win.findViewById(R.id.main_login_root);
                mainLoginContainer = win.findViewById(R.id.main_login_container);
                closePart = win.findViewById(R.id.close_part);
                phoneNumText = win.findViewById(R.id.tv_phone_num);
                tvLogin = win.findViewById(R.id.tv_login);
                tvOtherLogin = win.findViewById(R.id.tv_other_login);
                tvAgreement = win.findViewById(R.id.tv_agreement);
                titleText = win.findViewById(R.id.login_main_title_tv);
                imgClose = win.findViewById(R.id.img_close);
                bindData(config);
                mainLoginRoot.setOnClickListener(this);
                mainLoginContainer.setOnClickListener(this);
                closePart.setOnClickListener(this);
                phoneNumText.setOnClickListener(this);
                tvLogin.setOnClickListener(this);
                tvOtherLogin.setOnClickListener(this);
                tvAgreement.setOnClickListener(this);

                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {

                        // The display log carries location and style tags, matching the click logs
                        // below.
                        List<AbstractMap.SimpleEntry<String, String>> ext = new ArrayList<>();

                        ext.add(new AbstractMap.SimpleEntry<String, String>("loc", "half_screen"));
                        ext.add(new AbstractMap.SimpleEntry<String, String>("style", "one_click_login"));
                        KPILog.sendDialogLog(config.getId(), config.getLogId(), config.getPopupName(),
                                "display"
                                , "login_panel", ext);

                        // The countdown defaults to 5 seconds; a non-empty play time replaces it,
                        // and a non-numeric one throws NumberFormatException out of onShow before
                        // the timer starts.
                        int delay = 5;
                        if (!TextUtils.isEmpty(config.getPlayTime())) {
                            delay = Integer.parseInt(config.getPlayTime());
                        }
                        panel.setDelaySeconds(delay);

                        panel.startAutoDismiss();
                    }
                });
                // The listener handles later theme switches. The check below handles a dialog that
                // opens while night mode is already on.
                my.setSkinListener(new SkinChangeListener() {
                    @Override
                    public void changeSkin(boolean isDarkMode) {
                        fixDarkMode();
                    }
                });
                if (SkinManager.getInstance().isNightMode()) {
                    fixDarkMode();
                }
            }
        }
        return null;
    }

    /**
     * Reapplies theme-dependent colors and drawables from resources. The null checks skip it when
     * the views have not been found yet, and any resource failure is swallowed.
     */
    public void fixDarkMode() {
        try {
            if (mainLoginRoot != null && mainLoginContainer != null && imgClose != null
                    && phoneNumText != null && tvOtherLogin != null && tvAgreement != null
                    && titleText != null) {
                mainLoginRoot.setBackgroundColor(mContext.getResources().getColor(R.color.custom_dialog_panel_bg_color));
                mainLoginContainer.setBackground(mContext.getResources().getDrawable(R.drawable.bg_bottom_popup));
                imgClose.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.image_32));
                phoneNumText.setTextColor(mContext.getResources().getColor(R.color.color_tx2));
                tvOtherLogin.setTextColor(mContext.getResources().getColor(R.color.color_tx4));
                tvAgreement.setTextColor(mContext.getResources().getColor(R.color.color_tx4));
                titleText.setTextColor(mContext.getResources().getColor(R.color.color_tx2));
            }
        } catch (Exception e) {

        }
    }

    /**
     * Link span for agreement text that holds the dialog through a WeakReference, so a span kept
     * by the TextView does not keep the dialog reachable.
     */
    public static class NoUnderLineSpan extends URLSpan {

        public WeakReference<OnekeyLoginPanelDialog> dialogRef;

        public String title;
        public String url;

        public NoUnderLineSpan(OnekeyLoginPanelDialog dialog, String url, String title) {
            super(url);
            this.dialogRef = new WeakReference<>(dialog);
            this.url = url;
            this.title = title;
        }

        /**
         * A span with a URL is drawn blue with no underline and the color_bg37 background. A span
         * with an empty URL is drawn gray and fake-bold instead.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            if (!TextUtils.isEmpty(url)) {
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor("#5186ca"));
                try {
                    if (dialogRef != null && dialogRef.get() != null) {
                        ds.bgColor = dialogRef.get().mContext.getResources()
                                .getColor(R.color.color_bg37);//去点击后背景
                    }
                } catch (Exception e) {

                }
            } else {
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor("#666666"));
                ds.setFakeBoldText(true);
            }
        }

        /**
         * Stops the auto-dismiss countdown before opening the page, so the panel is not closed
         * behind the user while they read it. A missing URL or a collected dialog makes the click
         * do nothing.
         */
        @Override
        public void onClick(View widget) {
            try {
                if (!TextUtils.isEmpty(url) && dialogRef.get() != null) {
                    if (dialogRef.get().panel != null) {
                        dialogRef.get().panel.cancelAutoDismiss();
                    }
                    WebViewActivity.startNoBackToHome(dialogRef.get().mContext, url, title);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * 手动隐藏引导弹层
     */
    public interface Hider {
        void hide();
    }

    /**
     * Also loads the sign and phone number from preferences for the login call.
     */
    private void bindData(DialogActionModel config) {
        titleText.setText(config.getTitle());
        sign = OneKeyLoginPrefs.getOneKeyLoginSign();
        num = OneKeyLoginPrefs.getOneKeyLoginNum();
        phoneNumText.setText(num);
        String type;
        if ("CU".equals(operator)) {
            type = "lt";
        } else if ("CT".equals(operator)) {
            type = "dx";
        } else {
            type = "yd";
        }
        // Tries the server-provided ext first and falls back to the built-in agreementStr only
        // when that returns false.
        if (!setDisclaimersMessage(config.getExt(), type)) {
            setDisclaimersMessage(agreementStr, type);
        }
    }

    /**
     * The fast-double-click check drops repeated taps so only one login request starts.
     */
    private void onOneKeyLogin() {
        if (ImageUtils2.isFastDoubleClick()) {
            return;
        }
        EventBus.getDefault().post(new TabParamBuilder().setType(15080));
        MToast.showToastMessage("正在登录中");

        List<AbstractMap.SimpleEntry<String, String>> ext = new ArrayList<>();
        ext.add(new AbstractMap.SimpleEntry<String, String>("type", "one_click_login"));
        ext.add(new AbstractMap.SimpleEntry<String, String>("style", "one_click_login"));
        ext.add(new AbstractMap.SimpleEntry<String, String>("loc", "half_screen"));
        KPILog.sendCommonPackLog("click",
                "login_clk", "", "", ext);
        // Success and cancel both hide and dismiss the panel, but only success sends the success
        // log.
        LoginManager.loadOneKeyLogin(mContext, sign, new ILoginListener() {
            @Override
            public void onSuccess() {
                if (hider != null) {
                    hider.hide();
                }
                if (panel != null && panel.isShowing()) {
                    panel.dismiss();
                }

                KPILog.sendOneKeyLoginSuccess(
                        "one_click_login", "half_screen");
            }

            @Override
            public void onCancel() {
                if (hider != null) {
                    hider.hide();
                }
                if (panel != null && panel.isShowing()) {
                    panel.dismiss();
                }
            }
        });
    }

    /**
     * Returns true only after setting the agreement text. It returns false when the JSON does not
     * parse, when the type, bdyh or bdys object is missing (getJSONObject throws), or when any of
     * the six text and link values is empty.
     */
    private boolean setDisclaimersMessage(String agreement, String type) {
        try {
            JSONObject json = new JSONObject(agreement);
            JSONObject operatorObject = json.getJSONObject(type);
            JSONObject ourObject = json.getJSONObject("bdyh");
            JSONObject ourPrivacy = json.getJSONObject("bdys");
            if (operatorObject != null && ourObject != null && ourPrivacy != null) {
                String operatorText = operatorObject.optString("text", "");
                String ourText = ourObject.optString("text", "");
                String ourPrivacyText = ourPrivacy.optString("text", "");
                String operatorLink = operatorObject.optString("link", "");
                String ourLink = ourObject.optString("link", "");
                String ourPrivacyLink = ourPrivacy.optString("link", "");
                if (!TextUtils.isEmpty(operatorText) && !TextUtils.isEmpty(ourText)
                        && !TextUtils.isEmpty(ourPrivacyText) && !TextUtils.isEmpty(operatorLink)
                        && !TextUtils.isEmpty(ourLink) && !TextUtils.isEmpty(ourPrivacyLink)) {
                    SpannableString msp = null;
                    // The prefix is 8 characters (7 Chinese characters plus a space), so
                    // operatorText starts at 8. With a 10-character operator text, for example,
                    // its span covers 8 to 18.
                    String Str = "登录即代表同意 " + operatorText + "、" + ourText + " 及 " + ourPrivacyText;
                    msp = new SpannableString(Str);
                    int startOperator = Str.indexOf(operatorText);
                    int endOperator = Str.indexOf(operatorText) + operatorText.length();
                    // The prefix is never empty, so a found title always has an index above 0, and
                    // -1 (not found) skips the span. indexOf links only the first place each title
                    // appears.
                    if (startOperator > 0) {
                        msp.setSpan(new NoUnderLineSpan(OnekeyLoginPanelDialog.this, operatorLink, operatorText)
                                , startOperator, endOperator, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    int startOur = Str.indexOf(ourText);
                    int endOur = Str.indexOf(ourText) + ourText.length();
                    if (startOur > 0) {
                        msp.setSpan(new NoUnderLineSpan(OnekeyLoginPanelDialog.this, ourLink, ourText)
                                , startOur, endOur, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    int startOurPrivacy = Str.indexOf(ourPrivacyText);
                    int endOurPrivacy = Str.indexOf(ourPrivacyText) + ourPrivacyText.length();
                    if (startOurPrivacy > 0) {
                        msp.setSpan(new NoUnderLineSpan(OnekeyLoginPanelDialog.this, ourPrivacyLink, ourPrivacyText)
                                , startOurPrivacy, endOurPrivacy, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    tvAgreement.setText(msp);
                    // Without LinkMovementMethod the TextView would not send taps to the spans'
                    // onClick.
                    tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
                    return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * No case handles main_login_container, tv_phone_num or tv_agreement, so clicks on them do
     * nothing here; agreement links are handled by their spans.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Taps on the backdrop close the panel only when the config allows outside touches;
            // otherwise they are ignored.
            case R.id.main_login_root:
                if (config != null && config.isCanTouchOutside()) {
                    closeLog();
                    if (hider != null) {
                        hider.hide();
                    }
                    if (panel != null && panel.isShowing()) {
                        panel.dismiss();
                    }
                }
                break;
            case R.id.close_part:
                closeLog();
                if (hider != null) {
                    hider.hide();
                }
                if (panel != null && panel.isShowing()) {
                    panel.dismiss();
                }
                break;
            case R.id.tv_login:
                onOneKeyLogin();
                break;
            case R.id.tv_other_login:
                // The SMS login opens before this panel is dismissed, and the click is logged as
                // "other_login".
                LoginManager.openSMSLogin(mContext);

                List<AbstractMap.SimpleEntry<String, String>> ext = new ArrayList<>();
                ext.add(new AbstractMap.SimpleEntry<String, String>("type", "other_login"));
                ext.add(new AbstractMap.SimpleEntry<String, String>("style", "one_click_login"));
                ext.add(new AbstractMap.SimpleEntry<String, String>("loc", "half_screen"));
                KPILog.sendCommonPackLog("click",
                        "login_clk", "", "", ext);
                if (hider != null) {
                    hider.hide();
                }
                if (panel != null && panel.isShowing()) {
                    panel.dismiss();
                }
                break;
        }
    }

    /**
     * Uses the event name "login_close", and is shared by the backdrop and close-button paths.
     */
    private void closeLog() {
        List<AbstractMap.SimpleEntry<String, String>> ext = new ArrayList<>();
        ext.add(new AbstractMap.SimpleEntry<String, String>("type", "one_click_login"));
        ext.add(new AbstractMap.SimpleEntry<String, String>("style", "one_click_login"));
        ext.add(new AbstractMap.SimpleEntry<String, String>("loc", "half_screen"));
        KPILog.sendCommonPackLog("click",
                "login_close", "", "", ext);
    }

}
