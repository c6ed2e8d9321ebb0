/*
 * Keeps installed bundles in memory, keyed by package name, and is published as the "bundle"
 * service by systemReady. installBundle parses and checks a bundle through PackageManagerImpl,
 * installs and links it, gives it a userId and stores it. removeBundle uninstalls and drops it.
 * The query methods read the same map.
 */
package com.zalretor.android.seele.service;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ServiceInfo;
import android.os.RemoteException;

import com.zalretor.android.kernel.ServiceManagerRemote;
import com.zalretor.android.kernel.zygote.ZygoteRef;
import com.zalretor.android.seele.util.PackageMap;
import com.zalretor.android.seele.base.UserHandle;
import com.zalretor.android.seele.base.UserIdProvider;
import com.zalretor.android.seele.bundle.Bundle;
import com.zalretor.android.seele.bundle.BundleInstaller;
import com.zalretor.android.seele.bundle.BundleLinker;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public final class BundleManagerImpl extends IBundleManager.Stub {

    /**
     * Holds the single instance, which exists only once systemReady has run.
     */
    private static final AtomicReference<BundleManagerImpl> ref = new AtomicReference<>();

    public static BundleManagerImpl get() {
        return ref.get();
    }

    public static void systemReady() throws RemoteException {
        if (ref.get() == null) {
            ref.set(new BundleManagerImpl());
        }
        ServiceManagerRemote.get().attachService("bundle", get());
    }

    /**
     * Installed bundles keyed by packageName; a package holds at most one entry.
     */
    private final PackageMap<String, Bundle> bundles = new PackageMap<>(5);

    private BundleManagerImpl() {
    }

    @Override
    public ActivityInfo resolveActivityInfo(Intent intent, int userId) throws RemoteException {
        return null;
    }

    @Override
    public ServiceInfo resolveServiceInfo(Intent intent, int userId) throws RemoteException {
        return null;
    }

    @Override
    public boolean installBundle(Bundle bundle) throws RemoteException {
        // Installing is idempotent by package name: a second bundle with the same packageName is
        // not parsed again and is reported as success.
        if (getBundle(bundle.packageName) != null) {
            // 如果包已经被安装返回true
            return true;
        }
        // 解析并校验包
        if (!PackageManagerImpl.get().parserPackage(bundle)) {
            // A bundle that fails parsing is not installed, linked or stored.
            return false;
        }
        // 1. 安装包
        new BundleInstaller(ZygoteRef.get().context, bundle).install();

        // 2. 建立关联
        new BundleLinker(ZygoteRef.get().context, bundle).link();

        // 3. 设置userId
        bundle.userId = UserHandle.getUserId(new UserIdProvider().obtainUid());

        // 4 保存数据
        bundles.put(bundle.packageName, bundle);
        // The bundle is stored only after install, link and userId assignment, so getBundle never
        // returns a half-installed bundle.
        return true;
    }

    @Override
    public void downloadBundle(Bundle bundle) throws RemoteException {

    }

    @Override
    public void active() throws RemoteException {

    }

    @Override
    public void launchBundle(Bundle bundle) throws RemoteException {

    }

    @Override
    public boolean removeBundle(Bundle bundle) throws RemoteException {
        // Always returns true; there is no check that the bundle was installed.
        new BundleInstaller(ZygoteRef.get().context, bundle).uninstall();
        bundles.remove(bundle.packageName);

        return true;
    }

    @Override
    public String handleInfo() throws RemoteException {

        return null;
    }

    @Override
    public List getBundles(int userId) throws RemoteException {
        // Returns every stored bundle whatever the userId argument is.
        ArrayList<Bundle> result = new ArrayList<>(bundles.size());
        for (String packageName : bundles.keySet()) {
            result.add(bundles.get(packageName));
        }
        return result;
    }

    @Override
    public Bundle getBundle(String pkgName) throws RemoteException {
        return bundles.get(pkgName);
    }
}
