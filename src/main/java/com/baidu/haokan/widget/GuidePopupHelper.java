/*
 * Builds and shows guide popups over an anchor view: two full-screen saveflow popups that share
 * one layout, and a wrap-content subscribe tip placed next to its anchor. Each popup is inflated,
 * given click and dismiss listeners and a transparent background, then shown and handed to
 * ShareManager. Every dismissal goes through dismissPopupDelayed, which posts the dismiss to the
 * next message-loop turn. The subscribe popup first calls computePopupPosition, whose third slot
 * picks which arrow is visible.
 */
package com.baidu.haokan.widget;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.haokan.activity.WebViewActivity;
import com.baidu.haokan.external.share.ShareManager;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.framework.widget.MToast;
import com.lorvidor.elvetor.R;

public class GuidePopupHelper {

    /**
     * 节流导流欢迎页
     */
    public static void showSaveflowWelcomePopup(Context context, View anchorView) {
        RelativeLayout popupView = (RelativeLayout) View.inflate(context, R.layout.guide_popup_saveflow_welcome_view, null);
        // -1 by -1 is MATCH_PARENT in both directions, so the popup covers the window, and the
        // last argument makes it focusable.
        final PopupWindow popup = new PopupWindow(popupView, -1, -1, true);
        //点击消失
        popupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopupDelayed(popup);
            }
        });
        //点击按钮消失
        popupView.findViewById(R.id.popup_saveflow_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopupDelayed(popup);
            }
        });
        // A background together with setOutsideTouchable lets PopupWindow dismiss itself when the
        // user touches outside its content.
        popup.setBackgroundDrawable(context.getResources().getDrawable(com.baidu.crius.R.color.transparent));
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs after any dismissal, including those posted by the clicks above; the popup
                // is no longer showing by then, so the posted check does nothing and no loop
                // arises.
                dismissPopupDelayed(popup);
            }
        });
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popup.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        ShareManager.handlerPopupwindow(popup);
    }

    /**
     * 节流引导绑定氪金特权
     */
    public static void showSaveflowBindPopup(final Context context, View anchorView, final String url) {
        // Reuses the welcome layout and only swaps the title and button texts below.
        RelativeLayout popupView = (RelativeLayout) View.inflate(context, R.layout.guide_popup_saveflow_welcome_view, null);
        final PopupWindow popup = new PopupWindow(popupView, -1, -1, true);
        //点击消失
        popupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopupDelayed(popup);
            }
        });
        ((TextView)popupView.findViewById(R.id.popup_saveflow_title)).setText(context.getString(R.string.guide_saveflow_bind_desc));
        ((TextView)popupView.findViewById(R.id.popup_saveflow_btn)).setText(context.getString(R.string.guide_saveflow_bind_btn));
        //点击按钮绑定氪金特权
        popupView.findViewById(R.id.popup_saveflow_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopupDelayed(popup);
                // The activity starts right away, while the dismiss happens on the next loop turn.
                WebViewActivity.start(context, url, context.getString(R.string.guide_saveflow_bind_btn));
            }
        });
        popup.setBackgroundDrawable(context.getResources().getDrawable(com.baidu.crius.R.color.transparent));
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissPopupDelayed(popup);
                // The toast appears on every dismissal, so it also shows after the bind button
                // opens the web page.
                MToast.showToastMessage("您也可以在【我的】激活免流特权");
            }
        });
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popup.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        ShareManager.handlerPopupwindow(popup);
    }

    /**
     * 订阅多次取消引导
     */
    public static void showSubscribeCancelPopup(Context context, View anchorView, final ClickCallback callback) {
        RelativeLayout popupView = (RelativeLayout) View.inflate(context, R.layout.guide_popup_subscribe_cancel_view, null);
        View arrowUpView = popupView.findViewById(R.id.pop_arrow_up);
        View arrowDownView = popupView.findViewById(R.id.pop_arrow_down);
        // Slot 2 is 0 when there is not enough room below the anchor, which shows the downward
        // arrow; -1 shows the upward arrow.
        int[] position = computePopupPosition(anchorView, popupView);
        if (position[2] == 0) {
            arrowDownView.setVisibility(View.VISIBLE);
            arrowUpView.setVisibility(View.GONE);
        } else {
            arrowDownView.setVisibility(View.GONE);
            arrowUpView.setVisibility(View.VISIBLE);
        }
        // -2 is WRAP_CONTENT, matching the size measured in computePopupPosition; the false passed
        // here is overridden by setFocusable below.
        final PopupWindow popup = new PopupWindow(popupView, -2, -2, false);
        //点击消失
        popupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onClick(v);
                }
                dismissPopupDelayed(popup);
            }
        });
        popup.setBackgroundDrawable(context.getResources().getDrawable(com.baidu.crius.R.color.transparent));
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // START|TOP makes the offsets count from the top-left corner, the same origin as the
        // anchor location read with getLocationInWindow.
        popup.showAtLocation(anchorView, Gravity.START | Gravity.TOP, position[0], position[1]);
        ShareManager.handlerPopupwindow(popup);
    }

    public static void dismissPopupDelayed(final PopupWindow popup) {
        //在下一次消息循环中消失
        (new Handler()).post(new Runnable() {
            @Override
            public void run() {
                // Guards against a null popup and against dismissing twice when several listeners
                // queue a dismiss.
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                }
            }
        });
    }

    public static int[] computePopupPosition(View anchorView, View popupView) {
        int[] location = new int[2];
        anchorView.getLocationInWindow(location);
        int anchorHeight = anchorView.getHeight();
        int screenHeight = ScreenManager.get().getScreenHeight();
        int screenWidth = ScreenManager.get().getScreenWidth();

        // UNSPECIFIED specs let the popup report its natural size even though it is not yet
        // attached to a window.
        popupView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int popHeight = popupView.getMeasuredHeight();
        int popWidth = popupView.getMeasuredWidth();

        // True when the space below the anchor is smaller than the popup. Example: screen 1920,
        // anchor top 1700, anchor height 100, popup 300 high gives 1920-1700-100 = 120 < 300, so y
        // = 1700-150 = 1550 and slot 2 is 0.
        boolean atBottom = (screenHeight - location[1] - anchorHeight) < popHeight;
        int[] result = new int[3];
        if (atBottom) {
            // x centers the popup horizontally, whichever side the popup ends up on.
            result[0] = screenWidth / 2 - popWidth / 2;
            result[1] = location[1] - popHeight / 2;
            result[2] = 0;
        } else {
            result[0] = screenWidth / 2 - popWidth / 2;
            // Here the popup's vertical centre sits on the anchor's bottom edge.
            result[1] = location[1] + anchorHeight - popHeight / 2;
            result[2] = -1;
        }
        return result;
    }

    /**
     * Receives the click on the subscribe popup before it is dismissed.
     */
    public interface ClickCallback {
        void onClick(View v);
    }
}
