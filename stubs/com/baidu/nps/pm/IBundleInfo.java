// Stand-in for the maker's NPS plug-in host (com.baidu.nps), which is not served.
// What the host's package getter knows of a bundle.
package com.baidu.nps.pm;

public interface IBundleInfo {
    String getPackageName();

    String getMd5();

    String getDownloadUrl();
}
