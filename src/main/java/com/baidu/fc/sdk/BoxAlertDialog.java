/*
 * Full-screen alert dialog with a title, a message, up to three buttons and dividers, set up
 * through the nested Builder. The Builder creates the dialog, whose constructor inflates the
 * layout. It then wraps the window's decor view in a DialogViewHolder that looks up each child
 * view once, and every setter writes straight to those views. create() copies the holder's cancel
 * and listener settings onto the dialog and applies colors and backgrounds; show() calls create(),
 * so buttons must be set before either call for the one-button background to be chosen.
 */
package com.baidu.fc.sdk;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.fc.devkit.VersionUtils;
import com.baidu.fc.res.R;

public class BoxAlertDialog extends Dialog {

    /**
     * Back reference to the Builder that configured this dialog; it is set both in the Builder
     * constructor and again in create().
     */
    public BoxAlertDialog.Builder builder;

    public BoxAlertDialog(Context context, int containerId) {
        super(context, containerId);
        // Runs inside the constructor so the layout exists before the Builder searches the decor
        // view for its children.
        init();
    }

    public void init() {
        setContentView(R.layout.alert_dialog);
        // Stretches the window to match the parent in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void setBuilder(BoxAlertDialog.Builder builder) {
        this.builder = builder;
    }

    /**
     * Empty hook that subclasses can override; button clicks call it with BUTTON_POSITIVE or
     * BUTTON_NEGATIVE before dismissing and before the caller's listener.
     */
    public void onButtonClick(int which) {
    }


    /**
     * Holds every dialog view, found by id under the root, plus the cancel flag, listeners and
     * positive text color that create() and applyTheme read.
     */
    public static class DialogViewHolder {
        public FrameLayout mDialogContent;
        public LinearLayout mTitlePanel;
        public TextView mTitle;
        public TextView mMessage;
        public ImageView mIcon;
        public RelativeLayout mDialogLayout;
        public LinearLayout mMessageContent;
        public BoxScrollView mMessageScrollView;
        public TextView mPositiveButton;
        public TextView mNegativeButton;
        public TextView mNeutralButton;
        public View mDivider2;
        public View mDivider3;
        public View mDivider4;
        /**
         * Boxed Boolean, unboxed in create(); true unless changed.
         */
        public Boolean mCancelable = true;
        public DialogInterface.OnCancelListener mOnCancelListener;
        public DialogInterface.OnDismissListener mOnDismissListener;
        public DialogInterface.OnShowListener mOnShowListener;
        public DialogInterface.OnKeyListener mOnKeyListener;
        /**
         * 0xFFFFFFFF marks "no custom color": applyTheme then uses the default button color, so
         * opaque white cannot be chosen as a custom positive color.
         */
        public int mPositiveTextColor = 0xFFFFFFFF;

        public LinearLayout mBtnPanelLayout;

        public ViewGroup mRootView;

        public DialogViewHolder(ViewGroup rootView) {
            this.mRootView = rootView;
            this.mTitlePanel = (LinearLayout) rootView.findViewById(R.id.title_panel);
            this.mTitle = (TextView) rootView.findViewById(R.id.dialog_title);
            this.mMessage = (TextView) rootView.findViewById(R.id.dialog_message);
            this.mMessageContent = (LinearLayout) rootView.findViewById(R.id.dialog_message_content);
            this.mPositiveButton = (TextView) rootView.findViewById(R.id.positive_button);

            this.mNegativeButton = (TextView) rootView.findViewById(R.id.negative_button);
            this.mNeutralButton = (TextView) rootView.findViewById(R.id.neutral_button);

            this.mDivider3 = rootView.findViewById(R.id.divider3);
            this.mDivider4 = rootView.findViewById(R.id.divider4);
            this.mDialogContent = (FrameLayout) rootView.findViewById(R.id.dialog_custom_content);
            this.mIcon = (ImageView) rootView.findViewById(R.id.dialog_icon);
            this.mDialogLayout = (RelativeLayout) rootView.findViewById(R.id.searchbox_alert_dialog);
            this.mDivider2 = rootView.findViewById(R.id.divider2);
            this.mMessageScrollView = (BoxScrollView) rootView.findViewById(R.id.message_scrollview);
            this.mBtnPanelLayout = (LinearLayout) rootView.findViewById(R.id.btn_panel);

            // On Gingerbread releases only, the message gets horizontal padding from a dimension
            // resource and no vertical padding.
            if (VersionUtils.isGingerbread() || VersionUtils.isGingerbreadmr1()) {
                int textPadding = this.mMessage.getResources().getDimensionPixelSize(R.dimen.dialog_text_padding);
                this.mMessage.setPadding(textPadding, 0, textPadding, 0);
            }
        }
    }

