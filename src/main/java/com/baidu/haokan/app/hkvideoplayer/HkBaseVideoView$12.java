/*
 * Lets the barrage management controller drive playback and barrage visibility. Pause and resume
 * requests go to the video view. The visibility choice goes to the static
 * AutoPlaySettings.setBarrageVisible rather than to the view.
 */
package com.baidu.haokan.app.hkvideoplayer;

import com.baidu.haokan.app.hkvideoplayer.barrage.manage.BarrageManageController;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlaySettings;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HkBaseVideoView$12 implements BarrageManageController.PlayerListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * The view that pause and resume act on.
     */
    public HkBaseVideoView this$0;

    public HkBaseVideoView$12(HkBaseVideoView view) {
        // Titan hot-fix hook: a patch may take over the constructor body
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = view;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this$0 = view;
    }

    @Override
    public void onPlayerPause() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            // Only the view is paused here; unlike the resume path, no player state is written.
            this$0.pause(false);
            return;
        }
    }

    @Override
    public void onPlayerResume() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048578, this) == null) {
            this$0.resume();
            // setPlayerState writes 0 only after resume returns, so it sets the state after
            // whatever resume itself changes.
            HkBaseVideoView.setPlayerState(this$0, 0);
            return;
        }
    }

    @Override
    public void setBarrageVisible(boolean visible) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(1048576, this, visible) == null) {
            // Reads no field of this object; the flag goes straight to the static setting, so this
            // callback does not depend on this$0.
            AutoPlaySettings.setBarrageVisible(visible);
            return;
        }
    }
}
