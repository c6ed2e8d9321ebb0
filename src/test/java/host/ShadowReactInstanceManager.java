package host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part of React Native: its JavaScript engine and bridge are native code, which no JVM
 * host has (SoLoader's test mode loads none), so the thread that would create the React context
 * could only fail, and an uncaught failure ends the program. On this host no React context is ever
 * created: React Native screens stay empty, everything else runs.
 */
@Implements(className = "com.facebook.react.ReactInstanceManager", isInAndroidSdk = false)
public class ShadowReactInstanceManager {

    @Implementation
    protected void recreateReactContextInBackgroundInner() {
    }
}
