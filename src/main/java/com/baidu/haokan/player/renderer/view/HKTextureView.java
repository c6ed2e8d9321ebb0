/*
 * Hands the player a Surface built on this TextureView's SurfaceTexture, and sizes the view
 * through MeasureHelper using video values from an outside provider. When RenderConfig is enabled,
 * the view keeps the first SurfaceTexture it receives and puts it back on later availability
 * callbacks. Its destroy callback then returns false, so the framework does not release that
 * texture. Otherwise each availability wraps the new texture in a fresh Surface. The texture
 * callbacks run only after setIHKSurfaceListener makes the view its own SurfaceTextureListener,
 * and the GL-specific RenderSurface methods only log.
 */
package com.baidu.haokan.player.renderer.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.baidu.haokan.player.f.PlayerLog;
import com.baidu.haokan.player.renderer.gl.GLRenderer;
import com.baidu.haokan.player.renderer.measure.MeasureHelper;
import com.baidu.haokan.player.renderer.measure.RenderConfig;
import com.baidu.haokan.player.renderer.view.callbacks.HKSurfaceListener;

public class HKTextureView extends TextureView implements TextureView.SurfaceTextureListener, MeasureHelper.VideoInfoProvider, RenderSurface {
    /**
     * Built in init by both constructors, with this view passed as both arguments; onMeasure reads
     * the final size from it.
     */
    public MeasureHelper measureHelper;
    /**
     * Surface wrapping the current texture; null until a texture is available, and null again once
     * destroy releases it.
     */
    public Surface mSurface;
    public HKSurfaceListener surfaceListener;
    /**
     * Set only on the first availability with RenderConfig enabled and never cleared here, so
     * later availabilities reuse this same texture.
     */
    public SurfaceTexture surfaceTexture;
    /**
     * Source for the four VideoInfoProvider getters below; while it is null, each of them returns
     * 0.
     */
    public MeasureHelper.VideoInfoProvider videoParamsListener;

    public HKTextureView(Context context) {
        super(context);
        init();
    }

    public HKTextureView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    private void init() {
        this.measureHelper = new MeasureHelper(this, this);
    }

