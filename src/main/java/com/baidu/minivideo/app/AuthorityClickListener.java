package com.baidu.minivideo.app;

/**
 * The buttons of the capture permission page (AuthorityView): close, and grant the camera,
 * microphone, album, or all of them at once.
 */
public interface AuthorityClickListener {
    void onCancelClick();

    void onCameraAuthorityClick();

    void onAudioAuthorityClick();

    void onAlbumAuthorityClick();

    void onOneKeyAuthorityClick();
}