    public static class Builder {
        public final BoxAlertDialog mDialog;
        public final BoxAlertDialog.DialogViewHolder mViews;
        public static final int DEFAULT_NEGATIVE_TEXT_ID = R.string.dialog_negative_title_cancel;
        public static final int DEFAULT_POSITIVE_TEXT_ID = R.string.dialog_positive_title_ok;
        public int mBtnHeight;
        
        public Context mContext;
        public boolean mSystemWindow = false;

        public Builder(Context context) {
            // createDialog runs before mContext is assigned, so an override of it must use its
            // context parameter and not the field.
            this.mDialog = createDialog(context);
            this.mDialog.setBuilder(this);
            // The decor view already holds the inflated layout, because the dialog's constructor
            // called init().
            this.mViews = new BoxAlertDialog.DialogViewHolder((ViewGroup) this.mDialog.getWindow().getDecorView());
            this.mContext = context;

            // Button panel height, used each time applyButtonLayout runs.
            mBtnHeight = context.getResources().getDimensionPixelSize(R.dimen.dialog_btn_height);
        }

        public BoxAlertDialog createDialog(Context context) {
            return new BoxAlertDialog(context, R.style.NoTitleDialog);
        }

        public BoxAlertDialog.Builder setTitle(int resourceId) {
            this.mViews.mTitle.setText(this.mContext.getText(resourceId));
            return this;
        }


        public BoxAlertDialog.Builder setMessage(int resourceId) {
            // The message area is made visible only once a message is set.
            if (this.mViews.mMessageContent.getVisibility() != View.VISIBLE) {
                this.mViews.mMessageContent.setVisibility(View.VISIBLE);
            }
            this.mViews.mMessage.setText(this.mContext.getText(resourceId));
            applyButtonLayout();
            return this;
        }

        /**
         * Places the button panel directly below the message content, full width and mBtnHeight
         * tall.
         */
        private void applyButtonLayout() {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, mBtnHeight);
            params.addRule(RelativeLayout.BELOW, R.id.dialog_message_content);
            mViews.mBtnPanelLayout.setLayoutParams(params);
        }

        public BoxAlertDialog.Builder setPositiveButton(int resourceId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(mContext.getText(resourceId), listener);
        }

