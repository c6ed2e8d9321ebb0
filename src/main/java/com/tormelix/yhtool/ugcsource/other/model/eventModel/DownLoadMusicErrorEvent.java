/*
 * Empty event class with no fields, so its type alone is the signal.
 */
package com.tormelix.yhtool.ugcsource.other.model.eventModel;

//下载bgm 错误的回调event
public class DownLoadMusicErrorEvent{

    public DownLoadMusicErrorEvent() {
    }
}
