/*
 * Forwards clicks on a view to the callback that HkVideoView.getClickCallback returns for the
 * stored player; with no callback the click is ignored.
 */
package com.baidu.haokan.app.hkvideoplayer;

import android.view.View;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class ViewClickListener implements View.OnClickListener {
    // runtime interceptor; when set, it may take over a method body
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public HkVideoView videoView;

    public ViewClickListener(HkVideoView videoView) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = videoView;
            // With bit 0x1 of context.flag set, the interceptor runs the body and videoView is not
            // assigned here.
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int initFlag = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.videoView = videoView;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Interceptable interceptable = $ic;
        // Runs only when the interceptor is absent or returns null; the callback is fetched twice,
        // once for the null check and once for the call.
        if (interceptable == null || interceptable.invokeL(1048576, this, view) == null) {
            if (HkVideoView.getClickCallback(this.videoView) != null) {
                HkVideoView.getClickCallback(this.videoView).onViewClick(view);
            }
        }
    }
}
