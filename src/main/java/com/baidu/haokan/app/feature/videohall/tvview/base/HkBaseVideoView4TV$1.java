/*
 * Forwards player events from barrage management back to the enclosing HkBaseVideoView4TV. A pause
 * request pauses the view with a true flag, a resume request resumes it and sets its progress
 * value to 0, and a barrage switch change goes to AutoPlaySettings. Every method, the constructor
 * included, first offers the call to the static Interceptable $ic. The method runs its own body
 * only when $ic is null or does not take the call.
 */
package com.baidu.haokan.app.feature.videohall.tvview.base;

import com.baidu.haokan.app.hkvideoplayer.barrage.manage.BarrageManageController;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlaySettings;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HkBaseVideoView4TV$1 implements BarrageManageController.PlayerListener {
    /**
     * Shared by every instance; while it stays null, each method runs only its own body.
     */
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * The outer video view that every callback acts on, fixed at construction.
     */
    public HkBaseVideoView4TV this$0;

    public HkBaseVideoView4TV$1(HkBaseVideoView4TV this$0) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // A Titan hot patch may take over the constructor body.
            InitContext initContext = TitanRuntime.newInitContext();
            Object[] objArr = new Object[1];
            initContext.initArgs = objArr;
            objArr[0] = this$0;
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            // Bit 1 of the flag means the interceptor has supplied the whole constructor body, so
            // this$0 is not assigned on this path.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.this$0 = this$0;
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.barrage.manage.BarrageManageController.PlayerListener
    public void onPlayerPause() {
        Interceptable interceptable = $ic;
        // A non-null result from invokeV means the interceptor handled the call, and the pause is
        // skipped.
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            HkBaseVideoView4TV.pauseWithFlag(this.this$0, true);
        }
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.barrage.manage.BarrageManageController.PlayerListener
    public void onPlayerResume() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048578, this) == null) {
            this.this$0.resume();
            // The progress value is set to 0 only after resume() returns, so the resume runs
            // before the reset.
            HkBaseVideoView4TV.setProgressValue(this.this$0, 0);
        }
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.barrage.manage.BarrageManageController.PlayerListener
    public void onBarrageSwitchChanged(boolean isOpen) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(1048576, this, isOpen) == null) {
            // Only the stored setting changes here; the view itself is not touched by this
            // callback.
            AutoPlaySettings.setBarrageVisible(isOpen);
        }
    }
}
