// Stand-in for the maker's player SDK's DLNA casting (not served): casting is a device service,
// and this machine has no renderer on its network, so a search finds none and no control point
// is handed out.
package com.baidu.cyberplayer.sdk.dlna;

public class Dlna {

    private static final Dlna INSTANCE = new Dlna();

    public static Dlna getInstance() {
        return INSTANCE;
    }

    /** Searches the network for renderers; none answer here. */
    public void refresh(DlnaProvider.DlnaSearchListener listener) {
    }

    /** The control point of a found renderer; no renderer is ever found here. */
    public PnPController getCtrlPoint(String deviceId) {
        return null;
    }

    public void stop() {
    }
}
