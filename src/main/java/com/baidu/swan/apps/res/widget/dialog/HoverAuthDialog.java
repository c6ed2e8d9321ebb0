/*
 * Builds a bottom-anchored authorisation sheet from a custom layout with positive and negative
 * buttons and a "do not remind" checkbox. HoverAuthBuilder inflates the layout, fills its views
 * and makes the dialog non-cancelable. Callers attach button, back-key, show and dismiss
 * listeners, then create() returns the HoverAuthDialog produced by createDialog. Button and
 * back-key callbacks receive the dialog plus the checkbox state as 1 or 0 in the int argument, and
 * none of these handlers dismisses the dialog itself.
 */
package com.baidu.swan.apps.res.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.swan.apps.SwanAppResources;
import com.baidu.swan.apps.util.DisplayUtils;
import com.baidu.swan.apps.view.config.DialogViewConfig;

/**
 * hover auth dialog
 *
 */
public class HoverAuthDialog extends DialogBuilder {

    /**
     * Instantiates a new Custom dialog.
     *
     * @param context the context
     */
    public HoverAuthDialog(Context context) {
        super(context, SwanAppResources.style.NoTitleDialog);
        // Full-screen immersion is turned off for this sheet.
        setFullScreen(false);

        Window window = getWindow();

        // Guarded because getWindow() may return null; in that case the window keeps its default
        // placement and animation.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Width is the display width and height wraps the content, so the sheet spans the
            // screen and grows with the layout.
            window.setLayout(
                    DisplayUtils.getDisplayWidth(context),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setWindowAnimations(SwanAppResources.style.action_sheet_animation);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base title, divider and button bar are hidden because the inflated layout supplies
        // its own title and buttons; the action-sheet background and full width suit the bottom
        // placement.
        getBuilder()
                .setDialogBackground(SwanAppResources.drawable.aiapps_action_sheet_bg)
                .setFullWidth(true)
                .setTitleVisible(false)
                .hideDivider()
                .setButtonsVisible(false);
    }

    /**
     * Custom dialog builder.
     */
    public static class HoverAuthBuilder extends DialogBuilder.Builder {

        public LinearLayout knowItLayout;
        public TextView negativeButton;
        public TextView positiveButton;
        public LinearLayout authLayout;
        public CheckBox notTipsCheckBox;
        public TextView titleView;
        public TextView tipView;

        /**
         * Instantiates a new Custom dialog builder.
         *
         * @param context the context
         */
        public HoverAuthBuilder(Context context) {
            super(context);

            setViewConfig(new DialogViewConfig());

            // The content parent supplies layout params only; the view is attached through
            // setView.
            ViewGroup rootView = (ViewGroup) LayoutInflater.from(context).inflate(
                    SwanAppResources.layout.swan_app_auth_hover_dialog, getContentParent(), false);
            setView(rootView);

            authLayout = (LinearLayout) rootView.findViewById(SwanAppResources.id.auth_layout);
            negativeButton = (TextView) rootView.findViewById(SwanAppResources.id.auth_negative_button);
            positiveButton = (TextView) rootView.findViewById(SwanAppResources.id.auth_positive_button);

            knowItLayout = (LinearLayout) rootView.findViewById(SwanAppResources.id.know_it_layout);
            notTipsCheckBox = (CheckBox) rootView.findViewById(SwanAppResources.id.hover_dialog_not_tips);
            titleView = (TextView) rootView.findViewById(SwanAppResources.id.hover_dialog_title);
            tipView = (TextView) rootView.findViewById(SwanAppResources.id.hover_dialog_tip);
            // 设置 checkBox 选中样式
            Drawable drawable = context.getResources()
                    .getDrawable(SwanAppResources.drawable.swanapp_hover_dialog_tip_selector);
            // The selector drawable goes in the left compound slot at its intrinsic size, so it
            // gives the checkbox its checked and unchecked look.
            notTipsCheckBox
                    .setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

            // Only the authorisation variant is shown: the know-it layout is hidden, and the auth
            // buttons and checkbox are visible.
            knowItLayout.setVisibility(View.GONE);
            authLayout.setVisibility(View.VISIBLE);
            notTipsCheckBox.setVisibility(View.VISIBLE);

            // Being non-cancelable, the sheet is not closed by the back key or an outside tap;
            // reacting to back goes through setOnBackListener.
            mDialog.setCancelable(false);
        }

        @Override
        public HoverAuthDialog createDialog(Context context) {
            return new HoverAuthDialog(context);
        }

        @Override
        public HoverAuthDialog create() {
            // The cast holds because createDialog returns a HoverAuthDialog.
            return (HoverAuthDialog) super.create();
        }


        /**
         * Set on back listener custom dialog builder.
         *
         * @param backListener the back listener
         * @return the custom dialog builder
         */
        public HoverAuthBuilder setOnBackListener(final DialogInterface.OnClickListener backListener) {
            super.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Only the release of a non-repeated back press triggers the listener, so one
                    // press yields one callback; down events and other keys return false.
                    if (event.getAction() == KeyEvent.ACTION_UP
                            && keyCode == KeyEvent.KEYCODE_BACK
                            && event.getRepeatCount() == 0) {
                        // The key is consumed only when a listener exists; with a null listener it
                        // returns false and default handling applies.
                        if (backListener != null) {
                            backListener.onClick(dialog, isNotTipsChecked());
                            return true;
                        }
                    }
                    return false;
                }
            });

