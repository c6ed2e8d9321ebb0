// Stands in for react-native-gesture-handler's package (com.swmansion.gesturehandler.react), a native gesture system. The npm registry serves that module only as source for an
// older React Native; this build does not compile it. This package registers no native modules and
// no view managers, so JavaScript that renders its views gets React Native's unknown-view error.
package com.swmansion.gesturehandler.react;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public class RNGestureHandlerPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
