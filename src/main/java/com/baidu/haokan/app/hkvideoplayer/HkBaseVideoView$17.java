/*
 * Reacts to the end of a login started for a clarity change on the video view. On success it
 * resets a login state of 1 to 0 and resumes playback with a null entity. It then posts
 * HkBaseVideoView$17$1 with a 200 ms delay, which sets the clarity text and switches clarity. On
 * cancel it only logs and calls resumeAfterLogin(1).
 */
package com.baidu.haokan.app.hkvideoplayer;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoLog;
import com.baidu.haokan.external.login.ILoginListener;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HkBaseVideoView$17 implements ILoginListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public HkBaseVideoView this$0;
    /**
     * The clarity requested before login, read later by the posted runnable through this object.
     */
    public int val$clarity;

    public HkBaseVideoView$17(HkBaseVideoView view, int clarity) {
        // Titan hot-fix hook: a patch may take over the constructor body
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            Object[] os = new Object[2];
            context.initArgs = os;
            os[0] = view;
            os[1] = clarity;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i1 = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this$0 = view;
        val$clarity = clarity;
    }

    @Override
    public void onSuccess() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            VideoLog.debug(HkVideoManager.LOG_TAG, "login onSuccess");
            // Only a state of exactly 1 is reset; any other value is left as it is.
            if (HkBaseVideoView.getLoginState(this$0) == 1) {
                HkBaseVideoView.setLoginState(this$0, 0);
            }
            HkBaseVideoView.resumePlayback(this$0, (VideoEntity) null);
            // The clarity switch runs 200 ms after resumePlayback, through the view's postDelayed
            // queue, not inline.
            this$0.postDelayed(new HkBaseVideoView$17$1(this), 200L);
            return;
        }
    }

    @Override
    public void onCancel() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            VideoLog.debug(HkVideoManager.LOG_TAG, "login onCancel");
            this$0.resumeAfterLogin(1);
            return;
        }
    }
}
