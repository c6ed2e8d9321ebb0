// Stand-in for the maker's package-manager switches (com.baidu.pms.PmsSwitch), which no registry
// serves. Bundles come from the maker's package server, which this machine cannot reach, so
// bundle downloads stay off.
package com.baidu.pms;

public class PmsSwitch {
    public static boolean canDownloadBundles() {
        return false;
    }
}
