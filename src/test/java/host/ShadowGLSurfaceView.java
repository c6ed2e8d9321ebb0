package host;

import android.opengl.GLSurfaceView;
import android.view.View;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * The device's GL thread for GLSurfaceView: on a phone setRenderer starts a thread that makes an
 * EGL context and, once the view's surface exists, calls the renderer's onSurfaceCreated and
 * onSurfaceChanged and runs queueEvent's tasks; a JVM host has no EGL, so its thread would die at
 * the start. Here one plain thread per view stands in for it: the renderer gets its surface when
 * the view is attached to a window (and onSurfaceChanged with each new size), and queued tasks run
 * on that thread in order. Frames are not drawn (the host has no GPU).
 */
@Implements(GLSurfaceView.class)
public class ShadowGLSurfaceView extends org.robolectric.shadows.ShadowGLSurfaceView {
    @RealObject
    private GLSurfaceView real;
    private GLSurfaceView.Renderer renderer;
    private int renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;
    private final ExecutorService glThread = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "GLThread (host)");
        t.setDaemon(true);
        return t;
    });

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
    }

    @Implementation
    protected void queueEvent(Runnable r) {
        glThread.execute(() -> {
            try {
                r.run();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        });
    }

    @Implementation
    protected void setRenderMode(int mode) {
        renderMode = mode;
    }

    @Implementation
    protected int getRenderMode() {
        return renderMode;
    }

    @Implementation
    protected void requestRender() {
    }

    @Override
    @Implementation
    protected void onPause() {
    }

    @Override
    @Implementation
    protected void onResume() {
    }

    /** GLSurfaceView's own part starts a GL thread only after a detach; the host's stands in. */
    @Override
    @Implementation
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (renderer == null) {
            return;
        }
        queueEvent(() -> renderer.onSurfaceCreated(null, null));
        real.addOnLayoutChangeListener((View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) -> {
            if (r - l != or - ol || b - t != ob - ot) {
                queueEvent(() -> renderer.onSurfaceChanged(null, r - l, b - t));
            }
        });
    }
}
