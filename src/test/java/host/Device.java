package host;

import android.provider.Settings;

import com.facebook.soloader.SoLoader;

import org.robolectric.shadows.ShadowMediaPlayer;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * The device's part of the host: what a phone holds before any program starts. Robolectric calls it
 * before it creates each Application (registered in META-INF/services). A real device always has an
 * ANDROID_ID; Robolectric's settings start without one. A JVM has none of the programs' native
 * libraries: SoLoader's own test mode loads none. Nor has it a media decoder: every source that a
 * MediaPlayer opens plays as a ten-minute media that is ready at once.
 */
public final class Device implements TestEnvironmentLifecyclePlugin {
    static final String ANDROID_ID = "0f1e2d3c4b5a6978";

    @Override
    public void onSetupApplicationState() {
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, ANDROID_ID);
        SoLoader.setInTestMode();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
    }
}
