/*
 * A login result listener that carries the login type and target tab name captured when the login
 * began. On success, type 2 also sends a login-success log tagged "my_bar", and types 2 and 3 open
 * the requested tab through toSetUpTab. On cancel, types 2 and 3 fall back to setFeedTab. Any
 * other type does nothing in either callback.
 */
package com.baidu.haokan.app.activity;

import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.login.ILoginListener;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HomeActivity$8$1 implements ILoginListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public HomeActivity$8 this$1;
    /**
     * Only the values 2 and 3 change behaviour; every other value leaves both callbacks idle.
     */
    public int val$loginType;
    /**
     * The tab to open after a successful login, passed unchanged to toSetUpTab.
     */
    public String val$tabName;

    /**
     * The int argument becomes val$loginType and the String becomes val$tabName.
     */
    public HomeActivity$8$1(HomeActivity$8 homeActivity$8, int i, String str) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] objArr = new Object[3];
            newInitContext.initArgs = objArr;
            objArr[0] = homeActivity$8;
            objArr[1] = i;
            objArr[2] = str;
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                int i1 = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$1 = homeActivity$8;
        this.val$loginType = i;
        this.val$tabName = str;
    }

    @Override
    public void onSuccess() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            // Only type 2 logs. For example, a type 3 success skips the log but still sets up the
            // tab.
            if (this.val$loginType == 2) {
                KPILog.sendPassLoninSucLog("my_bar");
            }
            if (this.val$loginType == 2 || this.val$loginType == 3) {
                this.this$1.this$0.toSetUpTab(this.val$tabName);
            }
        }
    }

    @Override
    public void onCancel() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // The same types that would open the tab on success go back to the feed tab when the
            // user cancels.
            if (this.val$loginType == 2 || this.val$loginType == 3) {
                this.this$1.this$0.setFeedTab();
            }
        }
    }
}
