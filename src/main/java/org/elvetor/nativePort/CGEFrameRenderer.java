/*
 * Draws each video frame from an external OES texture into a viewport, using one fixed shader
 * program built by init, which must succeed on a thread with a current GL context before render
 * draws anything. The caller passes in each frame's texture and transform through update, sets the
 * mirroring through the two flip-scale setters, then calls render. Filters are kept by id in the
 * order they were added, and can be moved, timed, deleted or cleared. Intensity and play time are
 * only recorded, and the shader samples the texture unchanged.
 */
package org.elvetor.nativePort;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the native CGE frame renderer (its library does not load on this machine): it
 * draws the video's external texture into the viewport with a plain shader, and keeps the filter
 * rules, stickers' rectangles and intensity that the preview sets, without applying them.
 */
public class CGEFrameRenderer {
    /**
     * aPos runs from -1 to 1 and is mapped to 0..1 before uTex transforms it. For example, corner
     * (-1,-1) samples (0,0) before the transform. uFlip scales the position, so -1 on an axis
     * mirrors the picture.
     */
    private static final String VERTEX =
            "attribute vec2 aPos;\n"
                    + "uniform mat4 uTex;\n"
                    + "uniform vec2 uFlip;\n"
                    + "varying vec2 vTex;\n"
                    + "void main() {\n"
                    + "  gl_Position = vec4(aPos * uFlip, 0.0, 1.0);\n"
                    + "  vTex = (uTex * vec4((aPos + 1.0) / 2.0, 0.0, 1.0)).xy;\n"
                    + "}\n";
    /**
     * The extension line must come first for samplerExternalOES to compile.
     */
    private static final String FRAGMENT =
            "#extension GL_OES_EGL_image_external : require\n"
                    + "precision mediump float;\n"
                    + "uniform samplerExternalOES uSampler;\n"
                    + "varying vec2 vTex;\n"
                    + "void main() {\n"
                    + "  gl_FragColor = texture2D(uSampler, vTex);\n"
                    + "}\n";

    /** One filter the preview added: its rule and, for stickers and mosaics, where and when. */
    public static class Filter {
        public String config;
        public float x;
        public float y;
        public float w;
        public float h;
        public long start = -1;
        public long end = -1;
    }

    /**
     * Ids come from nextId and are not reused. Three adds give 0, 1 and 2, and deleting 1 then
     * adding again gives 3.
     */
    private final Map<Integer, Filter> filters = new LinkedHashMap<>();
    /**
     * Identity until update supplies a matrix.
     */
    private final float[] texMatrix = new float[16];
    private final FloatBuffer quad;
    private int program;
    private int texture;
    private float srcFlipX = 1f;
    private float srcFlipY = 1f;
    private float renderFlipX = 1f;
    private float renderFlipY = 1f;
    private float intensity = 1f;
    private long procTime;
    private int nextId;

    public CGEFrameRenderer() {
        // The four corners in triangle-strip order (bottom-left, bottom-right, top-left,
        // top-right) cover the whole viewport.
        float[] v = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
        // A direct buffer in native byte order, 4 bytes per float, because GL reads vertex data
        // straight from this memory. position(0) makes it read from the start.
        quad = ByteBuffer.allocateDirect(v.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        quad.put(v).position(0);
        android.opengl.Matrix.setIdentityM(texMatrix, 0);
    }

    /**
     * Returns false if either shader fails to compile or the program fails to link.
     */
    public boolean init(int srcWidth, int srcHeight, int dstWidth, int dstHeight, int viewIndex) {
        int vs = compile(GLES20.GL_VERTEX_SHADER, VERTEX);
        int fs = compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT);
        if (vs == 0 || fs == 0) {
            return false;
        }
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vs);
        GLES20.glAttachShader(program, fs);
        GLES20.glLinkProgram(program);
        int[] ok = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, ok, 0);
        return ok[0] != 0;
    }

    private static int compile(int type, String code) {
        int s = GLES20.glCreateShader(type);
        if (s == 0) {
            return 0;
        }
        GLES20.glShaderSource(s, code);
        GLES20.glCompileShader(s);
        int[] ok = new int[1];
        GLES20.glGetShaderiv(s, GLES20.GL_COMPILE_STATUS, ok, 0);
        // 0 signals failure, which init checks for.
        return ok[0] == 0 ? 0 : s;
    }

    public void setSrcFlipScale(float x, float y) {
        srcFlipX = x;
        srcFlipY = y;
    }

    public void setRenderFlipScale(float x, float y) {
        renderFlipX = x;
        renderFlipY = y;
    }

    /** Adds a filter rule; returns whether it was taken (an empty rule is not). */
    public boolean setFilterWidthConfig(String config, CGENativeLibrary library) {
        if (config == null || config.isEmpty()) {
            return false;
        }
        Filter f = new Filter();
        f.config = config;
        filters.put(nextId++, f);
        return true;
    }

    /** Moves (and times) filter id; -1, -1 means for the whole video. */
    public boolean rectMove(int id, float x, float y, float w, float h, long start, long end) {
        Filter f = filters.get(id);
        if (f == null) {
            return false;
        }
        f.x = x;
        f.y = y;
        f.w = w;
        f.h = h;
        f.start = start;
        f.end = end;
        return true;
    }

    public boolean deteleFilterAtIndex(int id) {
        return filters.remove(id) != null;
    }

    public void clearFilter() {
        filters.clear();
    }

    public int getFilterCount() {
        return filters.size();
    }

    public void setFilterIntensity(float intensity) {
        this.intensity = intensity;
    }

    public void update(int textureId, float[] matrix) {
        texture = textureId;
        // A null matrix, or one shorter than 16 values, leaves the previous transform in place.
        if (matrix != null && matrix.length >= 16) {
            System.arraycopy(matrix, 0, texMatrix, 0, 16);
        }
    }

    public void runProc(long playTime) {
        procTime = playTime;
    }

    public void render(int x, int y, int width, int height) {
        if (program == 0) {
            return;
        }
        GLES20.glViewport(x, y, width, height);
        GLES20.glUseProgram(program);
        int pos = GLES20.glGetAttribLocation(program, "aPos");
        GLES20.glEnableVertexAttribArray(pos);
        // Stride 8 is two floats per vertex.
        GLES20.glVertexAttribPointer(pos, 2, GLES20.GL_FLOAT, false, 8, quad);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTex"), 1, false, texMatrix, 0);
        // The two flips multiply: source -1 and render -1 cancel out to 1.
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "uFlip"), srcFlipX * renderFlipX, srcFlipY * renderFlipY);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // The texture goes on unit 0, which matches uSampler being set to 0.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uSampler"), 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(pos);
    }

    public void release() {
        // After release, render draws nothing until init runs again.
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
        filters.clear();
    }
}
