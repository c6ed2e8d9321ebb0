/*
 * Screen for choosing a light or dark theme and whether dark mode follows the system setting. Its
 * view fields are filled by SkinGuideActivity$$Injector. onBindListener wires the back button, the
 * two mode containers and the follow-system toggle. onApplyData syncs the images, checkboxes and
 * toggle with SkinManager's current mode, then applies colours through changeSkin. Each mode
 * change made here follows the same sequence: turn off automatic switching, check canSwitchSkin,
 * update the selector with setSwitchViewStatus, then call notifySkinChanged, while SkinSettings
 * stores the follow-system choice.
 */
package com.baidu.haokan.app.feature.skin;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.haokan.Application;
import com.baidu.haokan.activity.BaseActivity;
import com.baidu.haokan.app.feature.setting.SettingsItemLayout;
import com.baidu.haokan.app.feature.skin.settings.SkinSettings;
import com.baidu.haokan.uicommon.HkTitleBar;
import com.baidu.haokan.widget.MyImageView;
import com.lorvidor.elvetor.R;

public class SkinGuideActivity extends BaseActivity implements View.OnClickListener {

    public LinearLayout mRoot;
    public RelativeLayout mTitleContianer;
    public HkTitleBar mTitleBar;
    public TextView mTitle;
    public TextView mLight;
    public TextView mDark;
    public LinearLayout mLightContainer;
    public LinearLayout mDarkContainer;
    public MyImageView mLightImg;
    public MyImageView mDarkImg;
    public CheckBox mLightCb;
    public CheckBox mDarkCb;
    public SettingsItemLayout mDarkFollowSystem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skin_guide);
    }

    @Override
    public void changeSkin(boolean night) {
        // The status bar and title bar are restyled first; the title bar takes the Black style in
        // night mode and White otherwise, going by SkinManager rather than the night argument.
        super.changeSkin(night);
        onInitStatusBar();
        if (SkinManager.getInstance().isNightMode()) {
            mTitleBar.setColorStyle(HkTitleBar.ColorStyle.Black);
        } else {
            mTitleBar.setColorStyle(HkTitleBar.ColorStyle.White);
        }

        SkinViewUtils.setBackgroundColor(mContext, mRoot, R.color.color_bg35);
        SkinViewUtils.setBackgroundColor(mContext, mTitleContianer, R.color.color_bg1);
        SkinViewUtils.setTextColor2(mContext, mTitle, R.color.color_tx4);
        SkinViewUtils.setTextColor2(mContext, mLight, R.color.color_tx2);
        SkinViewUtils.setTextColor2(mContext, mDark, R.color.color_tx2);
        mDarkFollowSystem.applySkin();
    }

    @Override
    public void onFindView() {
        initViews();
    }

    public static void start(Context context) {
        // A null context is ignored silently instead of throwing.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SkinGuideActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onBindListener() {
        mTitleBar.setLeftBackClickListener(this);
        mLightContainer.setOnClickListener(this);
        mDarkContainer.setOnClickListener(this);
        mDarkFollowSystem.setmToggleButtonClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Turning the toggle on or off always disables automatic switching, even when the
                // skin cannot change below.
                SkinManager.getInstance().setAutoSwitch(false);
                // When the toggle is turned on, the app's mode is brought in line with the system.
                // For example, a dark system with a light app switches the app to dark. If the two
                // already agree, nothing is switched and only the setting is saved.
                if (mDarkFollowSystem.getToggleChecked()) {
                    if (SkinManager.getInstance().isSystemNightMode()) {
                        if (!SkinManager.getInstance().isNightMode()) {
                            if (SkinManager.getInstance().canSwitchSkin()) {
                                setSwitchViewStatus(true);
                                SkinManager.getInstance().notifySkinChanged(true);
                            } else {
                                // Returning here skips setFollowSystem(true), so the saved
                                // follow-system setting stays unchanged when canSwitchSkin
                                // refuses.
                                return;
                            }
                        }
                    } else {
                        if (SkinManager.getInstance().isNightMode()) {
                            if (SkinManager.getInstance().canSwitchSkin()) {
                                setSwitchViewStatus(false);
                                SkinManager.getInstance().notifySkinChanged(true);
                            } else {
                                return;
                            }
                        }
                    }
                    SkinSettings.setFollowSystem(true);
                } else {
                    SkinSettings.setFollowSystem(false);
                }
            }
        });
    }

    @Override
    public void onApplyData() {
        super.onApplyData();
        mTitleBar.setTitleText(Application.get().getResources().getString(R.string.theme_mode_str));

        // The selector shows the current mode before any colours are applied.
        setSwitchViewStatus(SkinManager.getInstance().isNightMode());

        // The toggle row is shown only where following the system is available; otherwise it is
        // hidden with GONE and its stored state is not read.
        if (SkinManager.getInstance().isFollowSystemAvailable()) {
            mDarkFollowSystem.setVisibility(View.VISIBLE);
            mDarkFollowSystem.setToggleChecked(SkinSettings.isFollowSystem());
        } else {
            mDarkFollowSystem.setVisibility(View.GONE);
        }
        // Called last, so colours are applied after the title, selector and toggle are set up.
        changeSkin(SkinManager.getInstance().isNightMode());
    }

    private void initViews() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hk_titlebar_left_image:
                finish();
                break;

            case R.id.ll_light_container:
                //浅色模式
                if (!SkinManager.getInstance().isNightMode()) {
                    return;
                }
                SkinManager.getInstance().setAutoSwitch(false);
                if (SkinManager.getInstance().canSwitchSkin()) {
                    // Choosing light while the system is dark would contradict follow-system, so
                    // the toggle and the saved setting are both cleared first. When the system is
                    // light they already agree, and follow-system stays on.
                    if (SkinManager.getInstance().isFollowSystemAvailable() && SkinManager.getInstance().isSystemNightMode() && mDarkFollowSystem.getToggleChecked()) {
                        mDarkFollowSystem.setToggleChecked(false);
                        SkinSettings.setFollowSystem(false);
                    }
                    setSwitchViewStatus(false);
                    SkinManager.getInstance().notifySkinChanged(true);
                    // Logged after notifySkinChanged, so the mode recorded is whatever SkinManager
                    // reports at that point.
                    SkinKpiLogger.logColorModeOptionClick();
                }
                break;
            case R.id.ll_dark_container:
                //深色模式
                if (SkinManager.getInstance().isNightMode()) {
                    return;
                }
                SkinManager.getInstance().setAutoSwitch(false);
                if (SkinManager.getInstance().canSwitchSkin()) {
                    // Mirrors the light case: choosing dark while the system is light clears
                    // follow-system.
                    if (SkinManager.getInstance().isFollowSystemAvailable() && !SkinManager.getInstance().isSystemNightMode() && mDarkFollowSystem.getToggleChecked()) {
                        mDarkFollowSystem.setToggleChecked(false);
                        SkinSettings.setFollowSystem(false);
                    }
                    setSwitchViewStatus(true);
                    SkinManager.getInstance().notifySkinChanged(true);
                    SkinKpiLogger.logColorModeOptionClick();
                }
                break;
        }
    }

    /**
     * Keeps the two choices mutually exclusive: the selected image and the checked box go to one
     * mode, and the unselected image and unchecked box go to the other.
     */
    final void setSwitchViewStatus(boolean isNight) {
        if (isNight) {
            mDarkImg.setImageResource(R.drawable.dark_mode_dark_selected_img);
            mLightImg.setImageResource(R.drawable.dark_mode_light_unselected_img);
            mDarkCb.setChecked(true);
            mLightCb.setChecked(false);
        } else {
            mLightImg.setImageResource(R.drawable.dark_mode_light_selected_img);
            mDarkImg.setImageResource(R.drawable.dark_mode_dark_unselected_img);
            mDarkCb.setChecked(false);
            mLightCb.setChecked(true);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The refresh runs only when all four selector views are set, so a configuration change
        // arriving before the views are injected does nothing here.
        if (mDarkImg != null && mLightImg != null && mDarkCb != null && mLightCb != null) {
            setSwitchViewStatus(SkinManager.getInstance().isNightMode());
        }
    }
}
