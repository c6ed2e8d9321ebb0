/*
 * Builds a young-mode notice popup with a title, a scrollable body and a button that closes it.
 * The constructor inflates the view once and wires the button. setTitle and setContent then fill
 * the view, and show wraps that same view in a fresh AlertDialog. showYoungModeDialog runs these
 * steps for a type code and prefers text from the young-mode config over bundled strings.
 */
package com.baidu.haokan.app.feature.youngmode.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.lorvidor.elvetor.R;

public class YoungModeCommonDialog {
    public Context mContext;
    public View dialogView;
    public AlertDialog dialog;
    public TextView mTitleView;
    public TextView contentView;
    public TextView knowButton;

    public YoungModeCommonDialog(Context context) {
        this.mContext = context;
        init();
    }

    private void init() {
        dialogView = LayoutInflater.from(mContext).inflate(R.layout.young_mode_common_dialog, null);
        mTitleView = (TextView) dialogView.findViewById(R.id.ym_common_title);
        contentView = (TextView) dialogView.findViewById(R.id.ym_common_desc);
        knowButton = (TextView) dialogView.findViewById(R.id.ym_common_know);
        // Lets the body scroll inside its own TextView when its text is taller than the view.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        bindListeners();
    }

    public void show() {
        // Showing needs an Activity context; with any other context, or null, the call does
        // nothing.
        if (mContext != null && mContext instanceof Activity) {
            if (dialog != null && dialog.isShowing()) {
                return;
            }

            // Each show builds a new AlertDialog around the single dialogView made in init, while
            // a dialog that is already showing is left alone.
            dialog = new AlertDialog.Builder(mContext).create();

            // The content view is set after show so that it replaces the layout the dialog builds
            // while showing.
            dialog.show();
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // dialogView can still sit in the window of an earlier dialog, and a view that already
            // has a parent can't be added again, so it is detached first.
            if (dialogView.getParent() instanceof ViewGroup) {
                ((ViewGroup) dialogView.getParent()).removeView(dialogView);
            }
            window.setContentView(dialogView);
        }
    }

    public void setTitle(String titleStr) {
        if (mTitleView == null) {
            return;
        }
        // A null or empty title keeps whatever text the layout or an earlier call set.
        if (!TextUtils.isEmpty(titleStr)) {
            mTitleView.setText(titleStr);
        }
    }

    public void setContent(String config, String defaultContent) {
        if (contentView == null) {
            return;
        }

        // A non-empty config always wins; for example, config "" with default "Mode on" shows
        // "Mode on".
        if (!TextUtils.isEmpty(config)) {
            contentView.setText(config);
        } else {
            contentView.setText(defaultContent);
        }
    }

    private void bindListeners() {
        if (knowButton == null) {
            return;
        }
        knowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * The know button calls this to close the dialog; show also lets a touch outside close it.
     */
    private void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void showYoungModeDialog(Context context, int type) {
        YoungModeCommonDialog dialog = new YoungModeCommonDialog(context);
        // Type 0 uses the changed texts and type 1 the opened texts; any other type shows the
        // layout's own texts.
        switch (type) {
            case 0:
                dialog.setTitle(context.getResources().getString(R.string.youngmode_change_title));
                dialog.setContent(YoungModeManager.getInstance().getConfig().youngModeChangedTip, context.getResources().getString(R.string.youngmode_change_content));
                break;
            case 1:
                dialog.setTitle(context.getResources().getString(R.string.youngmode_guide_open_title));
                dialog.setContent(YoungModeManager.getInstance().getConfig().youngModeOpenedTip, context.getResources().getString(R.string.youngmode_open_content));
                break;
        }

        dialog.show();

    }
}
