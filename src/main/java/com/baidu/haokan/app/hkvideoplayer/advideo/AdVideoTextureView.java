/*
 * Hosts a TextureView for ad video and turns its SurfaceTexture lifecycle into Surface objects
 * handed to a SurfaceCallback. createView builds a default TextureView inside a FrameLayout, and
 * setView registers this object as its listener. attachTextureView can later swap in a fresh
 * TextureView, placed in the nearest ancestor that has the ad content container id. mSurface is
 * shared state: each texture that becomes available yields a new Surface, and the previous one is
 * released only after the callback has the new one. showUntilSurfaceReady and
 * onSurfaceTextureAvailable together keep the view visible just until a surface appears.
 */
package com.baidu.haokan.app.hkvideoplayer.advideo;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.baidu.haokan.widget.recyclerview.BaseItemView;
import com.lorvidor.elvetor.R;

public class AdVideoTextureView extends BaseItemView implements TextureView.SurfaceTextureListener {

    public TextureView mTextureView;

    public Surface mSurface;

    /**
     * Set by showUntilSurfaceReady and cleared once a surface arrives; it tells
     * onSurfaceTextureAvailable to hide the view again.
     */
    public boolean waitingForSurface;

    public SurfaceCallback surfaceCallback;

    public AdVideoTextureView(Context context) {
        super(context);
    }

    public TextureView getTextureView() {
        return mTextureView;
    }

    @Override
    public View createView() {
        FrameLayout frameLayout = new FrameLayout(this.mContext);
        mTextureView = new TextureView(this.mContext);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        frameLayout.addView(mTextureView, params);
        return frameLayout;
    }

    @Override
    public void setView(View newview) {
        super.setView(newview);

        // mTextureView is null after detachTextureView, and then no listener is set.
        if (mTextureView != null) {
            mTextureView.setSurfaceTextureListener(this);
        }
    }

    /**
     * Shows the view only when there is no valid surface, so the TextureView gets drawn and can
     * produce its SurfaceTexture; with a valid surface it does nothing.
     */
    public void showUntilSurfaceReady() {
        if (mSurface == null || !mSurface.isValid()) {
            waitingForSurface = true;
            setVisible(true);
        }
    }

    public boolean isWaitingForSurface() {
        return waitingForSurface;
    }

    @Override
    public void setVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the view's layout space while it is hidden.
        int visibility = visible ? View.VISIBLE : View.INVISIBLE;
        View view = getView();
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    // Walks up the parent chain until the ad content container is found.
    private ViewGroup findContentContainer(ViewParent parentView) {
        // The walk ends with null when it reaches a parent that is not a ViewGroup, such as the
        // top of the hierarchy.
        if (!(parentView instanceof ViewGroup)) {
            return null;
        }

        ViewGroup viewGroup = (ViewGroup) parentView;
        if (viewGroup.getId() == R.id.ad_view_content_container) {
            return (ViewGroup) parentView;
        }

        // Each call climbs one level, so recursion depth equals the distance to the container.
        return findContentContainer(parentView.getParent());
    }

    public void detachTextureView() {
        // When no container is found nothing is removed, and mTextureView stays set.
        ViewGroup viewGroup = findContentContainer(getView().getParent());
        if(viewGroup != null){
            if(mTextureView != null){
                // The listener is cleared first, so surface callbacks from the removed view no
                // longer reach this object.
                mTextureView.setSurfaceTextureListener(null);

                viewGroup.removeView(mTextureView);

                releaseTextureView(viewGroup, mTextureView);
                mTextureView = null;
            }
        }
    }

    public void attachTextureView() {
        if (getView() == null) {
            return;
        }

        ViewGroup viewGroup = findContentContainer(getView().getParent());
        if (viewGroup == null) {
            return;
        }

        // The old TextureView is removed and handed to releaseTextureView before its replacement
        // is built, so the container never holds both.
        if (mTextureView != null) {
            viewGroup.removeView(mTextureView);
            releaseTextureView(viewGroup, mTextureView);
            mTextureView.setSurfaceTextureListener(null);
        }

        mTextureView = new TextureView(mContext);
        mTextureView.setId(R.id.ad_texture_view);
        mTextureView.setSurfaceTextureListener(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Subclasses may adjust the match-parent params here before the view is added.
        applyTextureLayout(params, viewGroup);
        // Index 0 makes the TextureView the first child, so the container's other children draw
        // above it.
        viewGroup.addView(mTextureView, 0, params);
        viewGroup.setVisibility(View.VISIBLE);
    }

    // Hook for subclasses; does nothing by default.
    public void hookTextureView(TextureView textureView, Boolean isAnimated) {
    }

    // Hook for subclasses; does nothing by default.
    public void releaseTextureView(ViewGroup viewGroup, TextureView textureView) {
    }

    // Hook for subclasses; does nothing by default.
    public void applyTextureLayout(RelativeLayout.LayoutParams params, ViewGroup viewGroup) {
    }

    public Surface getSurface() {
        return mSurface;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Textures that do not belong to the current TextureView are ignored, such as one from a
        // view already replaced by attachTextureView.
        if (mTextureView != null && mTextureView.getSurfaceTexture() == surfaceTexture) {
            Surface oldSurface = mSurface;
            mSurface = new Surface(surfaceTexture);
            if (waitingForSurface) {
                waitingForSurface = false;
                setVisible(false);
            }
            if (surfaceCallback != null) {
                surfaceCallback.onSurfaceAvailable(mSurface);
            }
            // The old surface is released after the callback, so the consumer switches to the new
            // one before the old one goes away.
            if (oldSurface != null) {
                oldSurface.release();
            }
        }
    }

    public void onComplete() {

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        if (surfaceCallback != null) {
            // mSurface may still be null here if no texture has become available yet.
            surfaceCallback.onSurfaceSizeChanged(mSurface, width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        Surface oldSurface = mSurface;
        mSurface = null;
        if (surfaceCallback != null) {
            // Consumers receive null rather than the surface being destroyed; that surface is
            // released right after.
            surfaceCallback.onSurfaceDestroyed(null);
        }
        if (oldSurface != null) {
            oldSurface.release();
        }

        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    public void setSurfaceCallback(SurfaceCallback surfaceCallback) {
        this.surfaceCallback = surfaceCallback;
    }

    /**
     * Receives the Surface objects built by this view; it is set through setSurfaceCallback, and
     * every event is skipped while it is null.
     */
    interface SurfaceCallback {
        void onSurfaceAvailable(Surface surface);

        void onSurfaceSizeChanged(Surface surface, int width, int height);

        void onSurfaceDestroyed(Surface surface);
    }
}
