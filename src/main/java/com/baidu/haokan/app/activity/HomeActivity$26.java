/*
 * Full-screen listener for the home activity that adjusts the surrounding UI on each switch and
 * passes the change on to the index tab. Entering full screen hides the next tips; leaving it
 * updates the status bar and raises BackToComeView2. The fragment under "index" then receives the
 * new state in both directions, but only when isInIndexTab reports true.
 */
package com.baidu.haokan.app.activity;

import com.baidu.haokan.act.BaseAct;
import com.baidu.haokan.app.feature.basefunctions.BackToComeView2;
import com.baidu.haokan.app.feature.index.IndexAct;
import com.baidu.haokan.app.hkvideoplayer.listener.FullScreenListener;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HomeActivity$26 implements FullScreenListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Set only when the interceptor does not take over construction.
     */
    public HomeActivity this$0;

    public HomeActivity$26(HomeActivity activity) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            (newInitContext.initArgs = new Object[1])[0] = activity;
            interceptable.invokeUnInit(65536, newInitContext);
            int newFlag = newInitContext.flag;
            if ((newFlag & 1) != 0) {
                int superFlag = newFlag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = activity;
    }

    @Override
    public void onFullScreenStateChanged(boolean isFullScreen) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(1048576, this, isFullScreen) == null) {
            // True means the player has just entered full screen.
            if (isFullScreen) {
                this.this$0.hideNextTips();
            } else {
                this.this$0.updateStatusBar();
                // This is a static call; no view reference from this activity is passed to it.
                BackToComeView2.bringToFront();
            }
            // This check runs after either branch above, so the index fragment hears about both
            // entering and leaving full screen.
            if (this.this$0.isInIndexTab()) {
                BaseAct act = this.this$0.getFragment("index");
                // instanceof already rejects null, so the call is made only when the fragment
                // under "index" is an IndexAct.
                if (act != null && (act instanceof IndexAct)) {
                    ((IndexAct) act).onFullScreenChanged(isFullScreen);
                }
            }
        }
    }
}
