/*
 * Button handler for a dialog on the author screen, keyed by an id captured when the handler is
 * created. The negative button logs a leave click with that id and finishes the activity. The
 * positive button starts a follow through doFollow on the header subscribe button, passing true as
 * the second argument.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.utils.DialogUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class UgcActivity$20 implements DialogUtils.DialogClick {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public final UgcActivity this$0;
    /**
     * The id given by the creator of the handler, used only for the leave-click log.
     */
    public final String val$id;

    public UgcActivity$20(UgcActivity ugcActivity, String id) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] objArr = {ugcActivity, id};
            newInitContext.initArgs = objArr;
            interceptable.invokeUnInit(65536, newInitContext);
            int i = newInitContext.flag;
            if ((i & 1) != 0) {
                int i2 = i & 2;
                this.this$0 = ugcActivity;
                this.val$id = id;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = ugcActivity;
        this.val$id = id;
    }

    @Override
    public void onNegtiveClick() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // The leave click is logged before finish is called.
            KPILog.sendUgcBackDialogLeaveClick(this.val$id);
            this.this$0.finish();
        }
    }

    @Override
    public void onPositiveClick() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            // If the header button is null the positive choice does nothing here.
            if (this.this$0.mHeaderSubscribeButton != null) {
                this.this$0.doFollow(this.this$0.mHeaderSubscribeButton, true);
            }
        }
    }
}
