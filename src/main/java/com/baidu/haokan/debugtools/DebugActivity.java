/*
 * Builds a developer debug screen whose toggles, pickers and rows read and write debug settings or
 * open other tools. onApplyData expects the public view fields to be bound already. It sets each
 * toggle from its stored value and registers this activity as the click listener. The two spinners
 * instead save their position to preferences under their own keys whenever a selection is made.
 * onClick dispatches on the clicked view's id, either writing a toggle's new checked state back to
 * its setting or starting another screen. onResume refreshes the two live entry labels from the
 * plugin manager each time the screen comes back to the foreground.
 */
package com.baidu.haokan.debugtools;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.baidu.fc.sdk.debug.AdDebugActivity;
import com.baidu.haokan.Application;
import com.baidu.haokan.activity.BaseSwipeActivity;
import com.baidu.haokan.activity.WebViewActivity;
import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.feature.aps.hotfix.HotfixTestActivity;
import com.baidu.haokan.debugtools.diskcache.FileActivity;
import com.baidu.haokan.debugtools.fpswatcher.util.FpsSwitch;
import com.baidu.haokan.debugtools.swan.SwanFavoriteHistoryActivity;
import com.baidu.haokan.debugtools.tracker.TrackerPanel;
import com.baidu.haokan.framework.widget.base.MSpinner;
import com.baidu.haokan.live.LiveRouter;
import com.baidu.haokan.net.Ipv6Config;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.uicommon.HkTitleBar;
import com.baidu.nps.pm.BundleInfo;
import com.baidu.nps.pm.manager.NPSPackageManager;
import com.baidu.rm.utils.PreferenceUtils2;
import com.baidu.searchbox.live.nps.yy.YYLiveNPSPluginManager;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lorvidor.elvetor.R;

import java.util.Locale;

/**
 * Acts as the single View.OnClickListener for its toggles and rows, including the title bar back
 * button, so every such click arrives in onClick.
 */
public class DebugActivity extends BaseSwipeActivity implements View.OnClickListener {

    /**
     * Scheme strings passed to the same call in onClick: SWAN_DEMO from the demo row and
     * SWAN_ENTRANCE from the runtime row.
     */
    public static final String SWAN_DEMO = "baidulazymelon://swan/<SWAN_DEMO_APP_KEY>"; //演示demo
    public static final String SWAN_ENTRANCE = "baidulazymelon://swan/<SWAN_ENTRANCE_APP_KEY>"; // runtime容器入口
    /**
     * The public view fields below are assigned by DebugActivity$$Injector, so they must stay
     * public and non-final for that direct assignment to compile.
     */
    public HkTitleBar mTitleBar;

    public ToggleButton mLogSwitch;

    public ToggleButton mFps;

    public ToggleButton mIpSwitch;

    public RelativeLayout mCreateApiLayuot;

    public RelativeLayout mDebugModeLayout;

    public RelativeLayout mDebugSmallFlowLayout;

    public RelativeLayout mDebugResetCuidLayout;

    public ToggleButton appStateSwitch;

    public RelativeLayout mNovelEntry;

    /**
     * 切换联调环境
     */
    public MSpinner mPassDomainSpinner;

    /**
     * Its position is saved under key_env, while the spinner above uses PASS_DOMAIN; both default
     * to index 0 when nothing is stored.
     */
    public MSpinner mImDomainSpinner;

    public View mHotfixTest;

    public View runTimeSDK;

    public View mVideoSplashReset;

    public View mCrashLog;

    public ToggleButton mChushouEnvSwitch;

    public RelativeLayout mSwanFavHis;

    public RelativeLayout mSwanDemo;

    public RelativeLayout mOOOMTest;

    public ToggleButton mApsEnvSwitch;

    public RelativeLayout mPushUtils;

    public RelativeLayout mLokiUtils;

    public RelativeLayout mNpsDemo;

    public RelativeLayout mDiskCacheInfo;

    public RelativeLayout mMediaEntry;

    public RelativeLayout mYYLiveEntry;

    public TextView mMediaEntryTv;

    public TextView mYYLiveEntryTv;

