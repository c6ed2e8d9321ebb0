// Stand-in for the maker's package-manager SDK (com.baidu.searchbox.pms), which no registry serves.
// How a package download is kept: saveToDb records it in the SDK's own table.
package com.baidu.searchbox.pms.download;

public class DownloadOptions {
    public boolean saveToDb = true;
}
