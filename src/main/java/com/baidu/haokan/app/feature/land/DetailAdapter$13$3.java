/*
 * Continues a follow action after the login it needed, with the login type captured at
 * construction deciding what success and cancel do. On success, types 2 and 4 send the
 * login-success KPI log, and types 2 and 3 request the follow through the adapter's shareHelper. A
 * cancel under types 2 or 3 clears the entity's isLiking flag.
 */
package com.baidu.haokan.app.feature.land;

import com.baidu.haokan.app.entity.BaseEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.login.ILoginListener;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

/** Inner class of {@link DetailAdapter$13} */
public class DetailAdapter$13$3 implements ILoginListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public BaseEntity val$entity;
    public String val$ext;
    /**
     * Follow state before the action; the request asks for the opposite state.
     */
    public boolean val$liked;
    public int val$loginType;
    public DetailAdapter$13 this$1;

    public DetailAdapter$13$3(DetailAdapter$13 anonymousClass13, int loginType, boolean liked, String ext, BaseEntity baseEntity) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{anonymousClass13, Integer.valueOf(loginType), Boolean.valueOf(liked), ext, baseEntity};
            interceptable.invokeUnInit(65536, newInitContext);
            int i2 = newInitContext.flag;
            // Bit 1 of the flag hands the init body to the interceptor, leaving every captured
            // field unset.
            if ((i2 & 1) != 0) {
                int i3 = i2 & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$1 = anonymousClass13;
        this.val$loginType = loginType;
        this.val$liked = liked;
        this.val$ext = ext;
        this.val$entity = baseEntity;
    }

    @Override // com.baidu.haokan.external.login.ILoginListener
    public void onSuccess() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            int i = this.val$loginType;
            // Type 2 gets both the log and the follow request, type 4 only the log, and type 3
            // only the request.
            if (i == 2 || i == 4) {
                KPILog.sendPassLoninSucLog("follow");
            }
            int i2 = this.val$loginType;
            if (i2 == 2 || i2 == 3) {
                this.this$1.adapter.shareHelper.requestFollow(!this.val$liked, this.val$ext, this.val$entity);
            }
        }
    }

    @Override // com.baidu.haokan.external.login.ILoginListener
    public void onCancel() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            int loginType = this.val$loginType;
            // Only types 2 and 3 clear isLiking, because only they would have sent a follow
            // request on success. Other types leave the flag as it was.
            if (loginType == 2 || loginType == 3) {
                this.val$entity.landDetail.isLiking = false;
            }
        }
    }
}
