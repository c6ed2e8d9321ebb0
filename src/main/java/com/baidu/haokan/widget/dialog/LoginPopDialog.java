/*
 * Builds the content of an image-based login prompt inside a SkinDialog supplied by the caller.
 * Taps on the image or button either run a scheme or open SMS login, and taps on the close icon or
 * outer area only dismiss the dialog. Callers set logging state through setLogInfo and
 * setUseScheme before the dialog shows. logDisplay runs on each show and logClick on each handled
 * tap, and both build a KPI label from useScheme and loginSucceeded. On dismiss, the
 * dialog-manager references are cleared and onClear resets the logging state, so it must be set
 * again before the next show.
 */
package com.baidu.haokan.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.baidu.haokan.app.feature.setting.PopupManager;
import com.baidu.haokan.app.feature.skin.views.SkinDialog;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.login.ILoginListener;
import com.baidu.haokan.external.login.LoginManager;
import com.baidu.haokan.framework.manager.ActivityRecord;
import com.baidu.haokan.framework.manager.ActivityStack;
import com.baidu.haokan.framework.widget.base.MButton;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.haokan.widget.dialog.event.DialogManager;
import com.baidu.rm.utils.LogUtils;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.lorvidor.elvetor.R;

/**
 * 引导登录弹窗。
 *
 */
public class LoginPopDialog implements View.OnClickListener, ILoginListener, GuideDialogContentProvider {

    public static Interceptable $ic;
    public Dialog mDialog;
    public MyImageView imageView;
    public MButton actionButton;
    public DialogActionModel mModel;
    public boolean useScheme;
    public boolean loginSucceeded;
    public String mVid;
    public String mTab;
    public String logExtra;
    public PopupDialogHelper<DialogActionModel> callback;
    public MyImageView closeButton;
    public boolean actionTaken;
    public boolean dismissedByUser;

    /**
     * The model given here may later be replaced by the one passed to createView.
     */
    public LoginPopDialog(DialogActionModel model, PopupDialogHelper<DialogActionModel> callback) {
        this.mModel = model;
        this.callback = callback;
        actionTaken = false;
    }

    public DialogActionModel getModel() {
        return mModel;
    }

    @Override
    public Object getModelObject() {
        return getModel();
    }

    /**
     * Bridges the untyped provider call; a model that is not a DialogActionModel makes the cast
     * throw ClassCastException.
     */
    @Override
    public View createView(SkinDialog dialog, Object model) {
        return createView(dialog, (DialogActionModel) model);
    }

