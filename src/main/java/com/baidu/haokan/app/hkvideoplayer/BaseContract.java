package com.baidu.haokan.app.hkvideoplayer;

/** The base of the player's view/presenter contracts. */
public interface BaseContract {

    /** A view that is handed its presenter. */
    interface VideoPlayerCallback<T> {
        void setPresenter(T presenter);
    }
}
