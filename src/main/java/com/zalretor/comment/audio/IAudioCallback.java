package com.zalretor.comment.audio;

/**
 * Declares six no-argument callbacks that report audio events to an implementer.
 */
public interface IAudioCallback {
    void audioPost();

    void audioEnter();

    void audioCancel();

    void audioSuccess();

    void audioFail();

    void audioShort();

}
