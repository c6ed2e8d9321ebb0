/*
 * Callback for adding gold after a share. It shows the share-success toast only when the add was
 * not count-limited and the captured showToast flag is true.
 */
package com.baidu.haokan.external.share;

import com.baidu.haokan.app.feature.setting.SettingsManager;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

public final class ShareManager$27 implements SettingsManager.GoldAddCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Set once in the constructor; false keeps the toast hidden whatever the callback reports.
     */
    public boolean val$showToast;

    public ShareManager$27(boolean showToast) {
        Interceptable interceptable = $ic;
        // Titan hotfix hook: a patch may take over the constructor body
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            Object[] args = new Object[1];
            initContext.initArgs = args;
            args[0] = showToast;
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.val$showToast = showToast;
    }

    @Override
    public void onGoldAddComplete(boolean isCountLimited) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(1048576, this, isCountLimited) == null) {
            // Worked cases: isCountLimited false and showToast true shows the toast;
            // isCountLimited true shows nothing, whatever showToast is.
            if (!isCountLimited && this.val$showToast) {
                MToast.showToastMessage(R.string.share_succ);
            }
        }
    }
}
