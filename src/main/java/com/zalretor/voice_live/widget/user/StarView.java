/*
 * Shows a follow button whose icon and label reflect an integer follow status, and reports clicks
 * together with the current status. Statuses 0 and 2 show the follow prompt; 1 and 3 show the
 * followed and mutual labels. grayStyle replaces the selected look with a gray icon and white
 * text. updateStatus draws a status from scratch, onFollowResult moves between statuses after a
 * follow or unfollow, and showSelf overrides the look without touching the stored status.
 */
package com.zalretor.voice_live.widget.user;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvidor.elvetor.commonlib.ClickUtils;
import com.zalretor.voice_live.R;

public class StarView extends LinearLayout {
    private View rootView;
    private View iconView;
    private TextView label;
    private int status = 0;
    private boolean grayStyle = false;

    public StarView(Context context) {
        super(context);
        initViews(context);
    }

    public StarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public StarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.rl_live_star, this);
        iconView = rootView.findViewById(R.id.live_icon);
        label = (TextView) rootView.findViewById(R.id.live_star_status);
    }

    public void setCustomerTextSize(int sp){
        // The value is applied in dp units, so it does not follow the system font scale.
        label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sp);
    }

    public void setGrayStyle(boolean isGrayStyle) {
        // Only later updateStatus and onFollowResult calls are affected; the current look is not
        // redrawn.
        grayStyle = isGrayStyle;
    }

    public void setStatus(final int status, final OnStatusClickListener listener) {
        updateStatus(status);
        // Calling again replaces the click listener, so only the latest listener is notified.
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // isFastClick filters out rapid repeated taps.
                if (!ClickUtils.isFastClick()) {
                    if (listener != null) {
                        // The status field is read at click time, so changes from updateStatus or
                        // onFollowResult are reported rather than the value passed here.
                        listener.onClick2(StarView.this, StarView.this.status);
                    }
                }
            }
        });
    }

    public void updateStatus(int status) {
        // Backgrounds are reset first, so a look left by showSelf or the gray style is undone
        // before the status is applied.
        iconView.setBackgroundResource(R.drawable.rl_voice_live_heart);
        label.setBackgroundResource(0);
        // Any other value gets only this reset but is still stored as the current status.
        switch (status) {
            case 0:
            case 2:
                label.setText("+ 关注");
                label.setTextColor(getResources().getColor(R.color.white));
                iconView.setSelected(false);
                break;
            case 1:
                label.setText("已关注");
                if (grayStyle) {
                    label.setTextColor(getResources().getColor(R.color.white));
                    iconView.setBackgroundResource(R.drawable.rl_voice_live_gray_selected);
                } else {
                    label.setTextColor(getResources().getColor(R.color.red_selected));
                    iconView.setSelected(true);
                }
                break;
            case 3:
                label.setText("互关注");
                if (grayStyle) {
                    label.setTextColor(getResources().getColor(R.color.white));
                    iconView.setBackgroundResource(R.drawable.rl_voice_live_gray_selected);
                } else {
                    label.setTextColor(getResources().getColor(R.color.red_selected));
                    iconView.setSelected(true);
                }
                break;
        }
        this.status = status;
    }

    public void onFollowResult(boolean isFollow, int status) {
        // Follow turns 0 into 1 and 2 into 3; unfollow turns 1 into 0 and 3 into 2. Other pairs
        // change nothing on screen, but the given value is still stored.
        if (isFollow) {
            switch (status) {
                case 0:
                    label.setText("已关注");
                    if (grayStyle) {
                        label.setTextColor(getResources().getColor(R.color.white));
                        iconView.setBackgroundResource(R.drawable.rl_voice_live_gray_selected);
                    } else {
                        label.setTextColor(getResources().getColor(R.color.red_selected));
                        iconView.setSelected(true);
                    }
                    // This assigns the parameter, which is written to the field at the end.
                    status = 1;
                    break;
                case 2:
                    label.setText("互关注");
                    if (grayStyle) {
                        label.setTextColor(getResources().getColor(R.color.white));
                        iconView.setBackgroundResource(R.drawable.rl_voice_live_gray_selected);
                    } else {
                        label.setTextColor(getResources().getColor(R.color.red_selected));
                        iconView.setSelected(true);
                    }
                    status = 3;
                    break;
            }
        } else {
            switch (status){
                case 1:
                    label.setText("+ 关注");
                    label.setTextColor(getResources().getColor(R.color.white));
                    iconView.setBackgroundResource(R.drawable.rl_voice_live_heart);
                    iconView.setSelected(false);
                    status = 0;
                    break;
                // Leaving the mutual state yields 2 with the default icon and white text,
                // whichever style is set.
                case 3:
                    label.setText("+ 关注");
                    if (grayStyle) {
                        label.setTextColor(getResources().getColor(R.color.white));
                        iconView.setBackgroundResource(R.drawable.rl_voice_live_heart);
                        iconView.setSelected(false);
                    } else {
                        label.setText("+ 关注");
                        label.setTextColor(getResources().getColor(R.color.white));
                        iconView.setBackgroundResource(R.drawable.rl_voice_live_heart);
                        iconView.setSelected(false);
                    }
                    status = 2;
                    break;
            }
        }
        this.status = status;
    }

    public void showSelf() {
        // The stored status is untouched, and the next updateStatus restores the normal look.
        iconView.setBackgroundResource(0);
        label.setBackgroundResource(R.drawable.rl_voice_live_gray);
        label.setText("我自己");
        label.setTextColor(getResources().getColor(R.color.grey_99));
    }

    public int getCurrentStatus(){
        return status;
    }

    public interface OnStatusClickListener {
        void onClick2(StarView view, int status);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (rootView != null) {
            // The click listener is dropped on detach, so setStatus must be called again after
            // reattaching to restore clicks.
            rootView.setOnClickListener(null);
        }
        super.onDetachedFromWindow();
    }

}
