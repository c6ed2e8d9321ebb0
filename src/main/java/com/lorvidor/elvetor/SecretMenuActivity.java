/*
 * Debug menu whose rows are set up only when the app's channel name is "localtest". setupViews
 * reads the channel into environment first, because isLocalTest and the title tap handling depend
 * on it. Each switch setup reads the stored value from DebugSettings or DebugConfig, calls
 * setChecked and only then attaches its listener, so setting the initial state neither writes it
 * back nor shows a toast. Listener changes are saved at once, several with a toast saying a
 * restart is needed, and the bd DNS and play diff switches also change in-process state right
 * away. Tapping the title repeatedly reveals account and build details that can be copied by long
 * press.
 */
package com.lorvidor.elvetor;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.lorvidor.elvetor.bean.DebugConfig;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.DebugSettings;
import com.lorvidor.elvetor.param.AppData;
import com.lorvidor.elvetor.ui.feed.FeedCache;
import com.lorvidor.elvetor.uikit.app.BaseActivity;
import com.lorvidor.elvetor.uikit.samples.UiKitCategoryActivity;
import com.lorvidor.elvetor.uikit.widget.TitleBar;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.EMConstant;

/**
 * 隐藏菜单
 */
public class SecretMenuActivity extends BaseActivity {
    // 页面上要设置的控件
    private RelativeLayout leakCanaryLayout;
    private RelativeLayout productionLayout;
    private RelativeLayout splashLayout;
    private RelativeLayout playDiffLayout;
    private RelativeLayout envEncryptLayout;
    private RelativeLayout logTestLayout;
    private RelativeLayout bdDnsLayout;

    private SwitchCompat leakCanarySwitch;
    private SwitchCompat productionSwitch;
    private SwitchCompat splashSwitch;
    private SwitchCompat playDiffSwitch;
    private SwitchCompat envEncryptSwitch;
    private SwitchCompat logTestSwitch;
    // ugc视频默认开声音
    private SwitchCompat ugcVideoVolumeSwitch;

    // feed信息流配置调试
    private SwitchCompat feedRequestSwitch;
    private SwitchCompat feedDebugSwitch;
    //热点
    private SwitchCompat hotTopicSwitch;

    private TextView accInfoView;
    private SwitchCompat logSendSwitch;
    private SwitchCompat bdDnsSwitch;

