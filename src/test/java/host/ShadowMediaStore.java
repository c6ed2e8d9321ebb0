package host;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's media scanner: a phone's media store answers MediaStore.scanFile (which the platform
 * calls when an intent hands a file: address to another app, such as a camera's output) with the
 * file's content: address in the store; Robolectric's media provider answers no scan, so the start
 * of such an intent failed. Each path scanned gets its own id, the same one when scanned again.
 */
@Implements(MediaStore.class)
public class ShadowMediaStore extends org.robolectric.shadows.ShadowMediaStore {
    private static final Map<String, Long> SCANNED = new HashMap<>();

    @Implementation
    protected static Uri scanFile(ContentResolver resolver, File file) {
        Long id = SCANNED.computeIfAbsent(file.getAbsolutePath(), path -> SCANNED.size() + 1L);
        return MediaStore.Files.getContentUri("external", id);
    }
}
