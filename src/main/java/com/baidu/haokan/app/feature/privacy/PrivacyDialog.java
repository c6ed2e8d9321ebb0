/*
 * Shows a privacy consent popup inside a SkinDialog the caller supplies, and a follow-up tips
 * dialog when the user declines. The popup's title, text, colours, button labels and accept scheme
 * come from a DialogActionModel. The dialog framework calls createView, which fills the dialog
 * window and wires the close, agree and disagree views to onClick. Agreeing runs the configured
 * scheme and restarts home popups, orientation handling and statistics. Declining only sets the
 * disagreed flag and dismisses; the dismiss listener then reads that flag and opens showCloseTips,
 * which builds a second AlertDialog from the JSON in config.getExt().
 */
package com.baidu.haokan.app.feature.privacy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.haokan.ActivityTracker;
import com.baidu.haokan.activity.WebViewActivity;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.context.ScreenInfo;
import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.skin.resources.SkinChangeListener;
import com.baidu.haokan.app.feature.skin.views.SkinDialog;
import com.baidu.haokan.app.hkvideoplayer.utils.OrientationManager;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.reporting.StatisticsReporter;
import com.baidu.haokan.framework.widget.base.MTextView;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.widget.URLSpanNoUnderline;
import com.baidu.haokan.widget.dialog.DialogActionModel;
import com.baidu.haokan.widget.dialog.DialogCallback;
import com.baidu.haokan.widget.dialog.DialogShowHelper;
import com.baidu.haokan.widget.dialog.GuideDialogContentProvider;
import com.baidu.haokan.widget.dialog.PopupDialogHelper;
import com.baidu.haokan.widget.dialog.event.DialogManager;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.ubc.UbcAppLifecycle;
import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;
import com.lorvidor.elvetor.R;

import org.json.JSONObject;

public class PrivacyDialog implements View.OnClickListener, GuideDialogContentProvider {
    public transient /* synthetic */ FieldHolder $fh;
    public TextView agreeButton;
    public SkinDialog skinDialog;
    public TextView titleView;
    public ImageView closeImage;
    public TextView messageView;
    public DialogActionModel config;
    public TextView disagreeButton;
    public PopupDialogHelper.ShowAction listener;
    public RelativeLayout dialogParent;
    public View rootView;
    public View dividerLine;
    public Context mContext;
    /**
     * Explicit window height in pixels; zero or below means both dialogs use 80% of the screen
     * height instead.
     */
    public int height;
    /**
     * Set by onClick on close or disagree and read by the dismiss listener, so the tips dialog
     * only follows a decline, not an agree.
     */
    public boolean disagreed;
    /**
     * The tab and tag values are passed unchanged to every KPILog call as context for display and
     * click logs.
     */
    public String tab;
    public String tag;
    public DialogCallback callback;

    @Override
    public Object getModelObject() {
        // Hands the same DialogActionModel back to the framework, which later passes it into
        // createView.
        return getConfig();
    }

    public PrivacyDialog(Context context, int h, DialogActionModel config, String tab, String tag, PopupDialogHelper.ShowAction listener, DialogCallback callback) {
        this.disagreed = false;
        this.mContext = context;
        this.height = h;
        this.config = config;
        this.tab = tab;
        this.tag = tag;
        this.listener = listener;
        this.callback = callback;
    }

    /**
     * Stays true until PrivacyManager.isClicked reports true.
     */
    public static boolean shouldShow() {
        return !PrivacyManager.isClicked();
    }

    @Override
    public View createView(SkinDialog dialog, Object object) {
        // The object must be a DialogActionModel or the cast throws; the result is always null
        // because showDialog builds the content directly in the dialog window.
        return showDialog(dialog, (DialogActionModel) object);
    }

    public DialogActionModel getConfig() {
        return config;
    }