    /**
     * Returns null and leaves all state untouched when the dialog, its window or the model is
     * null. Otherwise it stores both, wires the views and installs the show and dismiss listeners.
     * onClick ignores taps until mDialog is set here.
     */
    public View createView(final SkinDialog dialog, DialogActionModel model) {
        View contentView = null;
        if (dialog != null && dialog.getWindow() != null && model != null) {
            mDialog = dialog;
            mModel = model;
            contentView = LayoutInflater.from(dialog.getContext()).inflate(R.layout.widget_only_image, null);
            View outerContainer = contentView.findViewById(R.id.outer_container);
            imageView = (MyImageView) contentView.findViewById(com.sdk.R.id.image);
            actionButton = (MButton) contentView.findViewById(R.id.button);
            closeButton = (MyImageView) contentView.findViewById(R.id.close_image);

            // Null or empty button text hides the button, so only the image, close icon and outer
            // area react.
            if (TextUtils.isEmpty(mModel.getButtonText())) {
                actionButton.setVisibility(View.GONE);
            } else {
                actionButton.setText(mModel.getButtonText());
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setOnClickListener(this);
            }
            closeButton.setOnClickListener(this);
            ImageLoaderUtil.displayRoundImage(dialog.getContext(), model.getImageUrl(), imageView, 4);
            imageView.setOnClickListener(this);
            outerContainer.setOnClickListener(this);
            dialog.setContentView(contentView);
            mDialog.setCanceledOnTouchOutside(model.isCanTouchOutside());
            Window window = dialog.getWindow();
            // A ColorDrawable with color 0 is fully transparent, so only the inflated layout is
            // visible and the default dialog frame is not.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setGravity(Gravity.CENTER);
            // Both flags are reset on every show so values from an earlier showing do not carry
            // over. The display log uses whatever log info is set at that moment.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    actionTaken = false;
                    dismissedByUser = false;
                    logDisplay();
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // On dismissal, dismissedByUser becomes true unless actionTaken has been set.
                    if (!actionTaken && !dismissedByUser) {
                        dismissedByUser = true;
                    }
                    // onClear resets useScheme, loginSucceeded and the log strings here. A later
                    // show logs with these defaults unless setLogInfo and setUseScheme are called
                    // again.
                    com.baidu.haokan.widget.dialog.DialogManager.clearIfDialog(LoginPopDialog.this.mDialog);
                    DialogManager.getInstance().setCurrentDialog(null);
                    onClear();
                }
            });

        }
        return contentView;
    }

    public void setCloseVisible(boolean visible) {
        if (closeButton != null) {
            closeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Only the value 1 counts as success; for example 0 or 2 both give false.
     */
    public void setLogInfo(int loginSucceeded, String vid, String tab, String logExtra) {
        mVid = vid;
        mTab = tab;
        this.logExtra = logExtra;
        this.loginSucceeded = (loginSucceeded == 1) ? true : false;
    }

    public void setUseScheme(boolean useScheme) {
        this.useScheme = useScheme;
    }

    @Override
    public void onClick(View v) {
        // Taps before createView has run, or after the dialog has stopped showing, are ignored.
        if (mDialog == null || !mDialog.isShowing()) return;
        switch (v.getId()) {
            // Button and image behave the same way. Without useScheme, SMS login opens with this
            // object as listener, and the unlogin-pop flag is set true; onCancel later sets it
            // back to false.
            case R.id.button:
            case com.sdk.R.id.image:
                if (mModel == null) {
                    LogUtils.error("OnlyImagteAdapter", "mModel is null");
                    return;
                }

                if (useScheme) {
                    new SchemeBuilder(mModel.getScheme()).handle(mDialog.getContext());
                } else {
                    LoginManager.openSMSLogin(v.getContext(), this);
                    PopupManager.getInstance().setUnloginPopShown(true);
                }
                mDialog.dismiss();
                logClick(true);
                break;
            // The outer container and close icon only dismiss the dialog, and they log with
            // clickPop false.
            case R.id.outer_container:
            case R.id.close_image:
                mDialog.dismiss();
                logClick(false);
                break;
        }
    }

    /**
     * With useScheme, the label comes from loginSucceeded alone, whichever view was tapped.
     * Otherwise clickPop picks the label. For example, useScheme false and a close tap sends
     * "close_pop_up". Nothing is sent when getContext gives null.
     */
    private void logClick(boolean clickPop) {
        if (getContext() == null) {
            return;
        }
        if (useScheme) {
            if (loginSucceeded) {
                KPILog.sendLoginPopLog(mModel.getId(), mModel.getLogId(), mModel.getPopupName(), "click", "get_suc", mVid, mTab, logExtra);
            } else {
                KPILog.sendLoginPopLog(mModel.getId(), mModel.getLogId(), mModel.getPopupName(), "click", "get_fail", mVid, mTab, logExtra);
            }
        } else {
            if (clickPop) {
                KPILog.sendLoginPopLog(mModel.getId(), mModel.getLogId(), mModel.getPopupName(), "click", "pop_up", mVid, mTab, logExtra);
            } else {
                KPILog.sendLoginPopLog(mModel.getId(), mModel.getLogId(), mModel.getPopupName(), "click", "close_pop_up", mVid, mTab, logExtra);
            }
        }
    }

    /**
     * Reports the login success through PopupManager with this model; nothing is reported when no
     * context is available.
     */
    @Override
    public void onSuccess() {
        Context context = getContext();
        if (context != null) {
            PopupManager.getInstance().reportLoginSuccessPop(context, 1, mModel, "");
        }
    }

    /**
     * Sets back to false the unlogin-pop flag that the login tap set to true.
     */
    @Override
    public void onCancel() {
        PopupManager.getInstance().setUnloginPopShown(false);
    }

    /**
     * Prefers the top ActivityStack record when it is an Activity. Otherwise it falls back to the
     * dialog's context once createView has bound imageView. Before that it returns null, and both
     * log methods then skip sending.
     */
    public Context getContext() {
        ActivityRecord record = ActivityStack.getInstance().getTopActivity();
        if (record instanceof Activity) {
            return (Activity) record;
        } else if (imageView != null) {
            return mDialog.getContext();
        }
        return null;
    }

    /**
     * Strings are reset to empty rather than null.
     */
    public void onClear() {
        useScheme = false;
        loginSucceeded = false;
        mVid = "";
        mTab = "";
        logExtra = "";
    }

    /**
     * With useScheme, the label is "get_suc" or "get_fail" depending on loginSucceeded; without
     * it, the label is "pop_up".
     */
    public void logDisplay() {
        if (getContext() == null) {
            return;
        }
        if (useScheme) {
            if (loginSucceeded) {
                KPILog.sendLoginPopLog(mModel.getId(), mModel.getLogId(), mModel.getPopupName(), "display", "get_suc", mVid, mTab, logExtra);
            } else {
                KPILog.sendLoginPopLog(mModel.getId(), mModel.getLogId(), mModel.getPopupName(), "display", "get_fail", mVid, mTab, logExtra);
            }
        } else {
            KPILog.sendLoginPopLog(mModel.getId(), mModel.getLogId(), mModel.getPopupName(), "display", "pop_up", mVid, mTab, logExtra);
        }
    }

}
