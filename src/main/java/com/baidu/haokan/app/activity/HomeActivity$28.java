/*
 * Theme-change listener for the home activity. Each change notification is logged under the
 * ThemeNewManager tag, and the theme switch itself is handed to the UI thread through a
 * HomeActivity$28$1 runnable.
 */
package com.baidu.haokan.app.activity;

import com.baidu.haokan.app.feature.download.theme.ThemeManager2;
import com.baidu.rm.utils.LogUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HomeActivity$28 implements ThemeManager2.ThemeRefreshListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Kept so that the posted runnable can reach the activity through this$1.this$0.
     */
    public HomeActivity this$0;

    public HomeActivity$28(HomeActivity activity) {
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
    public void onChanged() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            LogUtils.d("ThemeNewManager", "HomeActivity onThemeChanged");
            // runOnUiThread runs the runnable at once when already on the UI thread and posts it
            // otherwise, so changeTheme always executes on the main thread, whichever thread calls
            // onChanged.
            this.this$0.runOnUiThread(new HomeActivity$28$1(this));
        }
    }
}