    /**
     * 弹窗显示
     * @param dialog
     * @param config
     * @return
     */
    public View showDialog(SkinDialog dialog, DialogActionModel config) {
        // For a non-Activity context, or one that is finishing, nothing is set up and the dialog
        // keeps whatever content it had.
        if (mContext instanceof Activity) {
            if (mContext == null || ((Activity) mContext).isFinishing()) {
                return null;
            }
            this.skinDialog = dialog;
            // Back-press cancel is off, so the popup closes only through dismiss, which the button
            // handlers call; outside touches follow the config.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(config.isCanTouchOutside());
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The layout must be set before the findViewById calls below, which look up views in
            // this window.
            dialogWindow.setContentView(R.layout.view_privaty_dialog);
            closeImage = (ImageView) dialogWindow.findViewById(R.id.close_image);
            titleView = (TextView) dialogWindow.findViewById(R.id.view_dialog_title);
            messageView = (TextView) dialogWindow.findViewById(R.id.view_dialog_message);
            agreeButton = (TextView) dialogWindow.findViewById(R.id.view_dialog_right);
            disagreeButton = (TextView) dialogWindow.findViewById(R.id.view_dialog_left);
            dialogParent = (RelativeLayout) dialogWindow.findViewById(R.id.dialog_parent);
            rootView = dialogWindow.findViewById(R.id.root_view);
            dividerLine = dialogWindow.findViewById(R.id.v_deviding_line);

            dialogWindow.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Width is 70% of the screen, e.g. 1080 px wide gives 756 px; the height is the
            // constructor value when positive, else 80% of screen height, e.g. 2400 gives 1920.
            lp.width = (int) (ScreenInfo.getScreenWidth(mContext) * 0.7);
            if (this.height > 0) {
                lp.height = this.height;
            } else {
                lp.height = (int) (ScreenInfo.getScreenHeight(mContext) * 0.8);
            }
            dialogWindow.setAttributes(lp);

            closeImage.setOnClickListener(this);
            agreeButton.setOnClickListener(this);
            disagreeButton.setOnClickListener(this);
            // The chained setters need the views found above, and each returns early when its view
            // is null. The content swaps each literal backslash-n pair for a real newline, which
            // setHtmlText then turns into a line break.
            setButtonText(agreeButton, config.getRightButtonText()).setButtonText(disagreeButton, config.getLeftButtonText())
                    .setDialogBackgroundColor(config.getBackgroundColor())
                    .setMessageColor(config.getContentColor())
                    .setTitleColor(config.getTitleColor())
                    .setTitle(config.getTitle())
                    .setContent(config.getContent().replace("\\n", "\n"));

            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // On each show, logs the display, then asks the MSA identifier SDK for the
                    // OAID and reports it inside a JSON object; any exception in that callback,
                    // such as a null supplier, is only printed.
                    KPILog.sendDisplayLog("privacy_pop", tab, tag, null);
                    if (mContext != null) {
                        MdidSdkHelper.InitSdk(mContext, true, new IIdentifierListener() {
                            @Override
                            public void OnSupport(boolean b, IdSupplier idSupplier) {
                                try {
                                    JSONObject object = new JSONObject();
                                    object.put("oaid", idSupplier.getOAID());
                                    UbcAppLifecycle.reportEvent("1716", null, "", object);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Clears the current-dialog state in both DialogManager classes, so later
                    // popups are not blocked by this one.
                    com.baidu.haokan.widget.dialog.DialogManager.clearIfDialog(skinDialog);
                    DialogManager.getInstance().setCurrentDialog(null);
                    if (callback != null) {
                        callback.onDialogDismiss();
                    }
                    // A decline opens the tips dialog only after this dialog has fully closed.
                    if (disagreed) {
                        showCloseTips();
                    }
                }
            });
            dialog.setSkinListener(new SkinChangeListener() {
                @Override
                public void changeSkin(boolean isDarkModel) {
                    // Reapplies the skin resources whenever the skin changes while the dialog is
                    // alive; the night-mode check below covers a dialog created while night mode
                    // is already on.
                    fixDarkMode();
                }
            });
            if (SkinManager.getInstance().isNightMode()) {
                fixDarkMode();
            }
        }
        return null;
    }

    /**
     * Each view gets its background, image or text colour through SkinViewUtils from the named
     * resources, which override the colours from the config. All views must already be found by
     * showDialog.
     */
    public void fixDarkMode() {
        SkinViewUtils.setBackground(mContext, dialogParent, R.drawable.custom_dialog_bg);
        SkinViewUtils.setImageResource2(mContext, closeImage, R.drawable.image_32);
        SkinViewUtils.setTextColor2(mContext, titleView, R.color.color_tx2);
        SkinViewUtils.setTextColor2(mContext, messageView, R.color.color_tx4);
        SkinViewUtils.setBackgroundColor(mContext, dividerLine, R.color.color_li2);
        SkinViewUtils.setTextColor2(mContext, disagreeButton, R.color.color_tx2);
        SkinViewUtils.setTextColor2(mContext, agreeButton, R.color.color_tx9);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The close image and the left button both count as a decline.
        if (i == R.id.close_image || i == R.id.view_dialog_left) {
            disagreed = true;
            KPILog.sendCommonPackLog("disagree_clk", "privacy_pop", tab, tag, null);
            dismiss();
        } else if (i == R.id.view_dialog_right) {
            KPILog.sendCommonPackLog("agree_clk", "privacy_pop", tab, tag, null);
            agree();
        }
    }

    /**
     * 点击确定后, 执行scheme跳转
     */
    private void agree() {
        // Order: the caller's action runs first, then the scheme from the config opens with this
        // context, home popups are re-enabled, the dialog closes, and the pending popup list is
        // posted according to the config.
        if (listener != null) {
            listener.onAction();
        }
        AutoPlayHelper.isDialogShowing = false;
        SchemeBuilder builder = new SchemeBuilder(config.getScheme());
        builder.handle(mContext);
        DialogManager.getInstance().showHomePopup(true);
        dismiss();
        DialogShowHelper.postDialogEvent(config.isExecutePopupList());
        // Orientation handling and statistics reporting are turned back on only once the user
        // agrees.
        OrientationManager.enable();
        StatisticsReporter.start();
    }

    public void showCloseTips() {
        String titleText = "", contentText = "", leftText = "", rightText = "";

        // The ext string holds the tips dialog's JSON; when it is empty, declining just closes the
        // popup with no follow-up.
        String jsonObject = config.getExt();

        if (TextUtils.isEmpty(jsonObject)) {
            return;
        } else {
            View backView;
            AlertDialog dialog1 = new AlertDialog.Builder(mContext).setCancelable(false).create();
            // The dialog is shown before its window content is replaced, because AlertDialog
            // installs its own content when first shown and a later setContentView overrides it.
            dialog1.show();
            // Marks a dialog as showing; both tips buttons reset this flag, the accept button
            // through agree.
            AutoPlayHelper.isDialogShowing = true;
            dialog1.setCanceledOnTouchOutside(false);
            View s = LayoutInflater.from(mContext).inflate(R.layout.privacy_close_tips_dialog, null);

            Window dialogWindow1 = dialog1.getWindow();
            dialogWindow1.setGravity(Gravity.CENTER);

            WindowManager.LayoutParams lp = dialogWindow1.getAttributes();
            lp.width = (int) (ScreenInfo.getScreenWidth(mContext) * 0.7);
            if (this.height > 0) {
                lp.height = this.height;
            } else {
                lp.height = (int) (ScreenInfo.getScreenHeight(mContext) * 0.8);
            }

            dialogWindow1.setAttributes(lp);
            dialogWindow1.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogWindow1.setContentView(s);

            // Keys missing from the JSON give empty strings from optString; if parsing fails, all
            // four texts stay empty.
            try {
                JSONObject json = new JSONObject(jsonObject);
                titleText = json.optString("title");
                contentText = json.optString("content");
                leftText = json.optString("left_button_text");
                rightText = json.optString("right_button_text");
            } catch (Exception e) {
                e.printStackTrace();
            }

            backView = s.findViewById(R.id.back_view);
            final MTextView titleView = (MTextView) s.findViewById(R.id.title);
            titleView.setText(titleText);
            final MTextView messageView = (MTextView) s.findViewById(R.id.content);
            // The content goes through the same newline and HTML link handling as the main popup
            // message.
            setHtmlText(contentText.replace("\\n", "\n"), messageView);
            final MTextView leftButton = (MTextView) s.findViewById(R.id.back_to_privacy_dialog);
            // The view with id back_to_privacy_dialog shows right_button_text and accepts, going
            // through agree just like the main agree button.
            leftButton.setText(rightText);

            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog1.dismiss();
                    KPILog.sendCommonPackLog("agree_clk", "privacy_pop_again", tab, tag, null);
                    agree();
                }
            });

            final MTextView rightButton = (MTextView) s.findViewById(R.id.no_thanks);
            // The view with id no_thanks shows left_button_text and is the final refusal.
            rightButton.setText(leftText);
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AutoPlayHelper.isDialogShowing = false;
                    KPILog.sendCommonPackLog("think_clk", "privacy_pop_again", tab, tag, null);
                    dialog1.dismiss();
                    // A final refusal finishes the tracked HomeActivity, when one exists, and
                    // drops all queued dialogs from DialogManager.
                    if (ActivityTracker.hasHomeActivity()) {
                        HomeActivity activity = ActivityTracker.getHomeActivity();
                        if (activity != null) {
                            activity.finish();
                        }
                    }
                    DialogManager.getInstance().clearItems();
                }
            });

            KPILog.sendDisplayLog("privacy_pop_again", tab, tag, null);
            //适配：夜间模式
            if (SkinManager.getInstance().isNightMode()) {
                SkinViewUtils.setBackground(mContext, backView, R.drawable.custom_dialog_bg);
                SkinViewUtils.setTextColor2(mContext, titleView, R.color.color_tx2);
                SkinViewUtils.setTextColor2(mContext, messageView, R.color.color_tx2);
                SkinViewUtils.setTextColor2(mContext, leftButton, R.color.color_tx9);
                SkinViewUtils.setBackground(mContext, leftButton, R.drawable.bg_custom_dialog_bottom_right_btn);
                SkinViewUtils.setTextColor2(mContext, rightButton, R.color.color_tx2);
                SkinViewUtils.setBackground(mContext, rightButton, R.drawable.bg_custom_dialog_bottom_left_btn);
            }
        }
    }

    /**
     * skinDialog is only set by showDialog, so calling this before createView does nothing.
     */
    public void dismiss() {
        if (skinDialog == null) {
            return;
        }
        skinDialog.dismiss();
    }

    public PrivacyDialog setButtonText(TextView view, String buttonText) {
        // A null or empty label leaves the text from the layout in place.
        if (view != null && !TextUtils.isEmpty(buttonText)) {
            view.setText(buttonText);
        }
        return this;
    }

    /**
     * 设置标题文字
     *
     * @param title
     */
    public PrivacyDialog setTitle(String title) {
        if (titleView == null) {
            return this;
        }
        // An empty title hides the title view completely rather than leaving a blank row.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        return this;
    }

    /**
     * 设置标题颜色
     *
     * @param colorString
     */
    public PrivacyDialog setTitleColor(String colorString) {
        try {
            if (titleView == null) {
                return this;
            }
            // Color.parseColor throws on an unrecognised string; the catch below swallows it, so a
            // bad value leaves the colour from the layout.
            if (colorString != null && colorString.length() != 0) {
                titleView.setTextColor(Color.parseColor(colorString));
            }
        } catch (Exception e) {
        }
        return this;
    }

    /**
     * 设置文本颜色
     *
     * @param colorString
     */
    public PrivacyDialog setMessageColor(String colorString) {
        try {
            if (messageView == null) {
                return this;
            }
            // Same rule as the title: empty keeps the layout colour, and an unparseable string is
            // ignored.
            if (colorString != null && colorString.length() != 0) {
                messageView.setTextColor(Color.parseColor(colorString));
            }
        } catch (Exception e) {
        }
        return this;
    }

    /**
     * 设置弹窗背景颜色
     *
     * @param backgroundColor
     */
    public PrivacyDialog setDialogBackgroundColor(String backgroundColor) {
        try {
            if (dialogParent == null) {
                return this;
            }
            if (backgroundColor != null && backgroundColor.length() != 0) {
                // The cast needs the dialog_parent background to be a GradientDrawable; any other
                // drawable throws, and the catch leaves the background as it was.
                GradientDrawable bk = (GradientDrawable) dialogParent.getBackground();
                bk.setColor(Color.parseColor(backgroundColor));
            }
        } catch (Exception e) {
        }
        return this;
    }

    /**
     * 设置提示文字内容
     *
     * @param message
     */
    public PrivacyDialog setContent(String message) {
        if (messageView == null) {
            return this;
        }
        // An empty message hides the view; the plain text is then replaced by the HTML-parsed
        // version.
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        messageView.setText(message);
        setHtmlText(message, messageView);
        return this;
    }

    public void setHtmlText(String message, TextView view) {
        // Newlines become br tags so Html.fromHtml keeps line breaks, and each run of four spaces
        // becomes one full-width space, which HTML parsing would otherwise collapse.
        Spanned result = Html.fromHtml(message.replace("\n", "<br>").replace("    ", "　"));
        view.setText(result);
        //加下面一行,否则点击去不了
        view.setMovementMethod(LinkMovementMethod.getInstance());
        //去掉下划线
        Spannable spannable = (Spannable) view.getText();
        URLSpan[] urls = spannable.getSpans(0, spannable.length(), URLSpan.class);
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(result);
        // clearSpans drops every span the builder copied from the parsed HTML, so the final text
        // carries only the link and colour spans added in the loop.
        spannableBuilder.clearSpans();
        for (URLSpan span : urls) {
            int flag = spannableBuilder.getSpanFlags(span);
            final String url = span.getURL();
            // Each HTML link is replaced over the same range by a span that opens the URL in
            // WebViewActivity, with no back-to-home step, instead of the default URL handling.
            spannableBuilder.setSpan(new URLSpanNoUnderline(mContext, url) {
                @Override
                public void onClick(View widget) {
                    WebViewActivity.startNoBackToHome(mContext, url, "");
                }
            }, spannable.getSpanStart(span), spannable.getSpanEnd(span), flag);
            // Gives the link text a fixed link colour in place of the default link styling.
            spannableBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#5186CA")), spannable.getSpanStart(span), spannable.getSpanEnd(span), flag);
            spannableBuilder.removeSpan(span);
        }
        view.setText(spannableBuilder);
        // A transparent highlight stops the TextView from painting a coloured box over a link when
        // it is tapped.
        view.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
    }
}
