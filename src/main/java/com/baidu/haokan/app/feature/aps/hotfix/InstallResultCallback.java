/*
 * Receives package name, result type and error text after a patch install.
 */
package com.baidu.haokan.app.feature.aps.hotfix;

public interface InstallResultCallback {
    void onResult(String packageName, int type, String errorInfo);
}
