/*
 * Binds the password screen's views into a YoungModePasswordActivity. inject looks up the root
 * layout, the title bar and the password input widget by resource id through the given Finder, and
 * stores them in the activity's fields. onFindView, applySkin and the PIN listener later read
 * those fields without null checks. When the static Interceptable $ic is set, the constructor and
 * inject first offer the call to it, and inject's own lookups run only if it returns null.
 */
package com.baidu.haokan.app.feature.youngmode;

import android.widget.LinearLayout;

import com.baidu.haokan.app.feature.youngmode.widget.PwdLayout;
import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.baidu.haokan.uicommon.HkTitleBar;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

public class YoungModePasswordActivity$$Injector implements Injector<YoungModePasswordActivity> {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public YoungModePasswordActivity$$Injector() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
    }

    @Override
    public void inject(YoungModePasswordActivity target, Object object, Finder finder) {
        Interceptable interceptable = $ic;
        // object is the view source handed to the Finder. Each cast assumes the layout holds
        // exactly these widget types at these ids; any other type throws a ClassCastException.
        if (interceptable == null || interceptable.invokeLLL(1048576, this, target, object, finder) == null) {
            target.mRootView = (LinearLayout) finder.findView(object, R.id.ll_root);
            target.mTitleBar = (HkTitleBar) finder.findView(object, R.id.titlebar);
            target.mPwdController = (PwdLayout) finder.findView(object, R.id.pwd_input_view);
        }
    }
}
