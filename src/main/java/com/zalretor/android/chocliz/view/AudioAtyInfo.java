/*
 * Plain value pair that AudioAtyInfoWrapper saves and reloads.
 */
package com.zalretor.android.chocliz.view;

public class AudioAtyInfo {

    /**
     * 服务器时间
     */
    public String currentTime;

    /**
     * 后台未回复的数量
     */
    public int atyCount;
}
