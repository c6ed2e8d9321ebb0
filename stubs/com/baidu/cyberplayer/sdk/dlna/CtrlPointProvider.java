// Stand-in for the maker's player SDK's DLNA casting (not served): see Dlna.
package com.baidu.cyberplayer.sdk.dlna;

public interface CtrlPointProvider {

    interface CtrlPointListener {
        void onComplete();

        void onPrepared();

        void onError(int error, int info);

        void onInfo(int what, int extra, Object info);

        void onSeekCompleted(int error, int extra);
    }
}
