/*
 * Builds the personal center title bar in code: a centred title text and, pinned to the right
 * edge, a settings text that opens the settings screen when tapped. The title's text and colour
 * are set from outside, and both texts always share one colour, so the bar changes skin as a unit.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.newhaokan.view.my.activity.SettingActivity;
import com.lorvidor.elvetor.R;

/**
 * The personal center's title bar: the user's name (or "not logged in") in the middle and the
 * settings button on the right.
 */
public class TopTitleView extends FrameLayout implements View.OnClickListener {
    public TextView titleView;
    public TextView settingView;

    /**
     * For creation from code; delegates with no attributes.
     */
    public TopTitleView(Context context) {
        this(context, null);
    }

    public TopTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleView = new TextView(context);
        titleView.setId(R.id.pcenter_top_title_text);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        settingView = new TextView(context);
        settingView.setId(R.id.pcenter_top_title_setting);
        settingView.setText(R.string.b5_settings);
        settingView.setGravity(Gravity.CENTER);
        settingView.setOnClickListener(this);
        // 12dp of side padding in pixels, which widens the settings tap area; at a density of 3.0
        // this is 36px, and the cast drops any fraction.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        settingView.setPadding(padding, 0, padding, 0);
        addView(settingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
        // The settings text takes the same colour, so one call recolours the whole bar.
        settingView.setTextColor(color);
    }

    /** Colours that follow the day/night skin. */
    public void applySkinColors() {
        setTitleColor(getResources().getColor(R.color.color_tx2));
    }

    /** A logged-out user sees "not logged in" until the page loads the user's name. */
    public void refreshState() {
        // A logged-in user's title is left as it was; this method only ever writes the logged-out
        // text.
        if (!UserEntity.get().isLogin()) {
            setTitle(getResources().getString(R.string.b5_not_logged_in));
        }
    }

    @Override
    public void onClick(View v) {
        // The bar listens only to the settings view, so a click from any other view does nothing.
        if (v == settingView) {
            SettingActivity.start(getContext());
        }
    }
}
