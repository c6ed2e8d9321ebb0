/*
 * Binds four child views of a VideoDetailBottomConView into its public fields by looking each one
 * up through a Finder. Both the bind method and the constructor first give an optional static
 * Interceptable hook the chance to run in place of the default code.
 */
package com.baidu.haokan.app.feature.video.detail;

import android.widget.Button;
import android.widget.TextView;

import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.sdk.R;

public class VideoDetailBottomConView$$Injector implements Injector<VideoDetailBottomConView> {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    @Override
    public void inject(VideoDetailBottomConView imp, Object src, Finder finder) {
        Interceptable interceptable = $ic;
        // The default lookups run only when no hook is installed or when the hook returns null
        // from invokeLLL. A non-null result means the hook has done the work.
        if (interceptable == null || interceptable.invokeLLL(1048576, this, imp, src, finder) == null) {
            imp.mTextView = (TextView) finder.findView(src, R.id.text);
            imp.mBottomLine = finder.findView(src, com.lorvidor.elvetor.R.id.bottom_sep);
            imp.cancelBtn = (Button) finder.findView(src, com.lorvidor.elvetor.R.id.cancel_btn);
            imp.commitBtn = (Button) finder.findView(src, com.lorvidor.elvetor.R.id.commit_btn);
        }
    }

    public VideoDetailBottomConView$$Injector() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, newInitContext);
            // The init body runs only when the hook sets the lowest bit of the context flag; this
            // instance is then handed to it as thisArg.
            if ((newInitContext.flag & 1) != 0) {
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
            }
        }
    }
}
