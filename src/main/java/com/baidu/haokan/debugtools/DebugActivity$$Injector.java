/*
 * Binds every view field that DebugActivity exposes to a view found by id, so the activity can use
 * them once injection has run. inject asks the Finder to look up each id in the source object and
 * stores the result directly in the host's public field, cast to that field's widget type. Nothing
 * is checked for null here, so a layout without one of these ids leaves that field null. A view of
 * a different class fails the cast with a ClassCastException. DebugActivity reads these fields in
 * onApplyData, so injection has to finish before that runs.
 */
package com.baidu.haokan.debugtools;

import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.baidu.haokan.framework.widget.base.MSpinner;
import com.baidu.haokan.uicommon.HkTitleBar;
import com.lorvidor.elvetor.R;

/**
 * Implements the framework's Injector contract for DebugActivity; the typed host parameter lets
 * inject assign its fields directly.
 */
public class DebugActivity$$Injector implements Injector<DebugActivity> {
    @Override
    public void inject(DebugActivity host, Object source, Finder finder) {
        host.mTitleBar = (HkTitleBar) finder.findView(source, R.id.titlebar);
        host.mLogSwitch = (ToggleButton) finder.findView(source, R.id.tb_log_model);
        host.mFps = (ToggleButton) finder.findView(source, R.id.tb_fps_watcher);
        host.mIpSwitch = (ToggleButton) finder.findView(source, R.id.tb_ipv6);
        host.mCreateApiLayuot = (RelativeLayout) finder.findView(source, R.id.rl_creator_api_container);
        host.mDebugModeLayout = (RelativeLayout) finder.findView(source, R.id.rl_debug_mode);
        host.mDebugSmallFlowLayout = (RelativeLayout) finder.findView(source, R.id.rl_debug_smallflow);
        host.mDebugResetCuidLayout = (RelativeLayout) finder.findView(source, R.id.rl_debug_reset_cuid);
        host.appStateSwitch = (ToggleButton) finder.findView(source, R.id.rl_app_state_window_switch);
        host.mNovelEntry = (RelativeLayout) finder.findView(source, R.id.rl_novel_entry);
        host.mPassDomainSpinner = (MSpinner) finder.findView(source, R.id.debug_pass_domain);
        host.mImDomainSpinner = (MSpinner) finder.findView(source, R.id.debug_im_domain);
        // These four fields are declared as plain View, so no cast is needed and any view class
        // found at these ids is accepted.
        host.mHotfixTest = finder.findView(source, R.id.rl_hotfix_test);
        host.runTimeSDK = finder.findView(source, R.id.rl_runtime);
        host.mVideoSplashReset = finder.findView(source, R.id.rl_video_splash_reset);
        host.mCrashLog = finder.findView(source, R.id.rl_crash_log);
        host.mChushouEnvSwitch = (ToggleButton) finder.findView(source, R.id.tb_chushou_env);
        host.mSwanFavHis = (RelativeLayout) finder.findView(source, R.id.rl_swan_msg);
        host.mSwanDemo = (RelativeLayout) finder.findView(source, R.id.rl_swan_demo);
        host.mOOOMTest = (RelativeLayout) finder.findView(source, R.id.rl_oom_test);
        host.mApsEnvSwitch = (ToggleButton) finder.findView(source, R.id.tb_aps_env);
        host.mPushUtils = (RelativeLayout) finder.findView(source, R.id.rl_push_utils);
        host.mLokiUtils = (RelativeLayout) finder.findView(source, R.id.rl_loki_utils);
        host.mNpsDemo = (RelativeLayout) finder.findView(source, R.id.rl_nps_demo);
        host.mDiskCacheInfo = (RelativeLayout) finder.findView(source, R.id.rl_disk_cache_info);
        host.mMediaEntry = (RelativeLayout) finder.findView(source, R.id.rl_media_live);
        host.mYYLiveEntry = (RelativeLayout) finder.findView(source, R.id.rl_yy_live);
        host.mMediaEntryTv = (TextView) finder.findView(source, R.id.tv_media_live);
        host.mYYLiveEntryTv = (TextView) finder.findView(source, R.id.tv_yy_live);
        host.mAdDebug = (RelativeLayout) finder.findView(source, R.id.rl_ad_debug);
    }
}
