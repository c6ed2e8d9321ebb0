/*
 * Shows a non-focusable panel of play-speed choices at the right edge of the window and highlights
 * the current speed. A tap is reported both as an event bus message and to an optional listener,
 * and then the panel closes. Speeds use codes 1 to 4 for 1.25x, 1.5x, 2x and 1x, matching
 * SpeedSettings.readSpeedIndex. The item views are looked up on each showPopup and released on
 * dismiss, so the array is usable only while the panel is shown.
 */
package com.baidu.haokan.app.hkvideoplayer.speed;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

import org.greenrobot.eventbus.EventBus;

public class SpeedPopup implements View.OnClickListener {
    public PopupWindow popupWindow;
    public View mRootView;
    /**
     * Slot i holds the view for speed code i+1. The slots are null before the first show and after
     * each dismiss.
     */
    public TextView[] speedViews = new TextView[4];
    public OnSpeedSelectedListener speedListener;
    public PopupWindow.OnDismissListener mOnDismissListener;

    public boolean isShowing() {
        if (popupWindow != null && popupWindow.isShowing()) {
            return true;
        } else {
            return false;
        }
    }

    public void showPopup(View anchor) {
        // A call while the panel is already showing is ignored, so the views and the window are
        // not rebuilt under the visible panel.
        if (isShowing()) {
            return;
        }

        View contentView = LayoutInflater.from(Application.get()).inflate(R.layout.video_speed_popup_layout, null);
        mRootView = contentView.findViewById(R.id.layout_speed_container);
        speedViews[3] = contentView.findViewById(R.id.tv_speed_X1);
        speedViews[0] = contentView.findViewById(R.id.tv_speed_X1_25);
        speedViews[1] = contentView.findViewById(R.id.tv_speed_X1_5);
        speedViews[2] = contentView.findViewById(R.id.tv_speed_X2);
        for (TextView view : speedViews) {
            view.setOnClickListener(this);
        }
        mRootView.setOnClickListener(this);

        int speedIndex = SpeedSettings.getInstance().getSpeedIndex();
        // Index 0 means no speed has been chosen and is shown as code 4, normal 1x. A value
        // outside 0 to 4 matches no slot and leaves every item white.
        if (speedIndex == 0) {
            speedIndex = 4;  // The default index
        }
        for (int i = 0; i < speedViews.length; i++) {
            if (speedIndex - 1 == i) {
                speedViews[i].setTextColor(Application.get().getResources().getColor(R.color.color_ff4141));
            } else {
                speedViews[i].setTextColor(Application.get().getResources().getColor(com.baidu.ufosdk.R.color.white));
            }
        }

        // The panel is 450 dp wide and full height; the last argument makes the window
        // non-focusable.
        popupWindow = new PopupWindow(contentView, DisplayUtils.dip2px(Application.get(), 450), ViewGroup.LayoutParams.MATCH_PARENT, false);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                for (int i = 0; i < speedViews.length; i++) {
                    speedViews[i].setOnClickListener(null);
                    // Clearing the listeners and slots on dismiss drops the references to the
                    // inflated views; showPopup fills them again on the next show.
                    speedViews[i] = null;
                }
                if (mOnDismissListener != null) {
                    mOnDismissListener.onDismiss();
                }

            }
        });

        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setClippingEnabled(false);
        popupWindow.setAnimationStyle(R.style.animate_fullscreen_dialog);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(anchor, Gravity.RIGHT, 0, 0);

    }

    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {

        mOnDismissListener = listener;
    }

    @Override
    public void onClick(View v) {
        // The value stays -1 for a tap on the root container, which only dismisses the panel
        // without posting or notifying.
        int speed = -1;
        switch (v.getId()) {
            case R.id.tv_speed_X1_25:
                speed = 1;
                break;

            case R.id.tv_speed_X1_5:
                speed = 2;
                break;

            case R.id.tv_speed_X2:
                speed = 3;
                break;
            case R.id.tv_speed_X1:
                speed = 4;
                break;
        }
        if (speed != -1) {
            // The event carries the speed code as its object, for example 3 after a tap on the 2x
            // item.
            EventBus.getDefault().post(new TabParamBuilder().setType(20006).setObj(speed));
        }
        if (speed != -1 && speedListener != null) {
            speedListener.onSpeedSelected(speed);
        }
        // Runs after every tap, including non-speed taps, so the dismiss handler above also clears
        // the views and calls mOnDismissListener.
        dismissPopup();
    }


    /**
     * Notify the selected speed
     */
    public void setSpeedListener(OnSpeedSelectedListener speedListener) {
        this.speedListener = speedListener;
    }


    public interface OnSpeedSelectedListener {
        void onSpeedSelected(int speed);
    }
}
