/*
 * Sizes a TextureView to a video and hands its Surface to a player. onMeasure uses fixedWidth and
 * fixedHeight when both are set, and otherwise uses the MeasureHelper, which the video-size,
 * sample-aspect, aspect-ratio and rotation setters feed. The inner SurfaceListener receives the
 * SurfaceTexture lifecycle, wraps each new texture in a fresh Surface and stores it in the shared
 * surfaceHolder. It then forwards each event to the registered Callback2 objects. A player gets
 * the Surface through SurfaceHolderImpl.attachToPlayer, which succeeds only while a Surface is
 * held and the view reports its texture available.
 */
package com.baidu.haokan.player.renderer.bbq;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.baidu.haokan.player.inter.PlayerControls;
import com.baidu.haokan.player.renderer.measure.MeasureHelper;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BBQTextureRenderView extends TextureView implements RenderView{

    /**
     * Turns the values passed to the setters below into the size that onMeasure reports when no
     * fixed size is set.
     */
    public MeasureHelper renderer;
    public SurfaceListener surfaceListener;
    /**
     * Zero means unset; onMeasure ignores the pair unless both sides are nonzero.
     */
    public int fixedWidth;
    public int fixedHeight;
    /**
     * The view and its SurfaceListener share this field, and whichever needs it first creates it.
     * After that, each surface event swaps the Surface inside it instead of replacing the holder,
     * so a reference kept by a callback stays current.
     */
    public SurfaceHolderImpl surfaceHolder = null;


    public BBQTextureRenderView(Context context) {
        super(context);
        init(context);
    }

    public BBQTextureRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BBQTextureRenderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Every constructor ends here, so the listener is registered before any texture can become
     * available.
     */
    private void init(Context context) {
        renderer = new MeasureHelper(this, null);
        surfaceListener = new SurfaceListener(this);
        setSurfaceTextureListener(surfaceListener);
    }

    @Override
    public void onDetachedFromWindow() {
        // The two flags bracket the teardown that the TextureView superclass does while detaching.
        surfaceListener.beforeDetach();
        super.onDetachedFromWindow();
        surfaceListener.afterDetach();
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        // Non-positive sizes are dropped without a relayout; for example, (0, 720) leaves the
        // helper unchanged.
        if (videoWidth > 0 && videoHeight > 0) {
            renderer.setVideoSize(videoWidth, videoHeight);
            requestLayout();
        }
    }

    /**
     * Requests no layout, so the new size takes effect at the next measure pass.
     */
    public void setFixedVideoSize(int videoWidth, int videoHeight) {
        fixedWidth = videoWidth;
        fixedHeight = videoHeight;
    }


    public void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen) {
        if (videoSarNum > 0 && videoSarDen > 0) {
            renderer.setVideoSampleAspectRatio(videoSarNum, videoSarDen);
            requestLayout();
        }
    }

    /**
     * Applies the angle twice: the helper gets it for measuring, and the view itself gets it as
     * its drawing rotation.
     */
    public void setVideoRotation(int degree) {
        renderer.setVideoRotation(degree);
        setRotation(degree);
    }

    public void setAspectRatio(int aspectRatio) {
        renderer.setAspectRatio(aspectRatio);
        requestLayout();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A fixed size, when both sides are set, wins over the measured one
        if (fixedWidth != 0 && fixedHeight != 0) {
            setMeasuredDimension(fixedWidth, fixedHeight);
        } else {
            renderer.doMeasure(widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(renderer.getMeasuredWidth(), renderer.getMeasuredHeight());
        }
    }

    public SurfaceHolder2 getSurfaceHolder() {
        // Before the texture becomes available, the listener's Surface is still null, so the
        // holder starts without one.
        if (surfaceHolder == null)
            surfaceHolder = new SurfaceHolderImpl(this, surfaceListener.getSurface());
        return surfaceHolder;
    }

    public class SurfaceHolderImpl implements SurfaceHolder2{

        public Surface mSurface;
        public BBQTextureRenderView renderView;

        public SurfaceHolderImpl(BBQTextureRenderView rv, Surface surface) {
            renderView = rv;
            mSurface = surface;
        }

        public void setSurface(Surface surface) {
            mSurface = surface;
        }

        @Override
        public boolean attachToPlayer(PlayerControls player) {
            if (player == null) {
                return false;
            }
            Surface surface = getAvailableSurface();
            if (surface == null) {
                return false;
            }
            player.setSurface(getAvailableSurface());
            return true;
        }

        @Override
        public RenderView getRenderView() {
            return renderView;
        }

        public Surface getAvailableSurface() {
            // A Surface is handed out only while the view also reports its texture available.
            // After a destroy event it is null anyway, so attachToPlayer fails until the next
            // available event.
            if (mSurface != null && renderView.isAvailable())
                return mSurface;
            return null;
        }
    }

    public void addCallback(Callback2 callback) {
        surfaceListener.addCallback(callback);
    }


    public void removeCallback(Callback2 callback) {
        surfaceListener.removeCallback(callback);
    }

    private class SurfaceListener implements SurfaceTextureListener {
        public Surface mSurface;
        /**
         * Set only by a size-change event, and cleared together with mWidth and mHeight on the
         * available and destroyed events.
         */
        public boolean sizeChanged;
        public boolean destroyed;
        public int mWidth;
        public int mHeight;

        public boolean releaseOnDestroy = true;
        public WeakReference<BBQTextureRenderView> viewRef;
        public boolean willDetach = false;
        public boolean didDetach = false;
        /**
         * The map is used as a set, with each callback mapped to itself. Being concurrent, it lets
         * callbacks be added or removed while an event is iterating over it.
         */
        public Map<Callback2, Object> callbacks = new ConcurrentHashMap<>();

        public SurfaceTexture mSurfaceTexture;

        public SurfaceListener(BBQTextureRenderView view) {
            destroyed = false;
            releaseOnDestroy = true;
            willDetach = false;
            didDetach = false;
            callbacks = new ConcurrentHashMap<Callback2, Object>();
            viewRef = new WeakReference<BBQTextureRenderView>(view);
        }

        /**
         * Replays the current state to a late callback. If a texture has been seen, the callback
         * gets onSurfaceChanged with the stored size. If a resize has happened since the texture
         * became available, it also gets onSurfaceSizeChanged. For example, after a resize to
         * 1080×1920 it receives both calls with 1080×1920; with no resize since availability, it
         * gets only onSurfaceChanged with 0×0.
         */
        public void addCallback(Callback2 callback) {
            callbacks.put(callback, callback);
            if (mSurfaceTexture != null) {
                if (surfaceHolder == null)
                    surfaceHolder = new SurfaceHolderImpl(viewRef.get(), mSurface);
                callback.onSurfaceChanged(surfaceHolder, mWidth, mHeight);
            }

            if (sizeChanged) {
                if (surfaceHolder == null)
                    surfaceHolder = new SurfaceHolderImpl(viewRef.get(), mSurface);
                callback.onSurfaceSizeChanged(surfaceHolder, 0, mWidth, mHeight);
            }
        }

        public void removeCallback(Callback2 callback) {
            callbacks.remove(callback);
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            Log.i("HKPlayer", "onSurfaceTextureAvailable:" + releaseOnDestroy);
            // Releases the old Surface before wrapping the new texture. The stored size is reset
            // to 0, while the callbacks receive the width and height passed to this event.
            mSurfaceTexture = surface;
            if (mSurface != null)
                mSurface.release();
            mSurface = new Surface(mSurfaceTexture);

            sizeChanged = false;
            mWidth = 0;
            mHeight = 0;
            destroyed = false;

            if (surfaceHolder == null)
                surfaceHolder = new SurfaceHolderImpl(viewRef.get(), mSurface);
            else
                surfaceHolder.setSurface(mSurface);

            for (Callback2 c : callbacks.keySet())
                c.onSurfaceChanged(surfaceHolder, width, height);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            Log.i("HKPlayer", "onSurfaceTextureSizeChanged:" + releaseOnDestroy);
            // Each resize builds a new Surface and releases the old one. The holder is updated
            // before the loop, so callbacks already see the new Surface; the format argument is
            // always 0.
            mSurfaceTexture = surface;
            if (mSurface != null)
                mSurface.release();
            mSurface = new Surface(mSurfaceTexture);

            sizeChanged = true;
            mWidth = width;
            mHeight = height;

            if (surfaceHolder == null)
                surfaceHolder = new SurfaceHolderImpl(viewRef.get(), mSurface);
            else
                surfaceHolder.setSurface(mSurface);

            for (Callback2 c : callbacks.keySet())
                c.onSurfaceSizeChanged(surfaceHolder, 0, width, height);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // The Surface is released and the holder is emptied before the callbacks run, so a
            // callback calling attachToPlayer here gets false. The destroyed flag is set only
            // after all callbacks have returned.
            mSurfaceTexture = surface;
            sizeChanged = false;
            mWidth = 0;
            mHeight = 0;

            if (mSurface != null) {
                mSurface.release();
                mSurface = null;
            }

            if (surfaceHolder == null)
                surfaceHolder = new SurfaceHolderImpl(viewRef.get(), null);
            else
                surfaceHolder.setSurface(null);

            for (Callback2 c : callbacks.keySet())
                c.onSurfaceDestroyed(surfaceHolder);
            destroyed = true;
            Log.i("HKPlayer", "onSurfaceTextureDestroyed: destroy: " + releaseOnDestroy);
            // true lets the system release the SurfaceTexture
            return releaseOnDestroy;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }

        /**
         * Called from onDetachedFromWindow before the superclass detach runs; afterDetach is
         * called after it.
         */
        public void beforeDetach() {
            Log.d("HKPlayer", "willDetachFromWindow()");
            willDetach = true;
        }

        public void afterDetach() {
            Log.d("HKPlayer", "didDetachFromWindow()");
            didDetach = true;
        }

        public Surface getSurface() {
            return mSurface;
        }
    }

    /**
     * Always false, so users of this view never wait for a resize before using the surface.
     */
    public boolean shouldWaitForResize() {
        return false;
    }

    public View getView() {
        return this;
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(BBQTextureRenderView.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(BBQTextureRenderView.class.getName());
    }
}
