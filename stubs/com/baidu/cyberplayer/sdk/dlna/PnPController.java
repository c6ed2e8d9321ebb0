// Stand-in for the maker's player SDK's DLNA casting (not served): the control point of one
// renderer, as DlnaPlayer drives it. See Dlna.
package com.baidu.cyberplayer.sdk.dlna;

public interface PnPController {

    void setListener(CtrlPointProvider.CtrlPointListener listener);

    void setAVTransportUrl(String url);

    void play();

    void pause();

    void stop();

    void seek(long position);

    long getDuration();

    long getCurrentTime();

    void shutdown();
}