    public RelativeLayout mAdDebug;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is set here; all view state and listeners are applied in onApplyData.
        setContentView(R.layout.activity_debug);
    }

    @Override
    public void onApplyData() {
        super.onApplyData();
        mTitleBar.setColorStyle(HkTitleBar.ColorStyle.White);
        mTitleBar.setTitleText(Application.get().getResources().getString(R.string.debug));
        // The back arrow reports its click to this activity, which finishes when onClick sees the
        // hk_titlebar_left_image id.
        mTitleBar.setLeftBackClickListener(this);
        // Each toggle is set from its stored value before its listener is attached, and a click
        // listener does not fire on setChecked, so restoring state never writes the value back.
        mLogSwitch.setChecked(Preference.getLogSwitch());
        mLogSwitch.setOnClickListener(this);

        mIpSwitch.setChecked(Ipv6Config.isIpv6Enabled());
        mIpSwitch.setOnClickListener(this);

        mCreateApiLayuot.setOnClickListener(this);

        mDebugModeLayout.setOnClickListener(this);
        mDebugSmallFlowLayout.setOnClickListener(this);
        mDebugResetCuidLayout.setOnClickListener(this);

        appStateSwitch.setChecked(TrackerPanel.getWindowSwitch());
        appStateSwitch.setOnClickListener(this);

        mNovelEntry.setOnClickListener(this);
        mFps.setChecked(FpsSwitch.isSwitchOn());
        mFps.setOnClickListener(this);

        mAdDebug.setOnClickListener(this);
        // The saved index, 0 when absent, is applied before the listener is attached; any later
        // selection callback stores the chosen position under the same key.
        mPassDomainSpinner.setSelection(PreferenceUtils2.getInt("PASS_DOMAIN", 0));
        mPassDomainSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                PreferenceUtils2.putInt("PASS_DOMAIN", position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Only the index is stored, so its meaning depends on the order of the spinner's items;
        // reordering them changes what a saved value selects.
        int envIndex = PreferenceUtils2.getInt("key_env", 0);
        mImDomainSpinner.setSelection(envIndex);
        mImDomainSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                PreferenceUtils2.putInt("key_env", position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mHotfixTest.setOnClickListener(this);

        runTimeSDK.setOnClickListener(this);
        mVideoSplashReset.setOnClickListener(this);
        mCrashLog.setOnClickListener(this);

        mChushouEnvSwitch.setChecked(Preference.getChushouEnvSwitch());
        mChushouEnvSwitch.setOnClickListener(this);
        mSwanFavHis.setOnClickListener(this);
        mSwanDemo.setOnClickListener(this);

        // The APS toggle is backed by DebugPrefs rather than Preference, and onClick writes it
        // back under the tb_aps_env case.
        mApsEnvSwitch.setChecked(DebugPrefs.getApsEnv());
        mApsEnvSwitch.setOnClickListener(this);

        mPushUtils.setOnClickListener(this);

        mLokiUtils.setOnClickListener(this);
        mNpsDemo.setOnClickListener(this);
        mDiskCacheInfo.setOnClickListener(this);
        mMediaEntry.setOnClickListener(this);
        mYYLiveEntry.setOnClickListener(this);
        mOOOMTest.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Called on every resume, not only once, so the labels reflect the plugin status each time
        // the screen returns.
        updateLiveNpsVersion();
        updateYYLiveNpsVersion();

    }

    /**
     * Sets the media live entry label from the plugin's state. With status 43 and bundle info
     * present, it shows the version code, for example "媒体直播测试入口(12)" for version 12. In every
     * other case, including status 43 with null info, it shows the raw status code in the
     * no-plugin text.
     */
    private void updateLiveNpsVersion() {
        int code = NPSPackageManager.getInstance().getBundleStatus("com.baidu.searchbox.livenps");
        // only bundle status 43 leads to reading the bundle's version
        if (code == 43) {
            BundleInfo info = NPSPackageManager.getInstance().getBundleInfo("com.baidu.searchbox.livenps");
            if (info == null) {
                mMediaEntryTv.setText(String.format(Locale.getDefault(), "媒体直播测试入口(无插件s: + %d +)", code));
            } else {
                mMediaEntryTv.setText(String.format(Locale.getDefault(), "媒体直播测试入口(%d)", info.getVersionCode()));
            }
        } else {
            mMediaEntryTv.setText(String.format(Locale.getDefault(), "媒体直播测试入口(无插件s: + %d +)", code));
        }
    }

    /**
     * Mirrors updateLiveNpsVersion for the YY live entrance bundle and writes to mYYLiveEntryTv;
     * the two methods share no helper, so a change to the status rule has to be made in both.
     */
    private void updateYYLiveNpsVersion() {
        int code = NPSPackageManager.getInstance().getBundleStatus("com.baidu.searchbox.yylive.entrance");
        // only bundle status 43 leads to reading the bundle's version
        if (code == 43) {
            BundleInfo info = NPSPackageManager.getInstance().getBundleInfo("com.baidu.searchbox.yylive.entrance");
            if (info == null) {
                mYYLiveEntryTv.setText(String.format(Locale.getDefault(), "YY直播测试入口(无插件s: + %d +)", code));
            } else {
                mYYLiveEntryTv.setText(String.format(Locale.getDefault(), "YY直播测试入口(%d)", info.getVersionCode()));
            }
        } else {
            mYYLiveEntryTv.setText(String.format(Locale.getDefault(), "YY直播测试入口(无插件s: + %d +)", code));
        }
    }

    @Override
    public void onClick(View v) {
        // Each toggle case reads isChecked after the click, when the button already holds its new
        // state, and stores that value. Ids not listed here are ignored.
        switch (v.getId()) {
            case R.id.tb_log_model:
                Preference.setLogSwitch(mLogSwitch.isChecked());
                break;
            case R.id.tb_fps_watcher:
                FpsSwitch.setSwitch(mFps.isChecked());
                break;
            case R.id.tb_ipv6:
                Ipv6Config.setIpv6Switch(mIpSwitch.isChecked());
                break;
            case R.id.rl_creator_api_container:
                buildCreatorApiDialog();
                break;
            case R.id.rl_debug_mode:
                WebViewActivity.start(this, "http://qa-debug.example:8000/qmxsp/", "DEBUG", false);
                break;
            case R.id.rl_debug_smallflow:
                SmallFlowActivity.start(this);
                break;
            case R.id.rl_debug_reset_cuid:
                startActivity(ResetCuidActivity.class);
                break;
            case R.id.rl_app_state_window_switch:
                TrackerPanel.setWindowSwitch(appStateSwitch.isChecked());
                break;
            case R.id.rl_novel_entry:
                // Opens the novel index through the app's scheme handler rather than by starting
                // an activity directly.
                new SchemeBuilder("baidulazymelon://novel/index/").handle(mContext);
                break;
            case R.id.rl_hotfix_test:
                HotfixTestActivity.startHotfixTestActivity(this);
                break;
            case R.id.rl_runtime:
                com.baidu.swan.facade.b.b.bm(SWAN_ENTRANCE);
                break;
            case R.id.rl_video_splash_reset:
                showToastMessage("重置成功！");
                break;
            case R.id.hk_titlebar_left_image:
                finish();
                break;
            case R.id.rl_crash_log:
                CrashInfoActivity.start(this);
                break;
            case R.id.tb_chushou_env:
                Preference.setChushouEnvSwitch(mChushouEnvSwitch.isChecked());
                break;
            case R.id.rl_swan_msg:
                startActivity(SwanFavoriteHistoryActivity.class);
                break;
            case R.id.rl_swan_demo:
                com.baidu.swan.facade.b.b.bm(SWAN_DEMO);
                break;
            case R.id.tb_aps_env:
                DebugPrefs.setApsEnv(mApsEnvSwitch.isChecked());
                break;
            case R.id.rl_push_utils:
                startActivity(PushDebugActivity.class);
                break;
            case R.id.rl_oom_test:
                startActivity(OOMTestActivity.class);
                break;
            case R.id.rl_loki_utils:
                startActivity(LokiSampleActivity.class);
                break;
            case R.id.rl_nps_demo:
                startActivity(NpsDemoActivity.class);
                break;
            case R.id.rl_disk_cache_info:
                startActivity(FileActivity.class);
                break;
            case R.id.rl_yy_live:
                YYLiveNPSPluginManager.getInstance().startYYActivity(mContext);
                break;
            case R.id.rl_media_live:
                LiveRouter.openLiveMedia(this, "", "", "",
                        Uri.parse("baidulazymelon://video/mixlive"));
                break;
            case R.id.rl_ad_debug:
                startActivity(AdDebugActivity.class);
                break;
        }

    }

    /**
     * Shows a bottom sheet prefilled with the current creator host. Save stores the edited text
     * as-is, with no trimming or validation, so an empty field saves an empty host; it then
     * dismisses the sheet.
     */
    private void buildCreatorApiDialog() {
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        View view = View.inflate(this, R.layout.dialog_creator_api, null);
        dialog.setContentView(view);

        // text and dialog are final because the anonymous save listener captures them.
        final EditText text = view.findViewById(R.id.et_text);
        text.setText(ApiConstant.getCreatorHost());
        Button button = view.findViewById(R.id.btn_save);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Preference.setCreatorHost(text.getText().toString());
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
