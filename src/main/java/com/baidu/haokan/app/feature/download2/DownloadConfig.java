/*
 * Holds one download: its source url, its target folder, its expected MD5 hex sign, and an id that
 * DownloadAndDecZipTask passes back in both callback methods.
 */
package com.baidu.haokan.app.feature.download2;

public class DownloadConfig {
    public String url;
    /**
     * This path serves both as the extraction folder and as the path reported on success; the task
     * appends the archive name to it by string concatenation.
     */
    public String filePath;
    public String mSign;
    public int mId;

    public String getSign() {
        return mSign;
    }

    public void setSign(String sign) {
        mSign = sign;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
