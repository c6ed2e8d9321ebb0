// Stand-in for the maker's player SDK (CyberPlayer), which no registry serves: the SDK's default
// video view; here the same TextureView and MediaPlayer view as CyberVideoView.
package com.baidu.cyberplayer.sdk;

import android.content.Context;

public class BVideoView extends CyberVideoView {

    public BVideoView(Context context) {
        super(context, 0);
    }
}
