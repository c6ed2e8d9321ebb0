/*
 * Builds a GuideDialog that asks the user to turn on push notifications, filling its title,
 * message, button and icon from a JSON string. The constructor applies the JSON once. show passes
 * straight to the base unless intercepted, and onClick handles the confirm button and the close
 * area, logging a KPI event for each.
 */
package com.baidu.haokan.external.push.guide;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.push.guide2.PushGuideHelper;
import com.baidu.haokan.widget.dialog.GuideDialog;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.lorvidor.elvetor.R;

import org.json.JSONObject;

public class PushPermissionDialog extends GuideDialog {
    public static Interceptable $ic;
    public transient FieldHolder $fh;


    public PushPermissionDialog(Context context, String guideData) {
        super(context);
        // With a null guideData the dialog keeps whatever the base constructor set, and cancel on
        // outside touch is not turned on.
        if (guideData != null) {
            try {
                // getString throws for a missing title or content key. The optional keys read as
                // empty when missing, and an unparseable color keeps the base color.
                JSONObject obj = new JSONObject(guideData);
                setTitle(obj.getString("pushTitle"));
                setMessage(obj.getString("pushContent"));

                String btnText = obj.optString("pushBtnText");
                if (!TextUtils.isEmpty(btnText)) {
                    setButtonText(btnText);
                }

                String btnTextColor = obj.optString("pushBtnTextColor");
                if (btnTextColor != null && btnTextColor.length() != 0) {
                    try {
                        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB";
                        // anything else throws and is caught just below, so the icon and later
                        // settings are still applied.
                        confirmButton.setTextColor(Color.parseColor(btnTextColor));
                    } catch (IllegalArgumentException badColor) {
                        // Keep the base color.
                    }
                }

                String pushImgUrl = obj.optString("pushImgUrl");
                if (pushImgUrl != null && pushImgUrl.length() != 0) {
                    setIconUrl(pushImgUrl);
                }

                // Placed last in the try, so any earlier throw, such as a missing pushTitle or
                // malformed JSON, skips it along with every later setting, while settings already
                // applied stay.
                setCancelOnTouchOutside(true);
            } catch (Exception ignored) {

            }
        }
    }

    @Override
    public AlertDialog show() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult interceptResult = interceptable.invokeV(1048577, this);
            if (interceptResult != null) {
                return (AlertDialog) interceptResult.objValue;
            }
        }
        return super.show();
    }

    @Override
    public void onClick(View view) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, view) == null) {
            switch (view.getId()) {
                // Confirm calls the helper with the view's context, dismisses the wrapped dialog
                // only if it exists and is showing, then sends a click log.
                case R.id.guide_btn:
                    PushGuideHelper.canShowPushGuide(view.getContext());
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    KPILog.sendClickLog("sys_notice_pop", "", "act_h5", "");
                    break;
                // The close event is logged before cancel runs. Any other view id matches no case
                // and does nothing.
                case R.id.guide_close_rl:
                    KPILog.sendOpenPushPermissionLog("click_close", "sys_notice_pop", "act_h5");
                    cancel();
                    break;
            }
        }
    }

}
