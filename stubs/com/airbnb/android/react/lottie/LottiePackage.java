// Stands in for lottie-react-native's package (com.airbnb.android.react.lottie), an animation renderer. The npm registry serves that module only as source for an
// older React Native; this build does not compile it. This package registers no native modules and
// no view managers, so JavaScript that renders its views gets React Native's unknown-view error.
package com.airbnb.android.react.lottie;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public class LottiePackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
