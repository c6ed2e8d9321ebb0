package host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The device's compositor for TextureView: on a phone a TextureView gets its SurfaceTexture (and
 * its listener's onSurfaceTextureAvailable) at its first hardware draw once it is in a window with
 * a size; a JVM host draws nothing in hardware, so the texture comes when the view is attached
 * with a size or gets one. Leaving the window gives it up as TextureView itself does.
 */
@Implements(TextureView.class)
public class ShadowTextureView extends org.robolectric.shadows.ShadowTextureView {
    @RealObject
    private TextureView real;

    @Implementation
    protected void onAttachedToWindow() {
        reflector(TextureViewReflector.class, real).onAttachedToWindow();
        giveSurface();
    }

    @Implementation
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        reflector(TextureViewReflector.class, real).onSizeChanged(w, h, oldw, oldh);
        giveSurface();
    }

    private void giveSurface() {
        if (real.getSurfaceTexture() != null || !real.isAttachedToWindow()
                || real.getWidth() == 0 || real.getHeight() == 0) {
            return;
        }
        SurfaceTexture texture = new SurfaceTexture(false);
        ReflectionHelpers.setField(real, "mSurface", texture);
        TextureView.SurfaceTextureListener listener = real.getSurfaceTextureListener();
        if (listener != null) {
            listener.onSurfaceTextureAvailable(texture, real.getWidth(), real.getHeight());
        }
    }

    @ForType(TextureView.class)
    interface TextureViewReflector {
        @Direct
        void onAttachedToWindow();

        @Direct
        void onSizeChanged(int w, int h, int oldw, int oldh);
    }
}
