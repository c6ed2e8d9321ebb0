/*
 * Holds a package download URL and derives its version as the lowercase MD5 of that URL, so one
 * URL maps to one version; a null or empty URL leaves the version null.
 */
package com.baidu.haokan.soloader;

import android.text.TextUtils;

import com.baidu.rm.utils.HashUtils;

public class SoInfo {

    public String mResUrl;   //包的下载地址
    public String mResVersion;    //包的版本号
    public String mFileMd5;   //solist文件的md5

    public SoInfo(String resUrl) {
        mResUrl = resUrl;
        if (!TextUtils.isEmpty(resUrl)) {
            mResVersion = getResVersionFromUrl(resUrl);
        }
    }

    /**
     * 获取唯一的版本号：下载地址的md5（小写）
     */
    public static String getResVersionFromUrl(String url) {
        return HashUtils.md5LowerCase(url);
    }
}
