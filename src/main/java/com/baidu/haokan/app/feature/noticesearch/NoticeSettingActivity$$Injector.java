/*
 * Binds NoticeSettingActivity's title bar and resident-notification toggle by looking them up
 * through a Finder and storing them in the activity's public fields.
 */
package com.baidu.haokan.app.feature.noticesearch;

import android.widget.ToggleButton;

import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.baidu.haokan.uicommon.HkTitleBar;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

public class NoticeSettingActivity$$Injector implements Injector<NoticeSettingActivity> {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public NoticeSettingActivity$$Injector() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
            }
        }
    }

    /**
     * source is handed to the finder as the root to search. Each result is cast to its field's
     * type, so a layout whose ids point at other view classes fails here with a
     * ClassCastException. A non-null hook result skips the binding entirely.
     */
    @Override
    public void inject(final NoticeSettingActivity target, Object source, Finder finder) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLLL(1048576, this, target, source, finder) != null) return;
        Object view = source;
        target.tbResidentNoti = (ToggleButton) finder.findView(view, R.id.chk_resident_noti);
        target.mTitleBar = (HkTitleBar) finder.findView(view, R.id.titlebar);
    }
}
