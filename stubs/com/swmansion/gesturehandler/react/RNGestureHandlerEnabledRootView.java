// Stands in for react-native-gesture-handler's root view (com.swmansion.gesturehandler.react): a
// ReactRootView that also routes touches to the gesture handlers. With no gesture handlers built
// (see RNGestureHandlerPackage), it is the plain ReactRootView.
package com.swmansion.gesturehandler.react;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.react.ReactRootView;

public class RNGestureHandlerEnabledRootView extends ReactRootView {

    public RNGestureHandlerEnabledRootView(Context context) {
        super(context);
    }

    public RNGestureHandlerEnabledRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Lets go of the React application it shows. */
    public void tearDown() {
        unmountReactApplication();
    }
}