    /**
     * Starts this screen from the given activity with a plain explicit intent.
     */
    public static void start(AppCompatActivity context) {
        Intent intent = new Intent(context, SecretMenuActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTransparent(true);
        setContentView(R.layout.activity_secret_menu);

        setupViews();
    }

    /**
     * Channel name from fetchChannel, or an empty string when that lookup throws. Only "localtest"
     * enables the debug rows.
     */
    String environment;
    /**
     * Kept in a field so the long-press listener copies the text built by the latest
     * showAccountInfo call.
     */
    private String accInfoText;


    private void setupViews() {
        environment = fetchChannel();
        TitleBar titleBar = findViewById(R.id.title_bar);
        // Outside localtest the title view is disabled, so its click listener is not triggered by
        // touch and the account info cannot be revealed.
        titleBar.getTitleView().setEnabled(isLocalTest());
        titleBar.getTitleView().setOnClickListener(this::onTitleClick);

        // Outside localtest none of these run, so no switch is bound to its stored setting.
        if (isLocalTest()) {
            setupUikitEntry();
            setupRnTestEntry();
            setupPlayDiff();
            setupEnvEncrypt();
            setupLeakCanary();
            setupProduction();
            setupSplash();
            setupLogTest();
            setupLogSend();
            setupFourFeedSwitch();
            setupUgcVolume();
            setupFeedRequest();
            setupFeedDebug();
            setupHotTopic();
            setupBdDns();
        }
    }

    /**
     * Start of the current tap-counting window, in whole seconds since the epoch. The initial 0
     * makes the first tap always open a new window.
     */
    private Long lastTapTime = 0L;
    private Integer tapCount = 0;

    // 10秒内连续点击标题超过5次后显示账号信息
    private void onTitleClick(View v) {
        // The window is measured from its first tap, not from the latest one. Example: a first tap
        // at second 100 resets tapCount to 0 and sets lastTapTime to 100; six more taps before
        // second 110 raise tapCount to 6, and the sixth of them shows the info. Every further tap
        // inside that window calls showAccountInfo again, and a tap at second 110 or later opens a
        // new window.
        if ((System.currentTimeMillis() / 1000 - lastTapTime) < 10 ) {
            ++tapCount;
            if (tapCount > 5) {
                showAccountInfo();
            }
        } else {
            tapCount = 0;
            lastTapTime = System.currentTimeMillis() / 1000;
        }
    }

    /**
     * Unlike the int-based rows, this one reads and writes a boolean directly. The toast says the
     * change applies after a restart.
     */
    private void setupFourFeedSwitch() {
        findViewById(R.id.layout_four_feed_layout).setVisibility(View.VISIBLE);
        SwitchCompat switchCompat = (SwitchCompat) findViewById(R.id.setting_feed_tab_switch);
        switchCompat.setChecked(DebugSettings.isFourFeedEnabled(this));
        switchCompat.setOnCheckedChangeListener(this::onFourFeedChanged);
    }

    private void onFourFeedChanged(CompoundButton compoundButton, boolean b) {
        DebugSettings.setFourFeedEnabled(this, b);
        ToastUtil.show(this, "重启生效");
    }


    private void setupLogTest() {

        logTestLayout = (RelativeLayout) findViewById(R.id.layout_log_test_layout);
        logTestLayout.setVisibility(View.VISIBLE);
        logTestSwitch = findViewById(R.id.log_test_switch);
        // The stored state is an int in which 0 means off and any other value means on.
        // setupProduction and similar rows instead treat only 1 as on, so a stored 2 would show
        // log test as on but production as off.
        if (DebugSettings.getLogTestState(this) == 0) {
            logTestSwitch.setChecked(false);
        } else {
            logTestSwitch.setChecked(true);
        }

        logTestSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DebugSettings.setLogTestEnabled(SecretMenuActivity.this, isChecked);
                ToastUtil.show(SecretMenuActivity.this, "重启生效");
            }
        });

    }

    private void setupLogSend() {

        findViewById(R.id.layout_log_send).setVisibility(View.VISIBLE);
        logSendSwitch = findViewById(R.id.log_send_switch);
        // Same rule: 0 is off, anything else is on.
        if (DebugSettings.getLogSendState(this) == 0) {
            logSendSwitch.setChecked(false);
        } else {
            logSendSwitch.setChecked(true);
        }

        logSendSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DebugSettings.setLogSendEnabled(SecretMenuActivity.this, isChecked);
                ToastUtil.show(SecretMenuActivity.this, "重启生效");
            }
        });

    }


    private void setupSplash() {

        splashLayout = (RelativeLayout) findViewById(R.id.layout_splash);
        splashLayout.setVisibility(View.VISIBLE);
        splashSwitch = findViewById(R.id.setting_splash_switch);
        // Same rule: 0 is off, anything else is on.
        if (DebugSettings.getSplashState(this) == 0) {
            splashSwitch.setChecked(false);
        } else {
            splashSwitch.setChecked(true);
        }

        splashSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DebugSettings.setSplashEnabled(SecretMenuActivity.this, isChecked);
                ToastUtil.show(SecretMenuActivity.this, "重启生效");
            }
        });

    }

    /**
     * Reads and writes the static DebugSettings.bdDnsEnabled field rather than a context-based
     * getter. It switches HTTP DNS in FeedCache immediately, so the toast reports the new state
     * instead of asking for a restart.
     */
    private void setupBdDns() {
        bdDnsLayout = (RelativeLayout) findViewById(R.id.layout_bd_dns);
        bdDnsLayout.setVisibility(View.VISIBLE);
        bdDnsSwitch = findViewById(R.id.bd_dns_switch);
        bdDnsSwitch.setChecked(DebugSettings.bdDnsEnabled);
        bdDnsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DebugSettings.bdDnsEnabled = isChecked;
                if (isChecked) {
                    FeedCache.getInstance().enableHttpDns();
                    ToastUtil.show("打开我度Dns");
                } else {
                    FeedCache.getInstance().disableHttpDns();
                    ToastUtil.show("关闭我度Dns");
                }
            }
        });
    }

    private void setupProduction() {

        productionLayout = (RelativeLayout) findViewById(R.id.layout_production);
        productionLayout.setVisibility(View.VISIBLE);
        productionSwitch = findViewById(R.id.setting_production_switch);
        // Only a stored value of 1 shows as on.
        if (DebugSettings.getProductionState(this) == 1) {
            productionSwitch.setChecked(true);
        } else {
            productionSwitch.setChecked(false);
        }

        // Every toggle logs the current account out through AccountUtils before the toast, which
        // tells the user that a force stop is needed for the change to apply.
        productionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DebugSettings.setProductionEnabled(SecretMenuActivity.this, isChecked);
                AccountUtils.logout(SecretMenuActivity.this);
                ToastUtil.show(SecretMenuActivity.this, "已退出登录，强杀生效");
            }
        });
    }

    private void setupLeakCanary() {

        leakCanaryLayout = (RelativeLayout) findViewById(R.id.layout_set_leakcanary);
        leakCanaryLayout.setVisibility(View.VISIBLE);

        leakCanarySwitch = findViewById(R.id.setting_leakcanary_switch);
        if (DebugSettings.getLeakCanaryState(this) == 1) {
            leakCanarySwitch.setChecked(true);
        } else {
            leakCanarySwitch.setChecked(false);
        }

        leakCanarySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DebugSettings.setLeakCanaryEnabled(SecretMenuActivity.this, isChecked);
                ToastUtil.show(SecretMenuActivity.this, "重启生效");
            }
        });
    }

    private void setupPlayDiff() {
        playDiffLayout = (RelativeLayout) findViewById(R.id.layout_playdiff);
        playDiffLayout.setVisibility(View.VISIBLE);

        playDiffSwitch = findViewById(R.id.setting_playdiff_switch);
        // Besides the switch, EMConstant.isUpdating is set from the stored state, so simply
        // opening this menu in localtest brings that flag in line with storage; afterwards the
        // listener keeps both in step.
        if (DebugSettings.getPlayDiffState(this) == 1) {
            playDiffSwitch.setChecked(true);
            EMConstant.isUpdating = true;
        } else {
            playDiffSwitch.setChecked(false);
            EMConstant.isUpdating = false;
        }

        playDiffSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DebugSettings.setPlayDiffEnabled(SecretMenuActivity.this, isChecked);
                EMConstant.isUpdating = isChecked;
                ToastUtil.show(SecretMenuActivity.this, "已生效");
            }
        });
    }

    private void setupEnvEncrypt() {

        envEncryptLayout = (RelativeLayout) findViewById(R.id.layout_env_encrypt);
        envEncryptLayout.setVisibility(View.VISIBLE);

        envEncryptSwitch = findViewById(R.id.setting_env_encrypt_switch);
        if (DebugSettings.getEnvEncryptState(this) == 1) {
            envEncryptSwitch.setChecked(true);
        } else {
            envEncryptSwitch.setChecked(false);
        }

        envEncryptSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DebugSettings.setEnvEncryptEnabled(SecretMenuActivity.this, isChecked);
                ToastUtil.show(SecretMenuActivity.this, "重启生效");
            }
        });
    }

    /**
     * There is no setVisibility call here; this row and the hot topic, feed request and feed debug
     * rows keep whatever visibility the layout gives them.
     */
    private void setupUgcVolume() {
        ugcVideoVolumeSwitch = findViewById(R.id.ugc_video_volume_switch);
        if (DebugSettings.isUgcVideoVolumeOn(this)) {
            ugcVideoVolumeSwitch.setChecked(true);
        } else {
            ugcVideoVolumeSwitch.setChecked(false);
        }
        ugcVideoVolumeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saved without any toast.
                DebugSettings.setUgcVideoVolumeOn(SecretMenuActivity.this, isChecked);
            }
        });
    }

    //热点
    private void setupHotTopic() {

        // Hot topic state is read and written without a context argument, and changes show no
        // toast.
        hotTopicSwitch = findViewById(R.id.vc_hot_topic_switch);
        if (DebugSettings.isHotTopicEnabled()) {
            hotTopicSwitch.setChecked(true);
        } else {
            hotTopicSwitch.setChecked(false);
        }

        hotTopicSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DebugSettings.setHotTopicEnabled(isChecked);
            }
        });
    }

    /**
     * Opens UiKitCategoryActivity using the clicked view's context.
     */
    private void setupUikitEntry() {
        View uikitContainer = findViewById(R.id.uikit_container);
        uikitContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiKitCategoryActivity.start(v.getContext());
            }
        });
    }

    /**
     * Opens RNTestActivity, the component-name test screen.
     */
    private void setupRnTestEntry() {
        View rnContainer = findViewById(R.id.rn_test_container);
        rnContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SecretMenuActivity.this, RNTestActivity.class);
                startActivity(intent);
            }
        });
    }

    private void setupFeedRequest() {

        feedRequestSwitch = findViewById(R.id.feed_request_switch);
        if (DebugSettings.isFeedRequestEnabled(this)) {
            feedRequestSwitch.setChecked(true);
        } else {
            feedRequestSwitch.setChecked(false);
        }

        feedRequestSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DebugSettings.setFeedRequestEnabled(SecretMenuActivity.this, isChecked);
                ToastUtil.show(SecretMenuActivity.this, "重启生效");
            }
        });
    }

    // FeedDebug
    private void setupFeedDebug() {

        feedDebugSwitch = findViewById(R.id.feed_debug_switch);
        // Feed debug goes through DebugConfig rather than DebugSettings, and its toast reports the
        // new state instead of asking for a restart.
        if (DebugConfig.isFeedDebugEnabled()) {
            feedDebugSwitch.setChecked(true);
        } else {
            feedDebugSwitch.setChecked(false);
        }

        feedDebugSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DebugConfig.setFeedDebugEnabled(isChecked);
                ToastUtil.show(SecretMenuActivity.this, isChecked ? "已打开" : "已关闭");
            }
        });
    }

    /**
     * Any exception while reading the channel is printed and turned into an empty string.
     * isLocalTest treats that as not localtest, so no debug row is set up.
     */
    private String fetchChannel() {
        try {
            return MainApplication.getInstance().getChannelName();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }


    private boolean isLocalTest() {
        return TextUtils.equals(environment, "localtest");
    }

    /**
     * Finishes the activity; the view argument is not used.
     */
    public void backOff(View view) {
        finish();
    }

    /**
     * Builds multi-line text from the device id, user id, version code and name, channel and fixed
     * build fields, shows it in acc_set_info and logs the branch and commit at error level. Any
     * exception is printed and the remaining steps are skipped. The view is made visible before
     * the text is built, so a failure while building leaves it visible without new text.
     */
    private void showAccountInfo() {
        try {
            accInfoView = findViewById(R.id.acc_set_info);
            accInfoView.setVisibility(View.VISIBLE);

            accInfoText = "UDID:"
                    + MainApplication.getInstance().getUdid2()
                    + "\nUID:"
                    + AccountUtils.getUid(this)
                    + "\nVersionCode:"
                    + AppData.getInstance(this).getvApp()
                    + "\nVersionName:"
                    + AppData.getInstance(this).getAppName()
                    + "\nUmengChannel:"
                    + MainApplication.getInstance().getChannelName()
                    + "\nGIT_BRANCH: dev_stage"
                    + "\nPACK_TIME: Fri Jan  8 13:19:55 CST 2021"
                    + "\nGIT_SHA:e50293910d4eb10456cbf207e7ee0797827e8d96";
            accInfoView.setText(accInfoText);
            Log.e("SecretMenuActivity", "GIT_BRANCH: dev_stage");
            Log.e("SecretMenuActivity", "GIT_SHA: e50293910d4eb10456cbf207e7ee0797827e8d96");

            // Each call replaces the previous listener. A long press copies accInfoText to the
            // primary clip as plain text and returns true to consume the press.
            accInfoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("", accInfoText);
                    clipboard.setPrimaryClip(clip);
                    ToastUtil.show(SecretMenuActivity.this, "信息已经复制到剪贴板");
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
