/*
 * Keeps track of stub processes and hands activity work to an ActivityStack, and is published as
 * the "activity" service by systemReady. initProcess and startStubProcess pick a free stub slot,
 * ask that slot's stub provider to start a process, and pass the reply to attachClient.
 * attachClient stores the ProcessRecord in both mProcessNames and mPidsSelfLocked and registers a
 * death callback. When the process dies, the callback removes the record from both maps and tells
 * the stack. Kill requests only signal processes; their records leave the maps when the death
 * callback fires. Activity lifecycle calls go to mMainStack, and onActivityCreated first checks
 * that the calling pid is a tracked process.
 */
package com.zalretor.android.seele.service;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Process;
import android.os.RemoteException;

import compat.internal.app.ApplicationThreadCompat;
import compat.os.bundle.BundleBinderUtil;

import com.zalretor.android.log.ErrorLog;
import com.zalretor.android.kernel.ServiceManagerRemote;
import com.zalretor.android.kernel.log.DebugLog;
import com.zalretor.android.kernel.zygote.ZygoteRef;
import com.zalretor.android.seele.ProviderCaller;
import com.zalretor.android.seele.util.PackageMap;
import com.zalretor.android.seele.util.PidMap;
import com.zalretor.android.seele.helper.StubHelper;
import com.zalretor.android.seele.service.ams.ActivityStack;
import com.zalretor.android.seele.service.ams.ProcessNameMap;
import com.zalretor.android.seele.service.ams.ProcessRecord;
import com.zalretor.android.seele.service.app.AppTaskInfo;
import com.zalretor.android.seele.service.app.IApplicationThread;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * activity管理服务
 * 最多支持启动 MAX_STUB_COUNT 个 stub 进程
 */
public final class ActivityManagerImpl extends IActivityManager.Stub {

    /**
     * Holds the single instance; get() returns null until systemReady has run once.
     */
    private static final AtomicReference<ActivityManagerImpl> ref = new AtomicReference<>();

    public static void systemReady() throws RemoteException {
        if (ref.get() == null) {
            ref.set(new ActivityManagerImpl());
        }
        // Registers the instance under the name "activity" on every call, even when it already
        // existed.
        ServiceManagerRemote.get().attachService("activity", ref.get());
    }

    public static ActivityManagerImpl get() {
        return ref.get();
    }

    /**
     * Attached processes keyed by process name and uid, kept in step with mPidsSelfLocked; where
     * code takes both locks, this one is always taken first.
     */
    private final ProcessNameMap<ProcessRecord> mProcessNames = new ProcessNameMap<>();
    /**
     * The same records keyed by real pid; its entry count sets how many stub slots are free.
     */
    private final PidMap<ProcessRecord> mPidsSelfLocked = new PidMap<>();

    /**
     * Activity bookkeeping; processDead forwards each process death here.
     */
    private final ActivityStack mMainStack = new ActivityStack(this);

