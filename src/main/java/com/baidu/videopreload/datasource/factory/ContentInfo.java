package com.baidu.videopreload.datasource.factory;

/**
 * 内容信息配置
 */
public class ContentInfo {

    public final String url;
    //文件总长度
    public final long length;
    //媒体文件对应的 MIME 类型, 比如 mp4 的 MIME 类型为 video/mp4
    public final String mimeType;

    /**
     * Immutable value: all fields are final and set only here.
     */
    public ContentInfo(String url, long length, String mimeType) {
        this.url = url;
        this.length = length;
        this.mimeType = mimeType;
    }

    @Override public String toString() {
        return "url=" + url + "   length=" + length + "   mimeType=" + mimeType;
    }
}
