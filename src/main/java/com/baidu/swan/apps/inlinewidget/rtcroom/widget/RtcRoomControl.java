/*
 * Control interface for an RTC room that the command handlers drive. Each handler checks the
 * page's payload and then makes one call here. For example, setCameraFace gets true for "front"
 * and false for "back". setRemoteAudioPlayState and setRemoteVideoPlayState are reached only with
 * user ids above zero. The handlers call onRelease, onPageBack, goBackground and goForeground with
 * no argument.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.widget;

import com.baidu.swan.apps.inlinewidget.rtcroom.model.RemoteStream;
import com.baidu.swan.apps.inlinewidget.rtcroom.model.RemoteUser;
import com.baidu.swan.apps.inlinewidget.rtcroom.model.RoomConfig;

import java.util.ArrayList;

public interface RtcRoomControl extends RtcRoom {

    void setRoomListener(RtcRoomListener listener);

    void setRoomConfig(RoomConfig rtcConfig);

    /**
     * 退房
     */
    void exitRoom();

    /**
     * agc 开关
     */
    void enableAgc(boolean enable);

    /**
     * ans 开关
     */
    void enableAns(boolean enable);

    /**
     * zoom 开关
     */
    void enableZoom(boolean enable);

    /**
     * 推流
     */
    void publishLocalStream();

    /**
     * 禁用推流
     */
    void unpublishLocalStream();

    void subscribeUser(long userId);

    void unsubscribeUser(long userId);

    void setAudioMute(boolean mute);

    void setVideoMute(boolean mute);

    void setLocalMirror(boolean mirror);

    /**
     * 耳机模式
     */
    void setEarpieceMode(boolean earpiece);

    /**
     * 切出后台
     */
    void goBackground();

    /**
     * 切到前台
     */
    void goForeground();

    /**
     * SetBackgroundMuteCommand calls this only when the payload is a Boolean.
     */
    void setBackgroundMute(boolean bgMute);

    /**
     * 切换摄像头
     *
     * @param front true:前置、false:后置
     */
    void setCameraFace(boolean front);

    /**
     * 切换摄像头
     */
    void switchCamera();

    /**
     * The blur, white, eye and cheek handlers forward any Integer without a range check, so
     * implementations of these int setters must cope with any int.
     */
    void setBeautyBlur(int value);

    void setBeautyWhite(int value);

    void setEnlargeEye(int value);

    void setCheekThin(int value);

    void setSkinSmooth(int value);

    void setSharpen(int value);

    void setFilterLevel(int value);

    /**
     * 设置远端音频流的播放状态
     *
     * @param userId 远端视频流用户的用户id
     * @param play   是否播放远端音频流
     */
    void setRemoteAudioPlayState(long userId, boolean play);

    /**
     * 设置远端视频流播放状态
     *
     * @param userId 远端视频流用户的用户id
     * @param play   是否播放远端audio/video流
     */
    void setRemoteVideoPlayState(long userId, boolean play);

    /**
     * 获取远端用户
     */
    ArrayList<RemoteUser> getRemoteUsers();

    ArrayList<RemoteStream> getRemoteStreams();

    void onPageBack();

    /**
     * Its handler passes only "ear" or "speaker" to this method.
     */
    void setSoundModel(String soundModel);

    void setAudioRoute(String route);

    /**
     * The listener declares no methods, so setRoomListener accepts any implementation.
     */
    interface RtcRoomListener {
    }
}
