// Stand-in for the maker's virtual-runtime detector's result (com.baidu.searchbox.antivr), which is not
// served: whether the app runs inside a virtual (cloned) environment, the host package that runs it,
// the packages sharing its uid and the hooking framework found.
package com.baidu.searchbox.antivr;

public class RuntimeResult {
    private final boolean inVirtual;
    private final String hostPkgName;
    private final String uidPkgs;
    private final String hookName;

    public RuntimeResult(boolean inVirtual, String hostPkgName, String uidPkgs, String hookName) {
        this.inVirtual = inVirtual;
        this.hostPkgName = hostPkgName;
        this.uidPkgs = uidPkgs;
        this.hookName = hookName;
    }

    public boolean isInVirtual() {
        return inVirtual;
    }

    public String getHostPkgName() {
        return hostPkgName;
    }

    public String getUidPkgs() {
        return uidPkgs;
    }

    public String getHookName() {
        return hookName;
    }
}
