// Stand-in for the maker's NPS plug-in host (com.baidu.nps), which is not served.
package com.baidu.nps.main.install;

/**
 * Progress and end of a bundle install.
 */
public interface IInstallCallback {
    void onProgress(long current, long total);

    void onResult(int status, String message);
}
