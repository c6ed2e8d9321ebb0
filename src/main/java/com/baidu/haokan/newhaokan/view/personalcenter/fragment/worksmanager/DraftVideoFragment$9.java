/*
 * Handles an InvokeCallback result for the owning DraftVideoFragment by showing a toast saying the
 * draft could not be deleted whenever the result code is nonzero. A zero code shows nothing, and
 * the params string is not read.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.fragment.worksmanager;

import com.baidu.haokan.framework.widget.MToast;
import com.baidu.searchbox.plugin.api.InvokeCallback;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class DraftVideoFragment$9 implements InvokeCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public DraftVideoFragment this$0;

    public DraftVideoFragment$9(DraftVideoFragment fragment) {
        // A Titan patch may take over the constructor body.
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{fragment};
            interceptable.invokeUnInit(65536, newInitContext);
            int newFlag = newInitContext.flag;
            if ((newFlag & 1) != 0) {
                int i = newFlag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = fragment;
    }

    @Override
    public void onResult(int i, String params) {
        Interceptable interceptable = $ic;
        // A non-null value from the patch's invokeIL means the patch replaced this body, so no
        // toast is shown.
        if (interceptable == null || interceptable.invokeIL(1048576, this, i, params) == null) {
            if (i != 0) {
                // Only the message is shown; no retry or list refresh follows from this callback.
                MToast.showToastMessage("删除草稿失败");
            }
        }
    }
}
