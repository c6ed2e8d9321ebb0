/*
 * Shows a follow button whose label, text color and background depend on one of three follow
 * states, or on a separate disabled look. Callers set the state through changeStatus or
 * initStarStatus. initStarStatus also attaches a click listener that reports the state current at
 * click time. Colors passed to the public setBgColor are stored. Once both are set, they replace
 * the default styling in every later state change and in setDisable. setGrayStyle only takes
 * effect at the next state change.
 */
package com.lorvidor.elvetor.chatgroup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.commonlib.ClickUtil;

public class StarView extends LinearLayout {

    /**
     * Holds what inflate returns when this view is the parent, which is this view itself, so the
     * click listener covers the whole view.
     */
    private View root;

    private View container;

    private TextView starStatus;

    /**
     * Read only inside changeStatus, so changing it does not restyle the view until the next state
     * change.
     */
    private boolean isGrayStyle = false;
    public static final int unstar = 0;
    public static final int starOther = 1;
    public static final int allstar = 2;

    private int currentStatus = unstar;

    /**
     * -1 marks a color not yet set; both colors must differ from -1 before the private setBgColor
     * applies them.
     */
    private int bgColor = -1;
    private int textColor = -1;

    public StarView(Context context) {
        super(context);

        init(context);
    }

    public StarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        root = LayoutInflater.from(context).inflate(R.layout.view_star_view, this);

        container = root.findViewById(R.id.star_container);
        starStatus = root.findViewById(R.id.tv_star_status);
    }


    public void setCustomerTextSize(int size) {
        starStatus.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    public void setText(String text) {
        starStatus.setText(text);
    }

    public void setBackground(int drawable) {
        container.setBackground(getResources().getDrawable(drawable));
    }

    public void setBgColor(int bgColor, int textColor) {
        this.bgColor = bgColor;
        this.textColor = textColor;
        starStatus.setTextColor(getResources().getColor(textColor));
        container.setBackgroundColor(getResources().getColor(bgColor));
    }

    /**
     * Returns true only when both stored colors are set, telling callers to skip their default
     * styling; with either still -1 nothing is changed and false is returned.
     */
    private boolean setBgColor() {
        if (textColor != -1 && bgColor != -1) {
            starStatus.setTextColor(getResources().getColor(textColor));
            container.setBackgroundColor(getResources().getColor(bgColor));
            return true;
        }
        return false;
    }

    public void setGrayStyle(boolean isGrayStyle) {
        this.isGrayStyle = isGrayStyle;
    }

    public void initStarStatus(int needChange, IStarClick starClick) {
        changeStatus(needChange);

        // The listener reads currentStatus when clicked, not needChange, so later changeStatus
        // calls are seen without registering again.
        root.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks for which ClickUtil.isFastClick returns true are dropped without calling
                // back.
                if (ClickUtil.isFastClick()) {
                    return;
                }
                if (starClick != null) {
                    starClick.click(StarView.this, currentStatus);
                }
            }
        });
    }

    public void changeStatus(int needChange) {
        // Resets what setDisable may have changed: the container gets the selector back and the
        // label loses its own background.
        container.setBackgroundResource(R.drawable.view_bg_star_selector);
        starStatus.setBackgroundResource(0);
        switch (needChange) {
            case unstar:
                starStatus.setText("+ 关注");
                // With no stored colors, the selector's unselected state gives the default look.
                if (!setBgColor()) {
                    starStatus.setTextColor(getResources().getColor(R.color.primary_text_color_with_bg));
                    container.setSelected(false);
                }
                break;
            case allstar:
                starStatus.setText("互关注");
                if (!setBgColor()) {
                    // Gray style replaces the selector with a fixed gray drawable; otherwise the
                    // selector's selected state supplies the background.
                    if (isGrayStyle) {
                        starStatus.setTextColor(getResources().getColor(R.color.primary_text_color_normal));
                        container.setBackgroundResource(R.drawable.view_bg_star_gray);
                    } else {
                        starStatus.setTextColor(getResources().getColor(R.color.primary_text_color_normal));
                        container.setSelected(true);
                    }
                }
                break;
            case starOther:
                starStatus.setText("已关注");
                if (!setBgColor()) {
                    if (isGrayStyle) {
                        starStatus.setTextColor(getResources().getColor(R.color.primary_text_color_normal));
                        container.setBackgroundResource(R.drawable.view_bg_star_gray);
                    } else {
                        starStatus.setTextColor(getResources().getColor(R.color.primary_text_color_normal));
                        container.setSelected(true);
                    }
                }
                break;
        }
        // Stored even when no case matched, in which case only the backgrounds were reset.
        currentStatus = needChange;
    }


    /**
     * Leaves currentStatus and the click listener unchanged, so a click still reports the last
     * state set.
     */
    public void setDisable() {
        container.setBackgroundResource(0);
        starStatus.setText("我自己");
        if (!setBgColor()) {
            starStatus.setBackgroundResource(R.drawable.voice_bg_star_disable);
            starStatus.setTextColor(getResources().getColor(R.color.voice_color_bbbbbb));
        }
    }

    public int getCurrentStatus() {
        return currentStatus;
    }

    @Override
    protected void onDetachedFromWindow() {
        // After reattachment, initStarStatus must run again for clicks to be reported.
        if (root != null) {
            root.setOnClickListener(null);
        }

        super.onDetachedFromWindow();
    }

    public interface IStarClick {
        void click(StarView view, int starStatus);
    }
}