    /**
     * 启动进程
     */
    public ProcessRecord startStubProcess(String processName, int userId, String packageName)  {
        // Returns null when the package is unknown, no slot is free, the provider call fails or a
        // RemoteException occurs.
        try {
            DebugLog.log("start process " + packageName + " | " + processName + " | " + userId);

            final ApplicationInfo info = PackageManagerImpl.get().getApplicationInfo(
                    packageName, 0, userId);
            // 应用不存在
            if (info == null) {
                return null;
            }

            // 如果进程已经存在且存活, 返回进程信息
            ProcessRecord record = mProcessNames.get(processName, 0);
            // The lookup uses uid 0, the same uid passed to performStartProcessLocked, so an
            // earlier start is found; a record whose thread binder is dead is started again.
            if (record != null && record.thread.asBinder().isBinderAlive()) {
                return record;
            }

            // This is a stub slot index (stored as vpid), not a real pid.
            int value = queryFreePidForProcess();
            if (value == -1) {
                // 进程个数达到最大
                return null;
            }

            record = performStartProcessLocked(0, value, info, processName);
            if (record != null) {
                // add package
                record.pkgList.add(info.packageName);
            }
            return record;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    private ProcessRecord performStartProcessLocked(int uid, int value,
            ApplicationInfo info, String processName) {
        DebugLog.log("start process " + uid + " | " + processName + " | " + value + " | " + info.packageName);

        // 进程信息
        ProcessRecord record = new ProcessRecord(info, processName, uid, value);

        // The ProcessRecord goes in as a binder; the stub hands it back through getToken, which is
        // how attachClient finds which record the new process belongs to.
        Bundle data = new Bundle();
        BundleBinderUtil.putBinder(data, StubHelper.EXTRA_PROCESS_RECORD, record);
        data.putInt(StubHelper.EXTRA_UID, uid);
        data.putString(StubHelper.EXTRA_PROCESS_NAME, processName);
        data.putString(StubHelper.EXTRA_PACKAGE, info.packageName);

        // Each slot has its own provider authority, for example slot 2 gives authorityPrefix +
        // getStubSuffix(2).
        String cp = ZygoteRef.get().authorityPrefix + StubHelper.getStubSuffix(value);
        DebugLog.log("start process cp : " + cp);
        Bundle result = ProviderCaller.call(ZygoteRef.get().context, cp,
                StubHelper.METHOD_START_PROCESS, data);

        // failed
        if (result == null) {
            // A null reply means the stub did not start, and nothing is recorded.
            return null;
        }
        // 添加映射关系
        final int pid = result.getInt(StubHelper.EXTRA_PID);
        final IBinder binder = BundleBinderUtil.getBinder(result, StubHelper.EXTRA_BINDER);
        attachClient(pid, binder);

        return record;
    }

    /**
     * Returns the lowest index from 0 to MAX_STUB_COUNT - 1 that no tracked record uses as vpid;
     * for example, vpids {0, 2} give 1, and with every slot in use it returns -1. Each slot is
     * checked against every record.
     */
    private synchronized int queryFreePidForProcess() {
        synchronized (mPidsSelfLocked) {
            for (int i = 0; i < StubHelper.MAX_STUB_COUNT; i++) {
                int count = mPidsSelfLocked.size();
                boolean pInUse = false;
                for (int j = count - 1; j >= 0; j--) {
                    ProcessRecord r = mPidsSelfLocked.valueAt(j);
                    if (r.vpid == i) {
                        pInUse = true;
                        break;
                    }
                }
                if (!pInUse) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Checks the reply in order (thread interface, app thread, token) and kills the pid at the
     * first failure, so a process that cannot be tracked does not stay alive.
     */
    private void attachClient(final int pid, final IBinder binder) {
        IApplicationThread thread = IApplicationThread.Stub.asInterface(binder);
        if (thread == null) {
            Process.killProcess(pid);
            ErrorLog.log("attachClient");
            return;
        }
        final IInterface appService;
        try {
            appService = ApplicationThreadCompat.asInterface(thread.getAppThread());
        } catch (RemoteException e) {
            ErrorLog.log("asInterface");
            Process.killProcess(pid);
            return;
        }
        if (appService == null) {
            Process.killProcess(pid);
            return;
        }
        ProcessRecord processRecord = null;
        try {
            IBinder token = thread.getToken();
            // Only a token that comes back as this process's own ProcessRecord object, the one
            // sent in the start bundle, is accepted.
            if (token instanceof ProcessRecord) {
                processRecord = (ProcessRecord) token;
            }
        } catch (RemoteException e) {
            // ignore
        }
        if (processRecord == null) {
            Process.killProcess(pid);
            return;
        }

        final ProcessRecord target = processRecord;
        try {
            // The death callback is registered before the record is stored, so every stored record
            // has a cleanup path; if linking throws, nothing is stored.
            binder.linkToDeath(new IBinder.DeathRecipient() {
                @Override
                public void binderDied() {
                    // Unlinks first so the callback runs only once for this binder.
                    binder.unlinkToDeath(this, 0);

                    onProcessDead(target);
                }
            }, 0);
        } catch (RemoteException e) {
            e.printStackTrace();
            return;
        }

        // 保存记录
        processRecord.thread = thread;
        processRecord.appThread = appService;
        processRecord.pid = pid;
        // Same lock order as onProcessDead (names, then pids), which avoids deadlock between
        // attach and death handling.
        synchronized (mProcessNames) {
            mProcessNames.put(processRecord.processName, processRecord.uid, processRecord);
            synchronized (mPidsSelfLocked) {
                mPidsSelfLocked.put(processRecord.pid, processRecord);
            }
        }
    }

    /**
     * Runs on the binder death thread and clears both maps before the stack is told about the
     * death.
     */
    private void onProcessDead(ProcessRecord record) {
        synchronized (mProcessNames) {
            mProcessNames.remove(record.processName, record.uid);
            synchronized (mPidsSelfLocked) {
                mPidsSelfLocked.remove(record.pid);
            }
        }
        // 进程死亡
        processDead(record);
    }

    /**
     * 进程死掉，需要处理相关业务
     */
    public void processDead(ProcessRecord record) {
        mMainStack.processDied(record);
    }

    @Override
    public int initProcess(String packageName, String processName, int userId) throws RemoteException {
        // Holding the instance lock for the whole start, which queryFreePidForProcess also takes,
        // stops concurrent calls from picking the same slot before the first process has attached.
        // Returns the slot index, or -1.
        synchronized (this) {
            final ProcessRecord reocrd = startStubProcess(processName, userId, packageName);
            if (reocrd != null) {
                return reocrd.vpid;
            }
        }
        return -1;
    }

    @Override
    public int getFreeStubCount() throws RemoteException {
        // Counts only attached records, so a start that is still in progress is not subtracted.
        return StubHelper.MAX_STUB_COUNT - mPidsSelfLocked.size();
    }

    @Override
    public void processRestarted(String appPkg, String appProcess, int affinity) throws RemoteException {

    }

    @Override
    public int getSystemPid() throws RemoteException {
        return Process.myPid();
    }

    @Override
    public int getUidByPid(int pid) throws RemoteException {
        synchronized (mPidsSelfLocked) {
            final ProcessRecord record = findProcessLocked(pid);
            if (record != null) {
                return record.uid;
            }
        }
        // An unknown pid gets this service process's own uid.
        return Process.myUid();
    }

    @Override
    public boolean isAppRunning(String pkg, int userId) throws RemoteException {
        synchronized (mPidsSelfLocked) {
            for (int i = mPidsSelfLocked.size() - 1; i >= 0 ; -- i) {
                ProcessRecord r = mPidsSelfLocked.valueAt(i);
                // Checks the package the process was started for, not the other entries in
                // pkgList.
                if (r.userId == userId && r.info.packageName.equals(pkg)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void dump() throws RemoteException {

    }

    @Override
    public boolean isAppProcess(String process) throws RemoteException {
        return false;
    }

    @Override
    public boolean isAppPid(int pid) throws RemoteException {
        synchronized (mPidsSelfLocked) {
            ProcessRecord r = findProcessLocked(pid);
            return r != null;
        }
    }

    @Override
    public String getAppProcessName(int pid) throws RemoteException {
        synchronized (mPidsSelfLocked) {
            ProcessRecord r = mPidsSelfLocked.get(pid);
            if (r != null) {
                return r.processName;
            }
        }
        return null;
    }

    @Override
    public List<String> getProcessPkgList(int pid) throws RemoteException {
        synchronized (mPidsSelfLocked) {
            ProcessRecord r = mPidsSelfLocked.get(pid);
            if (r != null) {
                // Returns a copy, so callers cannot change the record's list.
                return new ArrayList<>(r.pkgList);
            }
        }
        return null;
    }

    @Override
    public void handleApplicationCrash() throws RemoteException {

    }

    @Override
    public void killAllApps() throws RemoteException {
        synchronized (mPidsSelfLocked) {
            // Killing leaves the maps unchanged; each record is removed later by its death
            // callback.
            for (int i = 0; i < mPidsSelfLocked.size(); ++i) {
                ProcessRecord r = mPidsSelfLocked.valueAt(i);
                DebugLog.log("kill process name : " + r.processName + " | " + r.info.packageName);
                Process.killProcess(r.pid);
            }
        }
    }

    @Override
    public void killCloudApp(String pkg) throws RemoteException {
        synchronized (mPidsSelfLocked) {
            for (int i = 0; i < mPidsSelfLocked.size(); i++) {
                ProcessRecord r = mPidsSelfLocked.valueAt(i);
                if (pkg.equals(r.info.packageName)) {
                    Process.killProcess(r.pid);
                }
            }
        }
    }

    @Override
    public void killAppByPkg(String pkg, int userId) throws RemoteException {
        synchronized (mProcessNames) {
            final PackageMap<String, PidMap<ProcessRecord>> pmap = mProcessNames.getMap();
            for (int i = pmap.size() - 1; i >= 0; --i) {
                PidMap<ProcessRecord> pidly = pmap.valueAt(i);
                for (int j = 0; j < pidly.size(); j++) {
                    ProcessRecord r = pidly.valueAt(j);
                    // A userId of -1 matches every user, and a process matches if pkg appears
                    // anywhere in its pkgList.
                    if (userId == -1 || r.userId == userId) {
                        if (r.pkgList.contains(pkg)) {
                            Process.killProcess(r.pid);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void killApplicationProcess(String processName, int uid) throws RemoteException {
        synchronized (mProcessNames) {
            ProcessRecord r = mProcessNames.get(processName, uid);
            if (r != null) {
                Process.killProcess(r.pid);
            }
        }
    }

    @Override
    public String getInitialPackage(int pid) throws RemoteException {
        synchronized (mPidsSelfLocked) {
            ProcessRecord r = mPidsSelfLocked.get(pid);
            if (r != null) {
                return r.info.packageName;
            }
        }
        return null;
    }

    @Override
    public void appDoneExecuting() throws RemoteException {
        synchronized (mPidsSelfLocked) {
            // The binder calling pid identifies which stub process finished executing.
            final int pid = Binder.getCallingPid();
            ProcessRecord r = mPidsSelfLocked.get(pid);
            if (r != null) {
                r.doneExecuting = true;
            }
        }
    }

    @Override
    public int startActivity(Intent intent) throws RemoteException {
        ActivityInfo ai;
        // Implicit intents are resolved for user 0 and rewritten to name the resolved class
        // explicitly.
        if (intent.getComponent() == null) {
            // 隐式意图, 通过查询 packagemanager 服务解析activity
            ResolveInfo resolveInfo = PackageManagerImpl.get().resolveIntent(
                    intent, intent.getType(), 0, 0);
            if (resolveInfo != null && resolveInfo.activityInfo != null) {
                ai = resolveInfo.activityInfo;
                intent.setClassName(ai.packageName, ai.name);
            } else {
                ai = null;
            }
        } else {
            ai = PackageManagerImpl.get().getActivityInfo(
                    intent.getComponent(), 0, 0);
        }
        // activity-alias 指向目标 activity
        if (ai != null && ai.targetActivity != null) {
            // For an activity-alias, both the info and the intent are switched to the real target
            // activity.
            ComponentName componentName = new ComponentName(ai.packageName, ai.targetActivity);
            ai = PackageManagerImpl.get().getActivityInfo(componentName, 0, 0);
            intent.setComponent(componentName);
        }
        // Returns -1 when nothing resolves, including an alias whose target cannot be found.
        if (ai == null) {
            ErrorLog.log("startActivity");
            return -1;
        }
        // Starts as user 0, with no caller token, no options and no result request.
        return startActivityInterior(intent, ai,
                null, null, null, 0, 0);
    }

    @Override
    public int startActivityInterior(Intent intent, ActivityInfo ai, IBinder componentToken,
                                     android.os.Bundle options, String resultWho, int requestCode,
                                     int userId) throws RemoteException {
        return mMainStack.startActivityLocked(userId, intent, ai, componentToken, options, resultWho, requestCode);
    }

    /**
     * Not synchronized itself; every caller in this class holds mPidsSelfLocked around it.
     */
    public ProcessRecord findProcessLocked(int pid) {
        return mPidsSelfLocked.get(pid);
    }

    @Override
    public void onActivityCreated(ComponentName component, ComponentName caller, IBinder token,
                                  Intent intent, String resultWho,
                                  int requestCode, int userId, int taskId) throws RemoteException {
        final int pid = Binder.getCallingPid();
        final ProcessRecord r;
        synchronized (mPidsSelfLocked) {
            r = findProcessLocked(pid);
        }
        if (r == null) {
            // Rejects callers that are not tracked stub processes before anything reaches the
            // stack.
            throw new RemoteException();
        }
        mMainStack.onActivityCreated(r, component, caller, token,
                intent, resultWho, requestCode, userId, taskId);
    }

    @Override
    public void onActivityResumed(int userId, IBinder token) throws RemoteException {
        mMainStack.onActivityResumed(userId, token);
    }

    @Override
    public boolean onActivityDestroyed(int userId, IBinder token) throws RemoteException {
        // True when the stack found and removed a record for the token.
        return mMainStack.onActivityDestroyed(userId, token) != null;
    }

    @Override
    public String getCallingPackage(int userId, IBinder token) throws RemoteException {
        return mMainStack.getCallingPackage(userId, token);
    }

    @Override
    public ComponentName getCallingActivity(int userId, IBinder token) throws RemoteException {
        return mMainStack.getCallingActivity(userId, token);
    }

    @Override
    public ComponentName getActivityClassForToken(int userId, IBinder token) throws RemoteException {
        return mMainStack.getActivityClassForToken(userId, token);
    }

    @Override
    public String getPackageForToken(int userId, IBinder token) throws RemoteException {
        return mMainStack.getPackageForToken(userId, token);
    }

    @Override
    public AppTaskInfo getTaskInfo(int taskId) throws RemoteException {
        return mMainStack.getTaskInfo(taskId);
    }
}
