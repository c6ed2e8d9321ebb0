package com.zalretor.comment.eventbus;

/**
 * 音频上传完毕
 */
public class WishAudioUploadFinishEvent {
}
