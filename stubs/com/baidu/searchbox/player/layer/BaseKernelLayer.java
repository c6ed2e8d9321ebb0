// Stand-in for the maker's layered video player framework (com.baidu.searchbox.player), which no
// registry serves: a player made of a kernel layer (a CyberPlayer, that is Android's MediaPlayer)
// and view layers that hear the player's events; just what the app's layers and players call.
package com.baidu.searchbox.player.layer;

import android.view.View;
import android.widget.FrameLayout;

import com.baidu.cyberplayer.sdk.ICyberVideoView;
import com.baidu.searchbox.player.kernel.CyberVideoKernel;

/** The layer at the bottom: the kernel's picture. */
public class BaseKernelLayer extends AbsLayer {

    private final String mKernelType;
    private CyberVideoKernel mKernel;
    private FrameLayout mContainer;

    public BaseKernelLayer(String kernelType) {
        mKernelType = kernelType;
    }

    public String getKernelType() {
        return mKernelType;
    }

    /** Makes the kernel for the player's context; the player does this when the layer joins it. */
    public void createKernel(android.content.Context context) {
        if (mKernel == null) {
            mKernel = new CyberVideoKernel(context);
            mContainer = new FrameLayout(context);
            mContainer.addView(mKernel.getRenderView(), new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    public CyberVideoKernel getVideoKernel() {
        return mKernel;
    }

    @Override
    public View getContentView() {
        return mContainer;
    }

    public void setOption(String key, String value) {
        if (mKernel != null) {
            mKernel.setOption(key, value);
        }
    }

    /** The position in ms. */
    public int getPosition() {
        return mKernel != null ? mKernel.getPosition() : 0;
    }

    public int getDuration() {
        return mKernel != null ? mKernel.getDuration() : 0;
    }

    public int getVideoWidth() {
        return mKernel != null ? mKernel.getVideoWidth() : 0;
    }

    public int getVideoHeight() {
        return mKernel != null ? mKernel.getVideoHeight() : 0;
    }

    public void stopPlayback() {
        if (mKernel != null) {
            mKernel.stop();
        }
    }

    /** Plays another url (another clarity of the same video) in this kernel. */
    public void changePlayUrl(String url) {
        if (mKernel != null) {
            mKernel.setVideoUrl(url);
            mKernel.start();
        }
    }

    /** A snapshot at the given scale of the frame; this kernel takes frames at full size only. */
    public boolean takeSnapshotAsync(ICyberVideoView.OnSnapShotCompleteListener listener, float scale) {
        return takeSnapshotAsync(listener);
    }

    public boolean takeSnapshotAsync(ICyberVideoView.OnSnapShotCompleteListener listener) {
        return mKernel != null && mKernel.takeSnapshotAsync(listener);
    }

    @Override
    public void onLayerRelease() {
        if (mKernel != null) {
            mKernel.release();
        }
    }
}
