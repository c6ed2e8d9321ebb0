package com.zalretor.comment;

/**
 * 语音输入的回调
 */
public interface IAudioCallback {

    // 按下
    void audioEnter();
    // 录制成功开始发送
    void audioPost();
    //录音太短
    void audioShort();
    //取消
    void audioCancel();
    //录制失败
    void audioFail();
    //录制成功
    void audioSuccess();

}
