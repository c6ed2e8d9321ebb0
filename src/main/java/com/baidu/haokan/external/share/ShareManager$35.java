/*
 * Adapts a ShareDialog to BottomMorePopupView's hide callback, so that hiding the popup dismisses
 * the dialog passed in at construction.
 */
package com.baidu.haokan.external.share;

import com.baidu.haokan.newhaokan.view.personalcenter.view.worksmanager.BottomMorePopupView;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public final class ShareManager$35 implements BottomMorePopupView.HideCallback
{
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Must be non-null by the time hide runs, because hide calls dismiss on it directly.
     */
    public ShareDialog dialog;

    public ShareManager$35(ShareDialog shareDialog) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{shareDialog};
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                int i2 = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.dialog = shareDialog;
    }

    @Override // com.baidu.haokan.newhaokan.view.personalcenter.view.worksmanager.BottomMorePopupView.HideCallback
    public void hide() {
        Interceptable interceptable = $ic;
        // The dismiss is skipped only when the $ic hook is set and returns a non-null result for
        // this call.
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            this.dialog.dismiss();
        }
    }
}
