package host;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.provider.Settings;

import com.facebook.soloader.SoLoader;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowMediaPlayer;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device's part of the host: what a phone holds before any program starts. Robolectric calls it
 * before it creates each Application (registered in META-INF/services). A real device always has an
 * ANDROID_ID; Robolectric's settings start without one. A JVM has none of the programs' native
 * libraries: SoLoader's own test mode loads none. Nor has it a media decoder: every source that a
 * MediaPlayer opens plays as a ten-minute media that is ready at once. A phone's network reaches the
 * internet and the system has checked that it does (validated), so work that waits for a network
 * (WorkManager's NetworkType.CONNECTED) runs; Robolectric's network has neither capability.
 */
public final class Device implements TestEnvironmentLifecyclePlugin {
    static final String ANDROID_ID = "0f1e2d3c4b5a6978";

    @Override
    public void onSetupApplicationState() {
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, ANDROID_ID);
        SoLoader.setInTestMode();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        ConnectivityManager connectivity = Shadow.newInstanceOf(ConnectivityManager.class);
        Network network = connectivity.getActiveNetwork();
        NetworkCapabilities capabilities = connectivity.getNetworkCapabilities(network);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        ((ShadowConnectivityManager) Shadow.extract(connectivity)).setNetworkCapabilities(network, capabilities);
    }
}