    @Override // android.view.View
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Rotation is truncated to whole degrees before the helper computes the size; for example,
        // 270.9f is passed as 270.
        this.measureHelper.prepareMeasure(widthMeasureSpec, heightMeasureSpec, (int) getRotation());
        setMeasuredDimension(this.measureHelper.getMeasuredWidth(), this.measureHelper.getMeasuredHeight());
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        if (RenderConfig.isEnabled()) {
            // First texture seen: keep it, and release any leftover Surface before wrapping the
            // new texture.
            if (this.surfaceTexture == null) {
                this.surfaceTexture = surfaceTexture;
                Surface surface = this.mSurface;
                if (surface != null) {
                    surface.release();
                    this.mSurface = null;
                }
                this.mSurface = new Surface(surfaceTexture);
            } else {
                // On this path mSurface is recreated around the kept texture only if it was
                // released.
                setSurfaceTexture(this.surfaceTexture);
                if (this.mSurface == null) {
                    this.mSurface = new Surface(this.surfaceTexture);
                }
            }
            // Both branches notify with mSurface and then return, so the disabled-config code
            // below never runs when RenderConfig is enabled.
            HKSurfaceListener hKSurfaceListener = this.surfaceListener;
            if (hKSurfaceListener != null) {
                hKSurfaceListener.onSurfaceAvailable(this.mSurface);
                return;
            }
            return;
        }
        // RenderConfig disabled: the previous Surface is released before a new one wraps the
        // incoming texture, so at most one wrapper is ever held.
        Surface oldSurface = this.mSurface;
        if (oldSurface != null) {
            oldSurface.release();
            this.mSurface = null;
        }
        this.mSurface = new Surface(surfaceTexture);
        HKSurfaceListener listener = this.surfaceListener;
        if (listener != null) {
            listener.onSurfaceAvailable(this.mSurface);
        }
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        HKSurfaceListener hKSurfaceListener = this.surfaceListener;
        if (hKSurfaceListener != null) {
            // Forwards the current Surface, which may be null if no texture has become available
            // yet.
            hKSurfaceListener.onSurfaceSizeChanged(this.mSurface, width, height);
        }
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        HKSurfaceListener hKSurfaceListener = this.surfaceListener;
        if (hKSurfaceListener != null) {
            // The listener is notified while mSurface is still unreleased; the release comes only
            // afterwards.
            hKSurfaceListener.onSurfaceDestroyed(this.mSurface);
        }
        Surface surface = this.mSurface;
        if (surface != null) {
            surface.release();
            this.mSurface = null;
        }
        // Returning true lets the framework release the texture. With RenderConfig enabled and a
        // kept texture, this evaluates !true || false = false, so the texture survives for reuse
        // in onSurfaceTextureAvailable. With RenderConfig disabled, it always returns true.
        return !RenderConfig.isEnabled() || this.surfaceTexture == null;
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        HKSurfaceListener hKSurfaceListener = this.surfaceListener;
        if (hKSurfaceListener != null) {
            hKSurfaceListener.onSurfaceUpdated(this.mSurface);
        }
    }

    public HKSurfaceListener getIHKSurfaceListener() {
        return this.surfaceListener;
    }

    public void setIHKSurfaceListener(HKSurfaceListener hKSurfaceListener) {
        // The view registers itself as the texture listener here, not in the constructors, so no
        // texture callback reaches it before this call.
        setSurfaceTextureListener(this);
        this.surfaceListener = hKSurfaceListener;
    }

    public int getSizeH() {
        return getHeight();
    }

    public int getSizeW() {
        return getWidth();
    }

    public View getRenderView() {
        return this;
    }

    @Override // com.baidu.haokan.player.renderer.view.RenderSurface
    public void setRenderMode(int mode) {
        // Accepted but ignored; it only logs, and the same holds for the other GL-related setters
        // below.
        PlayerLog.info("HKTextureView", " not support setRenderMode now");
    }

    public void setRenderTransform(Matrix matrix) {
        // Applies the matrix to the displayed content through TextureView.setTransform, without
        // changing the measured size.
        setTransform(matrix);
    }

    @Override // com.baidu.haokan.player.renderer.view.RenderSurface
    public void setGLEffectFilter(HKVideoGLView.EffectFilter effectFilter) {
        PlayerLog.info("HKTextureView", " not support setGLEffectFilter now");
    }

    @Override // com.baidu.haokan.player.renderer.view.RenderSurface
    public void setGLMVPMatrix(float[] matrix) {
        PlayerLog.info("HKTextureView", " not support setGLMVPMatrix now");
    }

    @Override // com.baidu.haokan.player.renderer.view.RenderSurface
    public void setGLRenderer(GLRenderer gLRenderer) {
        PlayerLog.info("HKTextureView", " not support setGLRenderer now");
    }

    public void setVideoParamsListener(MeasureHelper.VideoInfoProvider videoInfoProvider) {
        this.videoParamsListener = videoInfoProvider;
    }

    @Override // com.baidu.haokan.player.renderer.measure.MeasureHelper.VideoInfoProvider
    public int getCurrentVideoWidth() {
        // Falls back to 0 when no provider has been set; the other three getters follow the same
        // pattern.
        MeasureHelper.VideoInfoProvider videoInfoProvider = this.videoParamsListener;
        if (videoInfoProvider != null) {
            return videoInfoProvider.getCurrentVideoWidth();
        }
        return 0;
    }

    @Override // com.baidu.haokan.player.renderer.measure.MeasureHelper.VideoInfoProvider
    public int getCurrentVideoHeight() {
        MeasureHelper.VideoInfoProvider videoInfoProvider = this.videoParamsListener;
        if (videoInfoProvider != null) {
            return videoInfoProvider.getCurrentVideoHeight();
        }
        return 0;
    }

    @Override // com.baidu.haokan.player.renderer.measure.MeasureHelper.VideoInfoProvider
    public int getVideoSarDen() {
        MeasureHelper.VideoInfoProvider videoInfoProvider = this.videoParamsListener;
        if (videoInfoProvider != null) {
            return videoInfoProvider.getVideoSarDen();
        }
        return 0;
    }

    @Override // com.baidu.haokan.player.renderer.measure.MeasureHelper.VideoInfoProvider
    public int getVideoSarNum() {
        MeasureHelper.VideoInfoProvider videoInfoProvider = this.videoParamsListener;
        if (videoInfoProvider != null) {
            return videoInfoProvider.getVideoSarNum();
        }
        return 0;
    }
}
