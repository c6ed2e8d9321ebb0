package com.baidu.haokan.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.haokan.utils.DialogUtils;
import com.lorvidor.elvetor.R;

public class LoadingDialog {

    public Context mContext;
    public Dialog mDialog;
    public LottieAnimationView mLoadingProgressBar;

    /**
     * The constructor shows the dialog at once, but only for an Activity that is not finishing.
     * Otherwise mDialog stays null and dismiss() does nothing.
     */
    public LoadingDialog(Context context) {
        mContext = context;

        if(mContext instanceof Activity && mContext != null && !((Activity) mContext).isFinishing()) {
            mDialog = new AlertDialog.Builder(mContext).create();
            // The back key can close the dialog, but a touch outside cannot.
            mDialog.setCancelable(true);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
            // This global flag is reset only by dismiss() below.
            DialogUtils.isDialogShowing = true;
            Window window = mDialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setContentView(R.layout.play_loading_dialog);
            window.setGravity(Gravity.CENTER);

            mLoadingProgressBar = window.findViewById(R.id.loading_view);
            mLoadingProgressBar.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            mLoadingProgressBar.setDuplicateParentStateEnabled(true);


            mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    mLoadingProgressBar.playAnimation();
                }
            });
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Stops the Lottie animation however the dialog is closed.
                    mLoadingProgressBar.cancelAnimation();
                }
            });
        }
    }

    /**
     * Safe to call repeatedly. It does nothing when the dialog was never shown or is already gone.
     */
    public void dismiss() {
        if(mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            DialogUtils.isDialogShowing = false;
        }
    }
}
