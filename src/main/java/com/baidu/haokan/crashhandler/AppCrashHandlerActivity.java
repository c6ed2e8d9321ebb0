/*
 * Screen shown after a crash that receives the crash text through the crashInfo extra and offers
 * three buttons: fix, skip and update. Skip, and also back, relaunches the app with no transition
 * and reports the skip. Fix reports in the background and then clears the package's data. Update
 * reports and starts an update check. Whenever the screen is destroyed, its process is killed.
 */
package com.baidu.haokan.crashhandler;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.baidu.haokan.concurrent.ThreadManager;
import com.baidu.haokan.external.update.UpdateChecker;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.rm.utils.AppContext;
import com.baidu.rm.utils.LogUtils;
import com.lorvidor.elvetor.R;

public class AppCrashHandlerActivity extends Activity implements View.OnClickListener {
    public static final String KEY_CRASH_INFO = "crashInfo";

    public String mCrashInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crash_handler);
        mCrashInfo = getIntent().getStringExtra(KEY_CRASH_INFO);
        findViewById(R.id.btn_app_crash_fix).setOnClickListener(this);
        findViewById(R.id.btn_app_crash_skip).setOnClickListener(this);
        findViewById(R.id.btn_app_crash_update).setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, including the one after skip's finish, so the process hosting
        // this screen does not outlive it.
        AppKiller.killProcess();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_app_crash_fix) {
            clearDataUsePmClear(mCrashInfo);
        } else if (id == R.id.btn_app_crash_skip) {
            skipCrashFix(mCrashInfo);
            finish();
        } else if (id == R.id.btn_app_crash_update) {
            CrashReporter.reportUpdate(mCrashInfo);
            UpdateChecker.fetchUpdate(this, true, true, null, null);
        }
    }

    @Override
    public void onBackPressed() {
        // Back behaves like skip, relaunching and reporting before the default back handling
        // finishes the screen.
        skipCrashFix(mCrashInfo);
        super.onBackPressed();
    }

    private void skipCrashFix(String crashInfo) {
        AppKiller.launchApp(this, getPackageName());
        // Zero animation resources turn off the transition for the relaunch.
        overridePendingTransition(0, 0);
        CrashReporter.reportSkip(crashInfo);
    }

    /**
     * Shows the clearing toast on the calling thread, then reports and clears data off the UI
     * thread. The report result is only logged, so clearing goes ahead whether or not the report
     * succeeded.
     */
    private void clearDataUsePmClear(final String crashInfo) {
        MToast.showToastMessage(getString(R.string.app_crash_handle_fix_clear));
        ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                boolean commit = CrashReporter.reportFix(crashInfo);
                LogUtils.d("report result:" + commit + ", crash:" + crashInfo);
                AppKiller.clearPackageData(AppContext.get().getPackageName());
            }
        });
    }

    @Deprecated
    private void clearData() {
        AppKiller.clearCacheDirs(this);
        AppKiller.launchApp(this, getPackageName());
        MToast.showToastMessage(getString(R.string.app_crash_handle_fix_complete));
        overridePendingTransition(0, 0);
        CrashReporter.saveCrashLog(mCrashInfo);
        CrashReporter.saveFixTime();
        finish();
    }
}
