/*
 * Turns a video URL into the one handed to the player by appending a play-mode parameter. resolve
 * asks getPlayType for the mode. For whitelisted URLs, or when forced, getPlayType also sets PCDN
 * options on the host's current kernel layer.
 */
package com.baidu.haokan.app.hkvideoplayer.pcdn;

import android.text.TextUtils;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;
import com.baidu.haokan.app.hkvideoplayer.player.VideoPlayer2;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoStatistics;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoTypeUtils;
import com.baidu.haokan.turbonet.TurbonetPlugin;
import com.baidu.searchbox.player.layer.BaseKernelLayer;

public class PcdnUrlResolver implements UrlResolver {

    /**
     * Xử lý pcdn, ảnh hưởng đến kết quả
     */
    public static boolean forcePcdn = false;
    public VideoPlayer2 playerHost;

    public PcdnUrlResolver(VideoPlayer2 playerHost) {
        this.playerHost = playerHost;
    }

    @Override
    public String resolve(VideoEntity entity, String vid) {
        boolean liveType = false;
        if (VideoTypeUtils.isTvLive(entity) || VideoTypeUtils.isLiveType(entity)) {
            liveType = true;
        }
        if (!liveType) {
            int playType = this.getPlayType(vid);
            if (HkVideoManager.PLAY_MODE_INVALID != playType
                    && !vid.startsWith("content://") && !vid.startsWith("file://")) {
                vid = VideoStatistics.appendPeParam(vid, playType);
            }
        }
        return vid;
    }

    public int getPlayType(String vid) {
        if (TextUtils.isEmpty(vid))
            return HkVideoManager.PLAY_MODE_INVALID;

        int peType;
        peType = HkVideoManager.getPlayModeForUrl(vid);
        if (HkVideoManager.PLAY_MODE_WHITELIST == peType
                || forcePcdn) {
            // The handle is cached in a static field shared by all resolvers. A zero result is
            // fetched again on the next call, while a negative one is kept.
            if (mTurbonetHandle == 0) {
                mTurbonetHandle = TurbonetPlugin.getTurbonetHandle();
            }
            if (mTurbonetHandle > 0
                    && playerHost.getPlayerKernelLayer() != null) {
                BaseKernelLayer kernel = playerHost.getPlayerKernelLayer();
                kernel.setOption("pcdn-enable", "1");
                kernel.setOption("pcdn-type", "1");
                // P2P follows player support unless forcePcdn overrides it.
                if (HkVideoManager.isPlayerSupported() || forcePcdn) {
                    kernel.setOption("p2p-enable", "1");
                } else {
                    kernel.setOption("p2p-enable", "0");
                }
                kernel.setOption("pcdn-nethandle",
                        String.valueOf(mTurbonetHandle));
            } else {
                // Without a handle or kernel layer the mode falls back to default, so the appended
                // parameter reflects default mode instead of whitelist mode.
                peType = HkVideoManager.PLAY_MODE_DEFAULT;
            }
        }
        return peType;
    }

    public static long mTurbonetHandle = 0;
}
