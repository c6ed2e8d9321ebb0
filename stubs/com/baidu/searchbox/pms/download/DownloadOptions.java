// Stand-in for the maker's package-manager SDK (com.baidu.searchbox.pms), which no registry serves.
// How a package download is kept: saveToDb records it in the SDK's own table; fileDir is the folder
// that the file goes to (null: the SDK's own).
package com.baidu.searchbox.pms.download;

public class DownloadOptions {
    public boolean saveToDb = true;
    public String fileDir;
}
