/*
 * A task that shows a popup window anchored below the enclosing view's speed button, but only
 * while the hosting activity is running. After the popup is shown, it posts
 * HkBaseVideoView4TV$15$1 to the view's UI handler to hide the bottom bar 4000 ms later. Any
 * exception from showing or posting is swallowed.
 */
package com.baidu.haokan.app.feature.videohall.tvview.base;

import android.app.Activity;

import com.baidu.haokan.app.hkvideoplayer.utils.CommonUtil;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HkBaseVideoView4TV$15 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * The anchor offset in pixels; its negation becomes part of the popup's horizontal offset.
     */
    public float val$anchorOffset;
    public HkBaseVideoView4TV this$0;

    public HkBaseVideoView4TV$15(HkBaseVideoView4TV videoView, float f) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // A Titan hot patch may take over the constructor body.
            InitContext initContext = TitanRuntime.newInitContext();
            Object[] objArr = new Object[2];
            initContext.initArgs = objArr;
            objArr[0] = videoView;
            objArr[1] = Float.valueOf(f);
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.this$0 = videoView;
        this.val$anchorOffset = f;
    }

    @Override // java.lang.Runnable
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // The view's context is cast to Activity; if the activity is not running, nothing is
            // shown and no hide task is posted.
            if (CommonUtil.checkActivityIsRun((Activity) HkBaseVideoView4TV.getContextS(this.this$0))) {
                try {
                    // The x offset is -anchorOffset truncated to an int plus 23dp in pixels, and
                    // the y offset is 2dp. For example, with an anchorOffset of 30.7 at density 2,
                    // (int)(-30.7) is -30, plus 46 gives 16 px across and 4 px down.
                    HkBaseVideoView4TV.getPopupWindowB(this.this$0).showAsDropDown(this.this$0.speedButton, ((int) (-this.val$anchorOffset)) + DisplayUtils.dip2px(HkBaseVideoView4TV.getContextT(this.this$0), 23.0f), DisplayUtils.dip2px(HkBaseVideoView4TV.getContextU(this.this$0), 2.0f));
                    // This is reached only if showAsDropDown did not throw, so the hide task is
                    // posted only after a successful show.
                    HkBaseVideoView4TV.getUiHandler(this.this$0).postDelayed(new HkBaseVideoView4TV$15$1(this), 4000L);
                } catch (Exception e) {
                }
            }
        }
    }
}
