/*
 * Video player for dialogs, with a fully transparent kernel background and no request for audio
 * focus.
 */
package com.baidu.haokan.widget.dialog;

import android.content.Context;

import com.baidu.haokan.app.hkvideoplayer.player.VideoPlayer2;

public class PlayerDialogView extends VideoPlayer2 {
    public PlayerDialogView(Context context) {
        super(context);
        mKernelLayer.getContentView().setBackgroundColor(0x00000000);
    }

    @Override
    public void requestAudioFocus() {
        // 此播放器不请求音频焦点
    }
}
