/*
 * Shows a short-lived, toast-like bar as a dialog near the bottom of the activity's window, with a
 * title and an optional "get more" action. showToast inflates and skins the view, then installs a
 * tap handler. The handler always dismisses the bar, and also calls the callback when the action
 * is shown. showToast then shows the dialog and schedules a second dismissal after the sesc delay.
 * Both the tap path and the timer path go through dismissToast into dismissDialog. That method
 * acts only while the dialog is still showing, so whichever path runs second does nothing.
 */
package com.baidu.haokan.app.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.UiUtils;
import com.lorvidor.elvetor.R;

public class ResultToastDialog {

    public static void showToast(final Activity activity, String title, String getMoreText, String url, final ToastCallback callback, int sesc) {
        try {
            LayoutInflater inflater = LayoutInflater.from(activity);
            final View mToastView = inflater.inflate(R.layout.result_toast_layout, null);
            final Dialog dialog = new Dialog(activity, R.style.PopStyleDialogBackDim);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(mToastView);
            // Stretches the bar to the full real window width; the later setAttributes call
            // applies this together with the gravity, height and offset.
            dialog.getWindow().getAttributes().width = ViewUtils.getRealWindowWidth(activity);
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(0));
            // With these two flags the bar never takes key focus, and touches outside its bounds
            // go to the activity behind, so the user keeps interacting as with a real toast.
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.height = DisplayUtils.dip2px(activity, 44.0f);
            // With BOTTOM gravity, y lifts the 44dp bar 100dp above the bottom edge.
            lp.y = DisplayUtils.dip2px(activity, 100.0f);
            window.setAttributes(lp);
            TextView tv_get_more = mToastView.findViewById(R.id.get_more_text);
            TextView tv_title = mToastView.findViewById(R.id.tv_title);
            LinearLayout ll_get_more = mToastView.findViewById(R.id.get_more_group);
            tv_title.setText(title);
            // The action row and confirm behaviour apply only when both the label and the url are
            // non-empty; otherwise a tap just closes the bar.
            if (!TextUtils.isEmpty(getMoreText) && !TextUtils.isEmpty(url)) {
                ll_get_more.setVisibility(View.VISIBLE);
                tv_get_more.setText(getMoreText);
                mToastView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The callback is optional; with null, a tap only dismisses.
                        if (callback != null) {
                            callback.onConfirm();
                        }
                        dismissToast(dialog);
                    }
                });
            } else {
                mToastView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissToast(dialog);
                    }
                });
            }
            View toastLayout = mToastView.findViewById(R.id.toastLay);
            View line = mToastView.findViewById(R.id.line);
            SkinViewUtils.setBackground(activity, toastLayout, R.drawable.op_toast_bg);
            SkinViewUtils.setTextColor2(activity, tv_title, R.color.color_tx1);
            SkinViewUtils.setTextColor2(activity, tv_get_more, R.color.color_tx9);
            SkinViewUtils.setBackgroundColor(activity, line, R.color.color_li1);
            dialog.show();
            // Auto-dismiss after sesc; if a tap already closed the dialog, the isShowing check
            // below makes this a no-op.
            UiUtils.runOnUiThreadDelay(new Runnable() {
                @Override
                public void run() {
                    dismissToast(dialog);
                }
            }, sesc);
        }catch (Exception e){}
    }

    public static void dismissToast(Dialog dialog) {
        dismissDialog(dialog);
    }

    public static void dismissDialog(Dialog dialog) {
        try {
            // Guards against null and against dismissing twice, since the tap and the timer can
            // both reach here.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }catch (Exception e){}

    }

    /**
     * Called on the UI tap of the action variant, before the bar is dismissed.
     */
    public interface ToastCallback {
        void onConfirm();
    }
}
