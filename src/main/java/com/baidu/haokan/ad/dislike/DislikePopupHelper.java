/*
 * Creates a full-screen dislike popup for an ad and shows it at the bottom centre of the anchor's
 * window. It links the view and the window so that every close request runs the view's exit
 * animation before the window is really removed. The caller's callback is told at the start of
 * that close, not after the animation ends.
 */
package com.baidu.haokan.ad.dislike;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.baidu.crius.R;
import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.ListenerRegistry;

/**
 * Helps show the popup form
 */
public class DislikePopupHelper {

    public static void showDislikePopup(
            View anchorView,
            Context hostContext,
            final AdDisLikePopupView.HideCallback callback,
            final AdBaseModel ad,
            final Runnable r1,
            final Runnable r2, final int type, final boolean orientationLand) {
        // Built anew on every call, so isShowing below is false on this path and the popup gets
        // shown.
        final AdDisLikePopupView popupView = new AdDisLikePopupView(hostContext, ad, r1, r2, type);
        final DislikePopupWindow popupWindow = new DislikePopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, false);
        popupWindow.setBackgroundDrawable(hostContext.getResources().getDrawable(R.color.transparent));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Replaces plain dismissal: the exit animation runs first and only its end removes the
        // window through dismissDeferred.
        popupWindow.setDismissListener(new DislikePopupWindow.DismissListener() {
            @Override
            public void onDismiss() {
                popupView.animateOut(new AdDisLikePopupView.OnAnimFinishListener() {
                    @Override
                    public void onFinish() {
                        popupWindow.dismissDeferred();
                    }
                });
                if (callback != null) {
                    callback.hide();
                }
            }
        });
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            // The view's close requests dismiss the window, which goes through the listener above;
            // when orientationLand is true the ad is also sent to the registry as event 6.
            popupView.setAdHideCallBack(new AdDisLikePopupView.HideCallback() {
                @Override
                public void hide() {
                    popupWindow.dismiss();
                    if (orientationLand) {
                        ListenerRegistry.instance.get().notifyEvent(6, ad);
                    }
                }
            });
            popupWindow.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            popupWindow.update();
        }
    }
}
