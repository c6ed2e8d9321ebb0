/*
 * Shows an alert-style dialog as a transparent, untitled Activity instead of a Dialog window. A
 * caller fills a Builder and calls its show method. That method parks the Builder in a static map
 * under a token, puts the token in the launch Intent and starts the activity. onCreate takes the
 * Builder back out of the map by that token and finishes at once if there is none. Views are found
 * by resource name through ResourceUtils, filled from the Builder's fields and then restyled for
 * day or night. Button clicks, back presses, cancel and dismiss call the Builder's listeners
 * before finishing, and onDestroy clears the Builder's references.
 */
package com.baidu.searchbox.aps.base.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.searchbox.aps.base.PluginManager;
import com.baidu.searchbox.aps.base.utils.BaseConfiger;
import com.baidu.searchbox.aps.base.utils.CommonUtils;
import com.baidu.searchbox.aps.base.utils.ResourceUtils;

import java.util.HashMap;

/**
 * Implements DialogInterface so the activity itself can be passed as the dialog argument to the
 * Builder's click, cancel and dismiss listeners.
 */
public class PluginActivityDialog extends Activity implements DialogInterface {
    public static final String TAG = "PluginActivityDialog";
    /**
     * Intent extra holding the token string under which the Builder is stored in
     * Builder.sBuilderMap until onCreate claims it.
     */
    public static final String KEY_FOR_BUILDER = "APS_ACTIVITY_DIALOG_FOR_BUILDER";
    /**
     * Boolean Intent extra, false when absent, that picks the night or day branch of
     * show(boolean).
     */
    public static final String KEY_NIGHT_MODE = "APS_ACTIVITY_DIALOG_NIGHT_MODE";

    public TextView mTitle;
    public TextView mMessage;
    public LinearLayout mMessageContent;
    public LinearLayout mCheckLlt;
    public CheckBox mCheckCbx;
    public TextView mCheckTxt;
    public TextView mPositiveButton;
    public TextView mNegativeButton;
    public TextView mNeutralButton;
    public FrameLayout mDialogContent;
    public View mDivider2;
    public View mDivider3;
    public View mDivider4;
    public ImageView mIcon;
    public RelativeLayout mDialogLayout;
    public LinearLayout mBtnPanelLayout;
    public PluginScrollView mScrollView;

    /**
     * Pixel height of the button panel, read in initViews. setMessage and setView reuse it
     * whenever they rebuild the panel's layout params.
     */
    public int mBtnHeight;