        public BoxAlertDialog.Builder setPositiveButton(CharSequence text, final DialogInterface.OnClickListener listener) {
            // Empty text hides the positive button; divider3 sits between the positive and
            // negative buttons, so it is hidden only when the negative one is visible, and
            // otherwise left as it is.
            if (TextUtils.isEmpty(text)) {
                mViews.mPositiveButton.setVisibility(View.GONE);
                if(mViews.mNegativeButton.getVisibility() == View.VISIBLE) {
                    mViews.mDivider3.setVisibility(View.GONE);
                }
                return this;
            }
            mViews.mPositiveButton.setVisibility(View.VISIBLE);

            if(mViews.mNegativeButton.getVisibility() == View.VISIBLE) {
                mViews.mDivider3.setVisibility(View.VISIBLE);
            }
            mViews.mPositiveButton.setText(text);
            mViews.mPositiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Click order: subclass hook, dismiss, then the caller's listener if one was
                    // given.
                    mDialog.onButtonClick(DialogInterface.BUTTON_POSITIVE);
                    mDialog.dismiss();
                    if (listener != null) {
                        listener.onClick(mDialog, DialogInterface.BUTTON_POSITIVE);
                    }
                }
            });
            return this;
        }

        /**
         * Returns the only visible button, or null when none or more than one is visible. Example:
         * positive visible, negative and neutral gone gives a count of 1 and returns the positive
         * button. Null views are not counted.
         */
        public TextView ifOnlyOneBtnGetIt() {
            int btnCount = 0;
            TextView btnReplaceTmp = null;
            if (mViews.mPositiveButton != null && mViews.mPositiveButton.getVisibility() == View.VISIBLE) {
                btnCount++;
                btnReplaceTmp = mViews.mPositiveButton;
            }

            if (mViews.mNegativeButton != null && mViews.mNegativeButton.getVisibility() == View.VISIBLE) {
                btnCount++;
                btnReplaceTmp = mViews.mNegativeButton;
            }

            if (mViews.mNeutralButton != null && mViews.mNeutralButton.getVisibility() == View.VISIBLE) {
                btnCount++;
                btnReplaceTmp = mViews.mNeutralButton;
            }

            TextView btnReplace = null;
            if (btnCount == 1) {
                btnReplace = btnReplaceTmp;
            }

            return btnReplace;
        }

        public BoxAlertDialog.Builder setNegativeButton(int resourceId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(mContext.getText(resourceId), listener);
        }

        public BoxAlertDialog.Builder setNegativeButton(CharSequence text, final DialogInterface.OnClickListener listener) {
            // Mirrors setPositiveButton with the two buttons' roles swapped.
            if (TextUtils.isEmpty(text)) {
                mViews.mNegativeButton.setVisibility(View.GONE);
                if(mViews.mPositiveButton.getVisibility() == View.VISIBLE) {
                    mViews.mDivider3.setVisibility(View.GONE);
                }
                return this;
            }
            mViews.mNegativeButton.setVisibility(View.VISIBLE);

            if(mViews.mPositiveButton.getVisibility() == View.VISIBLE) {
                mViews.mDivider3.setVisibility(View.VISIBLE);
            }
            mViews.mNegativeButton.setText(text);
            mViews.mNegativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.onButtonClick(DialogInterface.BUTTON_NEGATIVE);
                    mDialog.dismiss();
                    if (listener != null) {
                        listener.onClick(mDialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                }
            });
            return this;
        }

        public BoxAlertDialog create() {

            this.mDialog.setCancelable(this.mViews.mCancelable);
            // When cancelable, the back key can still cancel the dialog, but a touch outside it
            // does not.
            if(this.mViews.mCancelable) {
                this.mDialog.setCanceledOnTouchOutside(false);
            }
            this.mDialog.setOnCancelListener(this.mViews.mOnCancelListener);
            this.mDialog.setOnDismissListener(this.mViews.mOnDismissListener);
            this.mDialog.setOnShowListener(this.mViews.mOnShowListener);
            // The key listener is set only when non-null; the other three listeners are passed
            // even when null.
            if(this.mViews.mOnKeyListener != null) {
                this.mDialog.setOnKeyListener(this.mViews.mOnKeyListener);
            }


            applyTheme();
            mDialog.setBuilder(this);
            return mDialog;
        }

        public BoxAlertDialog show() {
            BoxAlertDialog dialog = create();
            // The window type has to be set before show() for the dialog to open as a system
            // alert.
            if (mSystemWindow) {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            
            // If show() throws BadTokenException, it is caught and the dialog is returned without
            // being shown.
            try {
                dialog.show();
            } catch (WindowManager.BadTokenException e) {
            }
            return dialog;
        }

        private void applyTheme() {
            int titleColor = mContext.getResources().getColor(R.color.dialog_title_text_color);
            int btnTextColorNegative = mContext.getResources().getColor(R.color.dialog_btn_text_color);
            int btnTextColorPositive = mContext.getResources().getColor(R.color.dialog_btn_text_color);
            int msgTextColor = mContext.getResources().getColor(R.color.box_dialog_message_text_color);
            int dividerColor = mContext.getResources().getColor(R.color.dialog_gray);
            mViews.mDialogLayout.setBackground(mContext.getResources().getDrawable(R.drawable.dialog_bg_white));
            mViews.mTitle.setTextColor(titleColor);
            mViews.mMessage.setTextColor(msgTextColor);
            // Uses the custom positive color only when it differs from the unset marker.
            mViews.mPositiveButton.setTextColor(mViews.mPositiveTextColor != 0xFFFFFFFF
                    ? mViews.mPositiveTextColor : btnTextColorPositive);
            mViews.mNegativeButton.setTextColor(btnTextColorNegative);
            mViews.mNeutralButton.setTextColor(btnTextColorNegative);
            mViews.mDivider2.setBackgroundColor(dividerColor);
            mViews.mDivider3.setBackgroundColor(dividerColor);
            mViews.mDivider4.setBackgroundColor(dividerColor);
            // Paired buttons get left and right corner selectors; the neutral button gets the
            // all-corners one.
            mViews.mPositiveButton.setBackground(mContext.getResources().getDrawable(
                    R.drawable.alertdialog_button_day_bg_right_selector));
            mViews.mNegativeButton.setBackground(mContext.getResources().getDrawable(
                    R.drawable.alertdialog_button_day_bg_left_selector));
            mViews.mNeutralButton.setBackground(mContext.getResources().getDrawable(
                    R.drawable.alertdialog_button_day_bg_all_selector));
            // A single visible button gets the all-corners background in place of its left or
            // right selector.
            TextView btnReplace = ifOnlyOneBtnGetIt();
            if (btnReplace != null) {
                btnReplace.setBackground(mContext.getResources().getDrawable(R.drawable.alertdialog_button_day_bg_all_selector));
            }
        }
    }
}
