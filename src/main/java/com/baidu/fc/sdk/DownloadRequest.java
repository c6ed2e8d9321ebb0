/*
 * Carries the parameters of one download request: a type code, a local path, the request URL, a
 * package name and an extra parameter string. The constructor sets all of them and getters read
 * them back. Only the type has a setter, so it is the one value meant to change after
 * construction.
 */
package com.baidu.fc.sdk;

public class DownloadRequest {
    public int type;
    public String mPath;
    public String url;
    public String mPackageName;
    public String mExtraParam;
    
    public DownloadRequest(final int type, final String localPath,
                           final String requestUrl,
                           final String pkgName, String param) {
        this.type = type;
        mPath = localPath;
        url = requestUrl;
        mPackageName = pkgName;
        mExtraParam = param;
    }
    
    public void setType(int type) {
        this.type = type;
    }
    
    public String getPath() {
        return mPath;
    }
    
    public String getUrl() {
        return url;
    }
    
    
    public String getPackageName() {
        return mPackageName;
    }
    
    public int getType() {
        return type;
    }
    
    public String getExtraParam() {
        return mExtraParam;
    }
}
