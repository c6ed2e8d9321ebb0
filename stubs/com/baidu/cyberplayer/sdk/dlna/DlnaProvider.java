// Stand-in for the maker's player SDK's DLNA casting (not served): see Dlna.
package com.baidu.cyberplayer.sdk.dlna;

public interface DlnaProvider {

    interface DlnaSearchListener {
    }
}