    public Builder mBuilder;
    /**
     * Created lazily by post and bound to the main looper, so posted work runs on the UI thread.
     */
    public Handler mHandler;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Passing zero for both animations removes the window transition. It is repeated in
        // onNewIntent and finish so the dialog appears and disappears without a screen change
        // animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        overridePendingTransition(0, 0);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // A transparent window background lets the activity underneath show around the dialog
        // layout.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // requestWindowFeature must be called before setContentView, so these two calls cannot be
        // swapped.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtils.getHostLayoutId("aps_base_alert_dialog"));
        // Stretches the window to the full screen so the layout can place the dialog box itself.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        Intent aIntent = getIntent();
        String aBuilderKey = aIntent.getStringExtra(KEY_FOR_BUILDER);
        // getBuilder removes the entry it returns. Each token therefore resolves once, and a
        // second onCreate with the same Intent, such as after recreation, finds null and finishes.
        mBuilder = Builder.getBuilder(aBuilderKey);
        if (mBuilder == null) {
            if (BaseConfiger.isDebug()) {
                Log.d(TAG, "The builder for dialog activity can NOT be null.");
            }
            finish();
            return;
        }
        boolean isNightMode = aIntent.getBooleanExtra(KEY_NIGHT_MODE, false);
        // Order matters. initViews must fill the view fields before setupViews uses them, and show
        // must come last because ifOnlyOneBtnGetIt reads the button visibility that setupViews
        // sets.
        initViews();
        setupViews();
        show(isNightMode);
    }

    @Override
    public void onDestroy() {
        // Clears the Builder's listeners and detaches any custom view before the activity is torn
        // down.
        release();
        super.onDestroy();
    }

    @Override
    public void cancel() {
        // Only the cancel listener is notified here, not the dismiss listener, and then the
        // activity finishes.
        if (mBuilder != null) {
            if (mBuilder.cancelListener != null) {
                mBuilder.cancelListener.onCancel(this);
            }
        }
        finish();
    }

    @Override
    public void dismiss() {
        // Notifies the dismiss listener first, then finishes. Both button click handlers end here.
        onDismiss();
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back is reported as a dismiss, not a cancel, so the cancel listener is never called for
        // it.
        onDismiss();
        super.onBackPressed();
    }

    /**
     * Hook for subclasses. It runs before the Builder's listener on every button click and does
     * nothing here.
     */
    public void onButtonClick(int aWhich) {

    }

    public void onDismiss() {
        if (mBuilder != null) {
            if (mBuilder.dismissListener != null) {
                mBuilder.dismissListener.onDismiss(this);
            }
        }
    }

    public void initViews() {
        mTitle = findViewById(ResourceUtils.getHostIdId("aps_base_dialog_title"));
        mTitle.setTextColor(ResourceUtils.getHostColor("aps_base_alert_dialog_title_txt_color"));
        mMessage = findViewById(ResourceUtils.getHostIdId("aps_base_dialog_message"));
        mMessage.setTextColor(ResourceUtils.getHostColor("aps_base_alert_dialog_content_txt_color"));
        mMessageContent = findViewById(ResourceUtils.getHostIdId("aps_base_dialog_message_content"));
        mCheckLlt = findViewById(ResourceUtils.getHostIdId("aps_base_dialog_check_llt"));
        mCheckCbx = findViewById(ResourceUtils.getHostIdId("aps_base_dialog_check_rdb"));
        mCheckTxt = findViewById(ResourceUtils.getHostIdId("aps_base_dialog_check_txt"));
        mPositiveButton = findViewById(ResourceUtils.getHostIdId("aps_base_positive_button"));
        mPositiveButton.setBackground(ResourceUtils.getHostDrawable("aps_base_alertdialog_button_day_bg_right_selector"));
        mPositiveButton.setTextColor(ResourceUtils.getHostColor("aps_base_alert_dialog_btn_pos_txt_color"));
        mNegativeButton = findViewById(ResourceUtils.getHostIdId("aps_base_negative_button"));
        mNegativeButton.setBackground(ResourceUtils.getHostDrawable("aps_base_alertdialog_button_day_bg_left_selector"));
        mNegativeButton.setTextColor(ResourceUtils.getHostColor("aps_base_alert_dialog_btn_neg_txt_color"));
        mNeutralButton = findViewById(ResourceUtils.getHostIdId("aps_base_neutral_button"));
        mNeutralButton.setBackground(ResourceUtils.getHostDrawable("aps_base_alertdialog_button_day_bg_selector"));
        mNeutralButton.setTextColor(ResourceUtils.getHostColor("aps_base_alert_dialog_btn_neu_txt_color"));
        mDivider3 = findViewById(ResourceUtils.getHostIdId("aps_base_divider3"));
        mDivider3.setBackgroundColor(ResourceUtils.getHostColor("aps_base_alert_dialog_btn_divider_bg"));
        mDivider4 = findViewById(ResourceUtils.getHostIdId("aps_base_divider4"));
        mDivider4.setBackgroundColor(ResourceUtils.getHostColor("aps_base_alert_dialog_btn_divider_bg"));
        mDialogContent = findViewById(ResourceUtils.getHostIdId("aps_base_dialog_custom_content"));
        mIcon = findViewById(ResourceUtils.getHostIdId("aps_base_dialog_icon"));
        mDialogLayout = findViewById(ResourceUtils.getHostIdId("aps_base_searchbox_alert_dialog"));
        mDialogLayout.setBackground(ResourceUtils.getHostDrawable("aps_base_dialog_bg_white"));
        mDivider2 = findViewById(ResourceUtils.getHostIdId("aps_base_divider2"));
        mDivider2.setBackgroundColor(ResourceUtils.getHostColor("aps_base_alert_dialog_content_divider_bg"));
        mScrollView = findViewById(ResourceUtils.getHostIdId("aps_base_message_scrollview"));
        mBtnPanelLayout = findViewById(ResourceUtils.getHostIdId("aps_base_btn_panel"));

        // The dimension is looked up by name in the host resources and converted to whole pixels.
        int height = getResources().getDimensionPixelSize(ResourceUtils.getHostDimenId("aps_base_dialog_btns_height"));
        mBtnHeight = height;

        // mBuilder is non-null here because onCreate returns earlier otherwise. The default of -1,
        // and also 0, keeps the layout's own height, so only a positive setMessageHeight value
        // takes effect.
        if (mBuilder.mScrollViewHeight > 0) {
            mScrollView.getLayoutParams().height = mBuilder.mScrollViewHeight;
        }
    }

    public void setupViews() {
        if (mBuilder == null) {
            return;
        }
        // Each setter also sets visibility. For example, a null icon hides the icon view, and an
        // empty message hides the message area.
        setTitle(mBuilder.title);
        setIcon(mBuilder.icon);
        setMessage(mBuilder.message);
        // Runs after setMessage, so a custom content view wins. It hides the message area and
        // re-anchors the buttons below the custom panel.
        setView(mBuilder.contentView);
        setCheckListenerAndText(mBuilder.checkedChangeListener, mBuilder.checkText);
        setPositiveEnable(mBuilder.positiveEnabled);
        // Zero means "not set", so a color value of 0 cannot be applied through the Builder.
        if (mBuilder.positiveTextColor != 0) {
            setPositiveTextColor(mBuilder.positiveTextColor);
        }
        // The two button setters each check the other button's current visibility to decide the
        // divider between them. The setter that runs second therefore sees the final state of the
        // first.
        setPositiveButton(mBuilder.positiveText);
        setNegativeButton(mBuilder.negativeText);
    }

    /**
     * Counts the visible buttons among the three. It returns the only one when exactly one is
     * visible and null otherwise. For example, with positive and negative both visible the count
     * is 2, so the result is null.
     */
    public TextView ifOnlyOneBtnGetIt() {
        TextView aPosButton = null;
        int nExistBtnCount = 0;
        if (mPositiveButton != null && mPositiveButton.getVisibility() == View.VISIBLE) {
            ++nExistBtnCount;
            aPosButton = mPositiveButton;
        }
        if (mNegativeButton != null && mNegativeButton.getVisibility() == View.VISIBLE) {
            ++nExistBtnCount;
            aPosButton = mNegativeButton;
        }
        if (mNeutralButton != null && mNeutralButton.getVisibility() == View.VISIBLE) {
            ++nExistBtnCount;
            aPosButton = mNeutralButton;
        }
        return nExistBtnCount == 1 ? aPosButton : null;
    }

    public void show(boolean isNightMode) {
        Resources resources = getResources();
        if (isNightMode) {
            resources.getColor(ResourceUtils.getHostColorId("aps_base_dialog_night_text"));
            resources.getColor(ResourceUtils.getHostColorId("aps_base_dialog_gray_line"));
            // Only the night branch replaces the dialog background. The day branch relies on the
            // white background set in initViews.
            mDialogLayout.setBackground(ResourceUtils.getHostDrawable("aps_base_dialog__bg_black"));
            // Left, right and middle button selectors are applied first. A lone button then gets
            // the "all" selector instead.
            mPositiveButton.setBackground(ResourceUtils.getHostDrawable("aps_base_alertdialog_button_night_bg_right_selector"));
            mNegativeButton.setBackground(ResourceUtils.getHostDrawable("aps_base_alertdialog_button_night_bg_left_selector"));
            mNeutralButton.setBackground(ResourceUtils.getHostDrawable("aps_base_alertdialog_button_night_bg_selector"));
            TextView aPosBtn = ifOnlyOneBtnGetIt();
            if (aPosBtn != null) {
                aPosBtn.setBackground(ResourceUtils.getHostDrawable("aps_base_alertdialog_button_night_bg_all_selector"));
            }
        } else {
            resources.getColor(ResourceUtils.getHostColorId("aps_base_dialog_title_text_color"));
            resources.getColor(ResourceUtils.getHostColorId("aps_base_dialog_message_text_color"));
            resources.getColor(ResourceUtils.getHostColorId("aps_base_dialog_gray"));
            mPositiveButton.setBackground(ResourceUtils.getHostDrawable("aps_base_alertdialog_button_day_bg_right_selector"));
            mNegativeButton.setBackground(ResourceUtils.getHostDrawable("aps_base_alertdialog_button_day_bg_left_selector"));
            mNeutralButton.setBackground(ResourceUtils.getHostDrawable("aps_base_alertdialog_button_day_bg_selector"));
            TextView aPosBtn = ifOnlyOneBtnGetIt();
            if (aPosBtn != null) {
                // The day branch follows the same pattern: a single visible button takes the
                // full-width selector.
                aPosBtn.setBackground(ResourceUtils.getHostDrawable("aps_base_alertdialog_button_day_bg_all_selector"));
            }
        }
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setIcon(Drawable icon) {
        mIcon.setImageDrawable(icon);
        // The icon view is shown only when a drawable is given and is removed from layout when it
        // is null.
        mIcon.setVisibility(icon != null ? View.VISIBLE : View.GONE);
    }

    public void setMessage(String message) {
        mMessage.setText(message);
        // Hides the message container for both null and empty text.
        mMessageContent.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);

        // Rebuilds the button panel's params with the fixed button height and anchors it below the
        // message content block.
        RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mBtnHeight);
        localLayoutParams.addRule(RelativeLayout.BELOW, ResourceUtils.getHostIdId("aps_base_dialog_content_llt"));
        mBtnPanelLayout.setLayoutParams(localLayoutParams);
    }

    /**
     * Previous children are always removed. With a null view nothing is added and the message and
     * panel anchoring stay as they were, which is how release detaches the custom view.
     */
    public void setView(View view) {
        if (mDialogContent == null) {
            return;
        }
        mDialogContent.removeAllViews();
        if (view != null) {
            mDialogContent.addView(view);
            // A custom view replaces the message. The button panel then moves below the custom
            // panel instead of the content block.
            mMessageContent.setVisibility(View.GONE);
            RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mBtnHeight);
            localLayoutParams.addRule(RelativeLayout.BELOW, ResourceUtils.getHostIdId("aps_base_dialog_custom_panel"));
            mBtnPanelLayout.setLayoutParams(localLayoutParams);
        }
    }

    public void setCheckListenerAndText(CompoundButton.OnCheckedChangeListener listener, String aText) {
        // The checkbox row appears only when both a listener and non-empty text are given.
        // Otherwise it is hidden.
        if (listener != null && !TextUtils.isEmpty(aText)) {
            mCheckLlt.setVisibility(View.VISIBLE);
            mCheckCbx.setOnCheckedChangeListener(listener);
            mCheckTxt.setText(aText);
        } else {
            mCheckLlt.setVisibility(View.GONE);
        }
    }

    public void setPositiveEnable(boolean enabled) {
        mPositiveButton.setEnabled(enabled);
    }

    public void setPositiveTextColor(int color) {
        mPositiveButton.setTextColor(color);
    }

    public void setPositiveButton(String title) {
        mPositiveButton.setText(title);
        // The click listener is attached even when the title is empty and the button is hidden.
        mPositiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Click order is the subclass hook, then the positive listener, then dismiss. A
                // positive click therefore also fires the dismiss listener before the activity
                // finishes.
                onButtonClick(DialogInterface.BUTTON_POSITIVE);
                if (mBuilder != null) {
                    if (mBuilder.positiveListener != null) {
                        mBuilder.positiveListener.onClick(PluginActivityDialog.this, DialogInterface.BUTTON_POSITIVE);
                    }
                }
                dismiss();
            }
        });
        // An empty or null title hides the button. The divider is only hidden if the negative
        // button is still showing, because it separates the two.
        if (TextUtils.isEmpty(title)) {
            mPositiveButton.setVisibility(View.GONE);
            if (mNegativeButton.getVisibility() == View.VISIBLE) {
                mDivider3.setVisibility(View.GONE);
            }
        } else {
            mPositiveButton.setVisibility(View.VISIBLE);
            if (mNegativeButton.getVisibility() == View.VISIBLE) {
                mDivider3.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setNegativeButton(String title) {
        mNegativeButton.setText(title);
        mNegativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same sequence as the positive button: the hook, then the negative listener, then
                // dismiss with the dismiss listener.
                onButtonClick(DialogInterface.BUTTON_NEGATIVE);
                if (mBuilder != null) {
                    if (mBuilder.negativeListener != null) {
                        mBuilder.negativeListener.onClick(PluginActivityDialog.this, DialogInterface.BUTTON_NEGATIVE);
                    }
                }
                dismiss();
            }
        });
        // Mirrors setPositiveButton. The divider stays only when both buttons end up visible.
        if (TextUtils.isEmpty(title)) {
            mNegativeButton.setVisibility(View.GONE);
            if (mPositiveButton.getVisibility() == View.VISIBLE) {
                mDivider3.setVisibility(View.GONE);
            }
        } else {
            mNegativeButton.setVisibility(View.VISIBLE);
            if (mPositiveButton.getVisibility() == View.VISIBLE) {
                mDivider3.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Null runnables are ignored. The handler is created on the first real post.
     */
    public void post(Runnable runnable) {
        if (runnable != null) {
            if (mHandler == null) {
                mHandler = new Handler(Looper.getMainLooper());
            }
            mHandler.post(runnable);
        }
    }

    /**
     * After mBuilder is nulled, later cancel, dismiss or back presses skip all Builder listeners
     * and just finish.
     */
    private void release() {
        if (mBuilder != null) {
            mBuilder.release();
            mBuilder = null;
        }
        setView(null);
    }

    /**
     * Collects the dialog's content and callbacks. The instance reaches the activity through
     * sBuilderMap rather than the Intent, so Views, Drawables and listeners can travel, which an
     * Intent extra cannot carry.
     */
    public static class Builder {
        /**
         * Activity class to launch, which lets a subclass of PluginActivityDialog be shown. show
         * falls back to PluginActivityDialog when it is null.
         */
        public Class<? extends Activity> mDialogClass;
        public Context mContext;

        public String title;
        public String message;
        public String checkText;
        public CompoundButton.OnCheckedChangeListener checkedChangeListener;
        public String positiveText;
        public String negativeText;
        public Drawable icon;
        public View contentView;
        public int positiveTextColor;
        public Bundle extras;

        /**
         * Defaults to true, so the positive button is enabled unless setPositiveEnabled(false) is
         * called.
         */
        public boolean positiveEnabled = true;

        public DialogInterface.OnClickListener positiveListener;
        public DialogInterface.OnClickListener negativeListener;
        public DialogInterface.OnCancelListener cancelListener;
        public DialogInterface.OnDismissListener dismissListener;

        /**
         * Shared between threads. Every access in getBuilder and setBuilder synchronizes on the
         * map itself.
         */
        public static HashMap<String, Builder> sBuilderMap = new HashMap<String, Builder>();
        /**
         * -1 means "keep the layout's height". initViews applies only values above zero.
         */
        public int mScrollViewHeight = -1;

        public Builder() {
            this(PluginActivityDialog.class);
        }

        public Builder(Class<? extends Activity> aActivityClass) {
            // The application context from PluginManager resolves the resource-id overloads below,
            // so those ids are looked up in the application's resources, not the caller's.
            mContext = PluginManager.getAppContext();
            mDialogClass = aActivityClass;
        }

        public Builder setTitle(int resId) {
            return setTitle(mContext.getString(resId));
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(int resId) {
            return setMessage(mContext.getString(resId));
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessageHeight(int height) {
            this.mScrollViewHeight = height;
            return this;
        }

        public Builder setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(mContext.getString(resId), listener);
        }

        public Builder setPositiveButton(String positiveText, DialogInterface.OnClickListener positiveListener) {
            this.positiveText = positiveText;
            this.positiveListener = positiveListener;
            return this;
        }

        /**
         * Stores the text and listener together. The checkbox row only shows when both are
         * present.
         */
        public Builder setCheckListener(int aTextRes, CompoundButton.OnCheckedChangeListener aCheckedChangeListener) {
            checkText = mContext.getString(aTextRes);
            checkedChangeListener = aCheckedChangeListener;
            return this;
        }

        public Builder setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(mContext.getString(resId), listener);
        }

        public Builder setNegativeButton(String negativeText, DialogInterface.OnClickListener negativeListener) {
            this.negativeText = negativeText;
            this.negativeListener = negativeListener;
            return this;
        }

        public Builder setIcon(int resId) {
            return setIcon(mContext.getResources().getDrawable(resId));
        }

        public Builder setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public Builder setView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder setView(View paramView, int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
            contentView = paramView;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public Builder setPositiveEnabled(boolean enabled) {
            positiveEnabled = enabled;
            return this;
        }

        public Builder setPositiveTextColor(int color) {
            this.positiveTextColor = color;
            return this;
        }

        /**
         * These extras are merged into the launch Intent after the token and night-mode extras. A
         * bundle key equal to either constant would replace that value.
         */
        public Builder setBundle(Bundle extras) {
            this.extras = extras;
            return this;
        }

        /**
         * Drops the listeners, custom view and icon so the Builder no longer holds them once the
         * activity is destroyed. The text fields are kept.
         */
        public void release() {
            positiveListener = null;
            negativeListener = null;
            cancelListener = null;
            dismissListener = null;
            contentView = null;
            icon = null;
        }

        public void show(Context context) {
            // Shows the dialog in day mode.
            show(context, false);
        }

        public void show(final Context context, final boolean isNightMode) {
            // The launch is handed to CommonUtils.runOnUiThread, so show can be called from any
            // thread.
            CommonUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mDialogClass == null) {
                        mDialogClass = PluginActivityDialog.class;
                    }
                    Intent intent = new Intent(context, mDialogClass);
                    intent.putExtra(KEY_NIGHT_MODE, isNightMode);
                    // The token is the Intent's hashCode written as a decimal string. It travels
                    // as an extra and keys the map entry.
                    String builderToken = String.valueOf(intent.hashCode());
                    intent.putExtra(KEY_FOR_BUILDER, builderToken);
                    if (extras != null) {
                        intent.putExtras(extras);
                    }
                    // The Builder is stored before startActivity, so the entry already exists when
                    // the new activity's onCreate looks it up.
                    Builder.setBuilder(builderToken, Builder.this);
                    Context start = context;
                    // A non-Activity context has no task to start into, so FLAG_ACTIVITY_NEW_TASK
                    // is added and the application context is used instead.
                    if (!(start instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        start = PluginManager.getAppContext();
                    }
                    Log.d(TAG, "BoxActivityDialog context=" + start + ", intent=" + intent);
                    // Launch failures from a missing activity or missing permission are caught.
                    // They are logged only in debug builds, and show returns normally either way.
                    try {
                        start.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        if (BaseConfiger.isDebug()) {
                            Log.e(TAG, "ActivityNotFoundException " + intent);
                        }
                    } catch (SecurityException e) {
                        if (BaseConfiger.isDebug()) {
                            Log.e(TAG, "Launcher does not have the permission to launch " + intent +
                                    ". Make sure to create a MAIN intent-filter for the " +
                                    "corresponding activity or use the exported attribute for this activity.", e);
                        }
                    }
                }
            });
        }

        /**
         * Returns null for a null or empty token. Otherwise it removes and returns the entry, so a
         * second lookup with the same token gets null.
         */
        public static Builder getBuilder(String token) {
            Builder builder = null;
            if (!TextUtils.isEmpty(token)) {
                synchronized (sBuilderMap) {
                    builder = sBuilderMap.remove(token);
                }
            }
            return builder;
        }

        /**
         * Does nothing for an empty token or a null builder. Storing again under an existing token
         * replaces the earlier Builder.
         */
        public static void setBuilder(String token, Builder builder) {
            if (!TextUtils.isEmpty(token) && builder != null) {
                synchronized (sBuilderMap) {
                    sBuilderMap.put(token, builder);
                }
            }
        }
    }
}