            return this;
        }

        /**
         * Set negative button listener custom dialog builder.
         *
         * @param listener the listener
         * @return the custom dialog builder
         */
        public HoverAuthBuilder setNegativeListener(final DialogInterface.OnClickListener listener) {
            //设置点击监听器
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // The dialog is passed, not the clicked view, and a later call replaces
                        // this click listener; with a null listener a click does nothing.
                        listener.onClick(mDialog, isNotTipsChecked());
                    }
                }
            });
            return this;
        }

        /**
         * Set positive button listener custom dialog builder.
         *
         * @param listener the listener
         * @return the custom dialog builder
         */
        public HoverAuthBuilder setPositiveListener(final DialogInterface.OnClickListener listener) {
            //设置点击监听器
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // Same arguments as the negative button, so a shared listener cannot tell
                        // the two buttons apart from its parameters.
                        listener.onClick(mDialog, isNotTipsChecked());
                    }
                }
            });
            return this;
        }

        @Override
        public HoverAuthDialog.HoverAuthBuilder setShowCallback(final DialogInterface.OnShowListener showListener) {
            // The wrapper lets callers pass null without a check; the narrowed return type keeps
            // the HoverAuthBuilder methods available for chaining.
            super.setShowCallback(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    if (showListener != null) {
                        showListener.onShow(dialogInterface);
                    }
                }
            });
            return this;
        }

        @Override
        public HoverAuthDialog.HoverAuthBuilder setDismissCallback(final DialogInterface.OnDismissListener dismissListener) {

            // Same null-tolerant wrapping as the show callback, with a narrowed return type for
            // chaining.
            super.setDismissCallback(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (dismissListener != null) {
                        dismissListener.onDismiss(dialogInterface);
                    }
                }
            });
            return this;
        }


        /**
         * Sets title.
         *
         * @param str 标题
         */
        public HoverAuthBuilder setTitle(String str) {
            // Writes straight into the inflated title view and returns the builder for chaining.
            titleView.setText(str);
            return this;
        }

        /**
         * Sets tip.
         *
         * @param str 提示文案
         */
        public HoverAuthBuilder setTip(String str) {
            tipView.setText(str);
            return this;
        }

        /**
         * is not tips checked 选择框是否选中
         */
        private int isNotTipsChecked() {
            // Maps the checkbox to 1 or 0 so it fits the int which argument of
            // DialogInterface.OnClickListener.
            return notTipsCheckBox.isChecked() ? 1 : 0;
        }


    }
}
