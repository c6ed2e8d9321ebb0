/*
 * Handles an InvokeCallback result for the owning DraftVideoFragment by reloading its draft list
 * whenever the result code is nonzero. A zero code leaves the list as it is, and the params string
 * is ignored.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.fragment.worksmanager;

import com.baidu.searchbox.plugin.api.InvokeCallback;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class DraftVideoFragment$8 implements InvokeCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public DraftVideoFragment this$0;

    public DraftVideoFragment$8(DraftVideoFragment fragment) {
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
        // A non-null value from the patch's invokeIL means the patch took over the call, so the
        // reload check is skipped.
        if (interceptable == null || interceptable.invokeIL(1048576, this, i, params) == null) {
            // For example, a code of 1 or -1 triggers loadDraftList, while 0 returns without
            // touching the list.
            if (i != 0) {
                DraftVideoFragment.loadDraftList(this.this$0);
            }
        }
    }
}
