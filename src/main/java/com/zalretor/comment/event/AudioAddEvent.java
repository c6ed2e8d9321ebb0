package com.zalretor.comment.event;

/**
 * A voice comment was recorded and should join the played list.
 */
public class AudioAddEvent {

    public com.zalretor.comment.bean.GetAudioListRsp.AudioBean bean;

    public AudioAddEvent(com.zalretor.comment.bean.GetAudioListRsp.AudioBean bean) {
        this.bean = bean;
    }
}
