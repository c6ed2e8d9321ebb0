/*
 * Runs a privacy settings screen with two optional rows: a personalized-recommendation toggle and
 * an automatic-ad entry. PrivacySetActivity$$Injector fills the public view fields, and the
 * base-activity hooks below use them without null checks. onApplyData reads the cached server
 * config and the user's stored choice from PersonalHelper. From these it decides which rows show
 * and in what state, then applies the current skin. Toggling the personal row stores and logs the
 * new choice, and tapping the ad row hands its configured URL to SchemeBuilder.
 */
package com.baidu.haokan.newhaokan.view.my.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.haokan.Application;
import com.baidu.haokan.activity.BaseSwipeActivity;
import com.baidu.haokan.app.feature.setting.SettingsItemLayout;
import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.subscribe.author.AuthorSwitchInfo;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.uicommon.HkTitleBar;
import com.baidu.haokan.utils.PersonalHelper;
import com.lorvidor.elvetor.R;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivacySetActivity extends BaseSwipeActivity implements View.OnClickListener {
    public LinearLayout mRoot;

    public HkTitleBar mTitleBar;
    public SettingsItemLayout personalLayout;
    public SettingsItemLayout mAutoAdContainer;

    public AuthorSwitchInfo mAutoAdInfoConfig;

    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, PrivacySetActivity.class);
        // With CLEAR_TOP, activities stacked above an existing instance in the task are closed
        // instead of a second copy landing on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_set);
    }

    @Override
    public void onBindListener() {
        super.onBindListener();
        mTitleBar.setLeftBackClickListener(this);
        personalLayout.setmToggleButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 2 = personalized recommendation on, 1 = off
                PersonalHelper.setPersonalize(personalLayout.getToggleChecked() ? 2 : 1);
                // The log reads the same checked state that was just saved, so the stored and
                // reported values agree.
                KPILog.sendClickPersonalize(personalLayout.getToggleChecked());
            }
        });
    }

    @Override
    public void onApplyData() {
        super.onApplyData();
        mTitleBar.setTitleText(Application.get().getResources().getString(R.string.privacy_set));
        initPersonalRecommendLayout();
        initAutoAdInfo();
        // Called here so the screen starts in the current day or night colors.
        changeSkin(SkinManager.getInstance().isNightMode());
    }

    @Override
    public void changeSkin(boolean isNightMode) {
        super.changeSkin(isNightMode);
        onInitStatusBar();
        if (isNightMode) {
            mTitleBar.setColorStyle(HkTitleBar.ColorStyle.Black);
        } else {
            mTitleBar.setColorStyle(HkTitleBar.ColorStyle.White);
        }
        SkinViewUtils.setBackgroundColor(mContext, mRoot, R.color.color_bg35);

        if (personalLayout != null) {
            personalLayout.applySkin();
        }
    }

    private void initAutoAdInfo() {
        mAutoAdInfoConfig = PersonalHelper.getAutoAdInfoConfig();
        // The ad row shows only when a config exists and switchState is exactly 1. Any other value
        // hides it with GONE, and the click listener is attached only in the visible branch.
        if (mAutoAdInfoConfig != null && mAutoAdInfoConfig.switchState == 1) {
            mAutoAdContainer.setVisibility(View.VISIBLE);
            mAutoAdContainer.setTitle(mAutoAdInfoConfig.text);
            mAutoAdContainer.setOnClickListener(this);
        } else {
            mAutoAdContainer.setVisibility(View.GONE);
        }
    }

    private void initPersonalRecommendLayout() {

        String configCache = PersonalHelper.getPersonalConfig();

        // A null or empty cached config hides the personal row without any parsing.
        if (TextUtils.isEmpty(configCache)) {
            personalLayout.setVisibility(View.GONE);
            return;
        }

        try {
            JSONObject personalJson = new JSONObject(configCache);
            // optInt gives 0 for a missing key, so a config without show_personal_btn hides the
            // row just as an explicit 0 does.
            int mShowPersonalBtn = personalJson.optInt("show_personal_btn");
            if (mShowPersonalBtn != 1) {
                personalLayout.setVisibility(View.GONE);
                return;
            } else {
                personalLayout.setVisibility(View.VISIBLE);
            }

            String mTip = personalJson.optString("tip");
            int mSwitchStatus = personalJson.optInt("switch_status");

            // Example: with switch_status 1 and stored status 0, the toggle starts checked from
            // the server default. With stored status 1 it starts unchecked, and the title becomes
            // tip, or an empty string when tip is missing.
            int status = PersonalHelper.getPersonalizeStatus();
            // 0: the user has not chosen yet, so the server default applies
            if (status == 0) {
                personalLayout.setToggleChecked(mSwitchStatus == 1);
                KPILog.sendDisplayPersonalize(mSwitchStatus == 1);
            } else {

                personalLayout.setToggleChecked(status == 2);
                personalLayout.setTitle(mTip);
                KPILog.sendDisplayPersonalize(status == 2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Shared by the title-bar back image and the ad row, and any other id has no effect. An ad
        // config without a url ignores the tap.
        switch (v.getId()) {
            case R.id.hk_titlebar_left_image:
                finish();
                break;
            case R.id.auto_ad_container:
                if (mAutoAdInfoConfig != null && !TextUtils.isEmpty(mAutoAdInfoConfig.url)) {
                    new SchemeBuilder(mAutoAdInfoConfig.url).handle(this);
                }
                break;
        }
    }
}
