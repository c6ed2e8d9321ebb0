/*
 * Contract for items played one after another: playback controls, a preload hook, a playable flag,
 * and a completion listener whose boolean return decides whether the next item starts
 * automatically.
 */
package com.baidu.haokan.app.hkvideoplayer.advideo;

public interface SerialPlayable {
    public static interface SerialCompleteListener {
        /**
         *
         * @param serialable 传回当前动画接口对象
         * @return 返回true，自动播放下一个；否则不播放
         */
        public boolean onSerialComplete(SerialPlayable serialable);
    }

    public static interface SerialFilter {
        public boolean accept(SerialPlayable serialable);
    }

    void resume2();
    void pause2();
    void stop2();
    void release2();
    void setOnSerialCompleteListener(SerialCompleteListener l);
    void reset();
    void preload();
    void setPlayable(boolean playable);
    boolean isPlayable();
    void startPlayback();
}
