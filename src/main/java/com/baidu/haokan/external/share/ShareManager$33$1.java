/*
 * Finish listener that ShareManager$33.onDismiss installs on a BottomMorePopupView. When the popup
 * reports that it has finished, it calls onPopupFinish on the ShareDialog held by that outer
 * callback.
 */
package com.baidu.haokan.external.share;

import com.baidu.haokan.newhaokan.view.personalcenter.view.worksmanager.BottomMorePopupView;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class ShareManager$33$1 implements BottomMorePopupView.FinishListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * The dialog is reached through this reference when the popup finishes, not copied at
     * construction.
     */
    public ShareManager$33 this$0;

    public ShareManager$33$1(ShareManager$33 this$0) {
        Interceptable interceptable = $ic;
        // Titan hotfix hook: a patch may take over the constructor body
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            Object[] args = new Object[1];
            initContext.initArgs = args;
            args[0] = this$0;
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.this$0 = this$0;
    }

    @Override
    public void onFinish() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // The outer callback never checks val$dialog for null, so it must be non-null by the
            // time the popup finishes.
            this.this$0.val$dialog.onPopupFinish();
        }
    }
}
