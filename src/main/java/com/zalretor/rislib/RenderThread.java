/*
 * Copies textures from a caller's GL context into a SurfaceTexture on a daemon thread. The caller
 * passes its current EGL context, starts the thread, and gets the SurfaceTexture through the
 * callback once setup is done; after that it calls updateFrame for each frame and release at the
 * end. run sets up EGL on a 1x1 pbuffer, creates the OES texture, SurfaceTexture, Surface and
 * program, then waits on frameLock and draws each pending texture into a window surface over that
 * Surface. Besides running, the pending fields under frameLock are the only state shared between
 * threads, and teardown runs on this thread whether the loop ends or setup fails.
 */
package com.zalretor.rislib;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.view.Surface;

import com.renrenix.glutils.GlUtils;
import com.renrenix.utils.LogUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Feeds the beauty engine's input. On its own thread, with an EGL context shared with the caller's (so the
 * caller's textures can be read here), it owns a SurfaceTexture, hands it to the callback once (which makes it
 * the engine's input), and draws the latest frame given to updateFrame into it. Frames that arrive while one
 * is drawn replace each other: only the newest is drawn.
 */
public class RenderThread extends Thread {

    public interface SurfaceTextureCallback {
        void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture);
    }

    private static final String TAG = "RenderThread";
    /**
     * The EGL attribute key that setupEgl pairs with the value 2 to ask eglCreateContext for an
     * OpenGL ES 2 context.
     */
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    /**
     * The renderable-type bit that makes eglChooseConfig pick only configs that support OpenGL ES
     * 2.
     */
    private static final int EGL_OPENGL_ES2_BIT = 4;
    /**
     * release waits at most this long for the thread to end, then returns anyway.
     */
    private static final long RELEASE_WAIT_MS = 500;

    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n"
            + "attribute vec2 aTexCoord;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "  gl_Position = aPosition;\n"
            + "  vTexCoord = aTexCoord;\n"
            + "}\n";
    private static final String FRAGMENT_SHADER_2D =
            "precision mediump float;\n"
            + "varying vec2 vTexCoord;\n"
            + "uniform sampler2D uTexture;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(uTexture, vTexCoord);\n"
            + "}\n";
    private static final String FRAGMENT_SHADER_OES =
            "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 vTexCoord;\n"
            + "uniform samplerExternalOES uTexture;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(uTexture, vTexCoord);\n"
            + "}\n";
    /**
     * A full-screen quad drawn as a four-vertex triangle strip, two floats (x, y) per vertex.
     */
    private static final float[] VERTICES = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /**
     * Texture corners in the same vertex order, so the frame is copied without any flip or turn.
     */
    private static final float[] TEX_COORDS = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    private final EGLContext sharedContext;
    private final SurfaceTextureCallback callback;
    private final boolean oesInput;

    /**
     * Guards pendingTexture, pendingWidth and pendingHeight. A pendingTexture of -1 means no frame
     * is waiting.
     */
    private final Object frameLock = new Object();
    private int pendingTexture = -1;
    private int pendingWidth;
    private int pendingHeight;
    /**
     * Volatile, so halt on another thread is seen by the loop in run.
     */
    private volatile boolean running = true;

    private EGL10 egl;
    private EGLDisplay display = EGL10.EGL_NO_DISPLAY;
    private EGLConfig config;
    private EGLContext context = EGL10.EGL_NO_CONTEXT;
    private EGLSurface pbufferSurface = EGL10.EGL_NO_SURFACE;
    private EGLSurface windowSurface = EGL10.EGL_NO_SURFACE;
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    /**
     * Stays -1 until run creates it; teardown deletes it only if it is above 0.
     */
    private int ownTexture = -1;
    private int program;

    /**
     * @param sharedContext the caller's current context, whose textures updateFrame names
     * @param oesInput whether those textures are external (camera) textures rather than 2D ones
     */
    public RenderThread(EGLContext sharedContext, SurfaceTextureCallback callback, boolean oesInput) {
        // A daemon thread does not keep the process alive when only it is left running.
        super("BDRISLibRender");
        setDaemon(true);
        this.sharedContext = sharedContext;
        this.callback = callback;
        this.oesInput = oesInput;
    }

    /** Queues a frame: the texture to draw into the engine's input, at the given size. */
    public void updateFrame(int textureId, int width, int height) {
        // Overwrites any frame not yet taken: if texture 5 and then texture 6 arrive before the
        // loop wakes, only 6 is drawn.
        synchronized (frameLock) {
            pendingTexture = textureId;
            pendingWidth = width;
            pendingHeight = height;
            frameLock.notifyAll();
        }
    }

    /** Stops drawing; the thread ends after the frame it is drawing. */
    public void halt() {
        // Cleared before the notify, so a loop woken by it reads false and leaves.
        running = false;
        synchronized (frameLock) {
            frameLock.notifyAll();
        }
    }

    /** Halts the thread and waits a short while for it to free its GL objects on its own thread. */
    public void release() {
        halt();
        // A thread cannot wait for itself to end, so a call from the render thread only halts it.
        if (Thread.currentThread() != this) {
            // Interrupting wakes a frameLock.wait with InterruptedException. join may return after
            // 500 ms, before teardown has finished.
            interrupt();
            try {
                join(RELEASE_WAIT_MS);
            } catch (InterruptedException e) {
                // Keeps the caller's interrupt flag, which the catch would otherwise clear.
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public void run() {
        try {
            setupEgl();
            // The thread's own OES texture backs the SurfaceTexture, and frames drawn into surface
            // arrive in it. A GL context must already be current here, which the pbuffer from
            // setupEgl provides.
            ownTexture = GlUtils.createTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
            surfaceTexture = new SurfaceTexture(ownTexture);
            surface = new Surface(surfaceTexture);
            program = buildProgram(VERTEX_SHADER, oesInput ? FRAGMENT_SHADER_OES : FRAGMENT_SHADER_2D);
            // Skips the callback when release came before setup finished.
            if (callback != null && running) {
                callback.onSurfaceTextureAvailable(surfaceTexture);
            }
            while (running) {
                int texture;
                int width;
                int height;
                synchronized (frameLock) {
                    // The loop guards against spurious wakeups and waits until either a frame is
                    // queued or the thread is halted.
                    while (running && pendingTexture < 0) {
                        frameLock.wait();
                    }
                    if (!running) {
                        break;
                    }
                    texture = pendingTexture;
                    width = pendingWidth;
                    height = pendingHeight;
                    // The slot is cleared inside the lock, so a frame queued while this one is
                    // drawn is kept for the next round.
                    pendingTexture = -1;
                }
                // Drawn outside the lock, so updateFrame never blocks behind GL work.
                drawFrame(texture, width, height);
            }
        } catch (InterruptedException e) {
            // released
        } catch (RuntimeException e) {
            // Setup failures such as no EGL display, config or context, or a shader or link
            // failure, end the thread here; teardown still runs in finally.
            LogUtils.logError(TAG, "render thread stopped: " + e);
        } finally {
            teardown();
        }
    }

    private void setupEgl() {
        egl = (EGL10) EGLContext.getEGL();
        display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        // The int[2] only receives the EGL major and minor version, which are not used.
        if (display == EGL10.EGL_NO_DISPLAY || !egl.eglInitialize(display, new int[2])) {
            throw new IllegalStateException("no EGL display");
        }
        int[] attribs = {
                EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8, EGL10.EGL_ALPHA_SIZE, 8,
                EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
                EGL10.EGL_SURFACE_TYPE, EGL10.EGL_WINDOW_BIT | EGL10.EGL_PBUFFER_BIT,
                EGL10.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        // Asks for a single config; a count of 0 means no config matched the attributes.
        if (!egl.eglChooseConfig(display, attribs, configs, 1, count) || count[0] == 0) {
            throw new IllegalStateException("no EGL config");
        }
        config = configs[0];
        // Sharing with the caller's context is what makes the caller's texture ids valid on this
        // thread. With no shared context given, the context is created without sharing.
        EGLContext share = sharedContext != null ? sharedContext : EGL10.EGL_NO_CONTEXT;
        context = egl.eglCreateContext(display, config, share,
                new int[]{EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE});
        if (context == null || context == EGL10.EGL_NO_CONTEXT) {
            throw new IllegalStateException("no EGL context");
        }
        // A 1x1 pbuffer gives the context a surface to be current on before the window surface
        // exists, since that needs the Surface, which needs the texture created after this.
        pbufferSurface = egl.eglCreatePbufferSurface(display, config,
                new int[]{EGL10.EGL_WIDTH, 1, EGL10.EGL_HEIGHT, 1, EGL10.EGL_NONE});
        egl.eglMakeCurrent(display, pbufferSurface, pbufferSurface, context);
    }

    private void drawFrame(int texture, int width, int height) {
        // Frames with zero or negative size are dropped without drawing.
        if (width <= 0 || height <= 0) {
            return;
        }
        // Set on every frame, so the consumer's buffers follow the size of the source frame.
        surfaceTexture.setDefaultBufferSize(width, height);
        if (windowSurface == EGL10.EGL_NO_SURFACE) {
            // The window surface is created on the first drawn frame and reused after that.
            windowSurface = egl.eglCreateWindowSurface(display, config, surface, new int[]{EGL10.EGL_NONE});
        }
        egl.eglMakeCurrent(display, windowSurface, windowSurface, context);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(program);
        // Must match the sampler type of the fragment shader chosen in run, or the bound texture
        // would not be sampled.
        int target = oesInput ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D;
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(target, texture);
        // Points the uTexture sampler at texture unit 0, where the frame was just bound.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture"), 0);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        GLES20.glEnableVertexAttribArray(position);
        // asBuffer makes new direct buffers on every frame.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, asBuffer(VERTICES));
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, asBuffer(TEX_COORDS));
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
        GLES20.glBindTexture(target, 0);
        // The swap delivers the drawn frame to the SurfaceTexture's consumer.
        egl.eglSwapBuffers(display, windowSurface);
    }

    private static FloatBuffer asBuffer(float[] values) {
        // Four bytes per float, in native byte order, because GL reads the buffer directly.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    private static int buildProgram(String vertexSource, String fragmentSource) {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, vertexSource));
        GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, fragmentSource));
        GLES20.glLinkProgram(program);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
        // On a link failure the program is deleted and the exception ends the thread through the
        // catch in run.
        if (linked[0] == 0) {
            String log = GLES20.glGetProgramInfoLog(program);
            GLES20.glDeleteProgram(program);
            throw new IllegalStateException("link failed: " + log);
        }
        return program;
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            String log = GLES20.glGetShaderInfoLog(shader);
            GLES20.glDeleteShader(shader);
            throw new IllegalStateException("shader failed: " + log);
        }
        return shader;
    }

    /** Frees this thread's GL objects, on this thread. The SurfaceTexture itself is released by its user. */
    private void teardown() {
        // Nothing to free when EGL never got a display, for example when setupEgl failed at its
        // first step.
        if (egl == null || display == EGL10.EGL_NO_DISPLAY) {
            return;
        }
        if (context != EGL10.EGL_NO_CONTEXT) {
            // Makes the pbuffer current so the deletes below act on this thread's context.
            egl.eglMakeCurrent(display, pbufferSurface, pbufferSurface, context);
            if (program != 0) {
                GLES20.glDeleteProgram(program);
            }
            if (ownTexture > 0) {
                GLES20.glDeleteTextures(1, new int[]{ownTexture}, 0);
            }
        }
        // Only the Surface is released here; the SurfaceTexture is left to its user.
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // Unbinds the context before the surfaces and the context are destroyed.
        egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        if (windowSurface != EGL10.EGL_NO_SURFACE) {
            egl.eglDestroySurface(display, windowSurface);
        }
        if (pbufferSurface != EGL10.EGL_NO_SURFACE) {
            egl.eglDestroySurface(display, pbufferSurface);
        }
        if (context != EGL10.EGL_NO_CONTEXT) {
            egl.eglDestroyContext(display, context);
        }
        // Resetting the display makes a second teardown return at once.
        display = EGL10.EGL_NO_DISPLAY;
    }
}
