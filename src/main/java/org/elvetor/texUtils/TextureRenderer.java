package org.elvetor.texUtils;

/** Drawing of a texture into a view's rectangle. */
public class TextureRenderer {
    /** The rectangle (in view pixels) that a frame is drawn into. */
    public static class Viewport {
        public int x;
        public int y;
        public int width;
        public int height;

        public Viewport() {
        }

        public Viewport(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }
    }
}
