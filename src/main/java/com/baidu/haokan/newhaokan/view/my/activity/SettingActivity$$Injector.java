/*
 * Copies the settings screen's views into a SettingActivity instance by looking up each layout id
 * through the given Finder and storing the result in the matching field. The activity's own code,
 * from initView onward, reads these fields without looking them up again, so the lookups must
 * already have run against the inflated layout by then. There is no other state; every call only
 * reads from source and writes to caller.
 */
package com.baidu.haokan.newhaokan.view.my.activity;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.baidu.haokan.app.feature.setting.SettingsItemLayout;
import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.baidu.haokan.uicommon.HkTitleBar;
import com.lorvidor.elvetor.R;

/**
 * Holds no fields, so one instance can bind any number of SettingActivity objects.
 */
public class SettingActivity$$Injector implements Injector<SettingActivity> {

    /**
     * Each assignment casts the found view to its field's declared type. If a layout id is bound
     * to a different widget class, the cast throws ClassCastException here rather than later in
     * the activity.
     */
    @Override
    public void inject(SettingActivity caller, Object source, Finder finder) {
        caller.mRoot = (LinearLayout)finder.findView(source, (R.id.root)) ;
        caller.mPushLayout = (SettingsItemLayout)finder.findView(source, (R.id.setting_push)) ;
        caller.mPrivacySet = (SettingsItemLayout)finder.findView(source, (R.id.rl_privacy_set)) ;
        caller.clAutoPlay = (SettingsItemLayout)finder.findView(source, (R.id.setting_autoplay)) ;
        caller.hotComments = (SettingsItemLayout)finder.findView(source, (R.id.hot_comments)) ;
        caller.aiParentView = (SettingsItemLayout)finder.findView(source, (R.id.rl_ai_parent)) ;
        caller.immersiveSetting = (SettingsItemLayout)finder.findView(source, (R.id.immersive_setting)) ;
        caller.tbDarkMode = (SettingsItemLayout)finder.findView(source, (R.id.dark_mode_settings)) ;
        caller.tbYoungMode = (SettingsItemLayout)finder.findView(source, (R.id.young_module_settings)) ;
        caller.smileLikeMode = (SettingsItemLayout)finder.findView(source, (R.id.smile_like_settings)) ;
        // No cast is needed because the divider fields are declared as plain View; the activity
        // only toggles their visibility.
        caller.residentSettingLine = finder.findView(source, R.id.setting_resident_noti_line);
        caller.residentSetting = (SettingsItemLayout)finder.findView(source, (R.id.setting_resident_noti)) ;
        caller.mTitleBar = (HkTitleBar)finder.findView(source, (R.id.titlebar)) ;
        caller.vwClearCache = (SettingsItemLayout)finder.findView(source, (R.id.rlclearcache)) ;
        caller.mScanQrcodeView = (SettingsItemLayout)finder.findView(source, (R.id.rl_scanqrcode)) ;
        // The logout container goes into logoutBtn, while mLogout below takes the text view. The
        // activity routes clicks on both ids to the same logout branch.
        caller.logoutBtn = (LinearLayout)finder.findView(source, (R.id.setting_logout_part)) ;
        caller.mAgreementLayout = (SettingsItemLayout)finder.findView(source, (R.id.rl_agreement)) ;
        caller.mStatementLayout = (SettingsItemLayout)finder.findView(source, (R.id.rl_statement)) ;
        caller.mAboutUsLayout = (SettingsItemLayout)finder.findView(source, (R.id.rl_about_us)) ;
        caller.mAutoPlayLayout = (SettingsItemLayout)finder.findView(source, (R.id.rl_auto_play)) ;
        caller.mLogout = (TextView)finder.findView(source, (R.id.rllogout)) ;
        caller.mPassportAccountManagerLayout = (SettingsItemLayout)finder.findView(source, (R.id.passport_account_manager_layout)) ;
        caller.mMarkUsLayout = (SettingsItemLayout)finder.findView(source, (R.id.rl_give_us_a_mark)) ;
        caller.mSmallWindowView = (SettingsItemLayout)finder.findView(source, (R.id.small_window)) ;
        caller.mBarrageView = (SettingsItemLayout)finder.findView(source, (R.id.view_barrage)) ;
        // The address-book block is bound piece by piece, as separate top, bottom, title, toggle
        // and tips views. This lets the activity skin each part and fill the title and tips from
        // stored JSON.
        caller.addressBookLayout = (RelativeLayout)finder.findView(source, (R.id.address_book_layout)) ;
        caller.addressBookLayoutTop = (RelativeLayout)finder.findView(source, (R.id.address_book_layout_top)) ;
        caller.addressBookLayoutBottom = (RelativeLayout)finder.findView(source, (R.id.address_book_layout_bottom)) ;
        caller.addressBookTitle = (TextView)finder.findView(source, (R.id.address_book_title)) ;
        caller.addressBookRadiusBtn = (ToggleButton)finder.findView(source, (R.id.address_book_radius_btn)) ;
        caller.addressBookTips = (TextView)finder.findView(source, (R.id.address_book_tips)) ;
        caller.settingLockLine = finder.findView(source, R.id.setting_lock_line);
        caller.mDebugView = (SettingsItemLayout)finder.findView(source, (R.id.rl_debug_tools)) ;
        caller.mBbqSwitchView = (SettingsItemLayout)finder.findView(source, (R.id.rl_close_bbq)) ;
        caller.mCommentBlackList=(SettingsItemLayout)finder.findView(source,R.id.comment_black_list);
    }
}
