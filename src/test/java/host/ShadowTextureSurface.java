package host;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.GraphicsShadowPicker;
import org.robolectric.shadows.ShadowNativeSurface;
import org.robolectric.shadows.ShadowSurface;

/**
 * With native graphics, Robolectric makes a Surface from a SurfaceTexture with no native object
 * (0), so the Surface that a player makes from the compositor's texture (ShadowTextureView) is
 * invalid and the player waits for a valid one; a phone's is valid. Here such a Surface gets a
 * handle of its own that is valid until released; nothing draws into it (the host has no decoder).
 * Legacy graphics keeps Robolectric's own shadow.
 */
@Implements(value = Surface.class, shadowPicker = ShadowTextureSurface.Picker.class)
public class ShadowTextureSurface extends ShadowNativeSurface {
    private static final Set<Long> HANDLES = Collections.synchronizedSet(new HashSet<>());
    private static long next = 0x7e57_0000_0000L;

    @Implementation
    protected static synchronized long nativeCreateFromSurfaceTexture(SurfaceTexture texture) {
        long handle = ++next;
        HANDLES.add(handle);
        return handle;
    }

    @Implementation
    protected static boolean nativeIsValid(long handle) {
        return HANDLES.contains(handle) || ShadowNativeSurface.nativeIsValid(handle);
    }

    @Implementation
    protected static void nativeRelease(long handle) {
        if (!HANDLES.remove(handle)) {
            ShadowNativeSurface.nativeRelease(handle);
        }
    }

    public static final class Picker extends GraphicsShadowPicker<Object> {
        public Picker() {
            super(ShadowSurface.class, ShadowTextureSurface.class);
        }
    }
}
