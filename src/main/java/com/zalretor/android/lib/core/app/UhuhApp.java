/*
 * Base Application for the app's processes. It installs MultiDex before any of its own code runs,
 * then works out which process it is in and caches that as a ProcessName before handing itself to
 * Launcher. The process name is looked up only once, in onCreate, so currentProcessName and the
 * isMainProcess, isCoreProcess and isUGCProcess checks just read the cached fields afterwards.
 */
package com.zalretor.android.lib.core.app;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.zalretor.android.kernel.declare.ProcessName;
import com.zalretor.android.lib.core.Launcher;

import java.lang.reflect.Method;

public abstract class UhuhApp extends Application {

    /**
     * Stays MAIN if initProcess fails, so a failed lookup is treated as the main process.
     */
    public ProcessName mProcessName = ProcessName.MAIN;

    private String processName = "";

    private String melta = "";

    public String getMelta() {
        return melta;
    }

    public void setMelta(String melta) {
        this.melta = melta;
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs here, before onCreate, so classes from secondary dex files can load once the app's
        // own code starts.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Sets the process role first, so the role checks already answer correctly while
        // Launcher.attach runs.
        initProcess();
        Launcher.get().attach(this);
    }

    public String currentProcessName() {
        return processName;
    }

    public boolean isMainProcess() {
        return mProcessName == ProcessName.MAIN;
    }

    public boolean isCoreProcess() {
        return mProcessName == ProcessName.CORE;
    }

    public boolean isUGCProcess() {
        return mProcessName == ProcessName.CHILD_UGC;
    }

    private void initProcess() {
        try {
            String pkgName = this.getApplicationInfo().packageName;
            String procName = this.getApplicationInfo().processName;
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = activityThread.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object activityThreadInstance = currentActivityThread.invoke((Object) null);
            Method getProcessName = activityThread.getDeclaredMethod("getProcessName");
            getProcessName.setAccessible(true);
            this.processName = (String) getProcessName.invoke(activityThreadInstance);
            // The main process has either the manifest process name or the package name. Any other
            // name is matched by suffix, e.g. pkg:shark_core gives CORE and pkg:shark_kin gives
            // CHILD_UGC; a null name throws here and the catch leaves the role unchanged.
            if (this.processName.equals(procName) || this.processName.equals(pkgName)) {
                mProcessName = ProcessName.MAIN;
            } else if (this.processName.endsWith("shark_core")) {
                mProcessName = ProcessName.CORE;
            } else if (this.processName.endsWith("shark_kin")) {
                mProcessName = ProcessName.CHILD_UGC;
            } else {
                mProcessName = ProcessName.OTHER;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
