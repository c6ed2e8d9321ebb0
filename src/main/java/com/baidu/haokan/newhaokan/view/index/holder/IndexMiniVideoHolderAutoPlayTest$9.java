/*
 * Serves as the share panel's hide listener for the holder. When the panel hides, it tells the
 * holder's auto-play view that the share panel is no longer showing. It does so only when the
 * auto-play style is on and the holder has an auto-play view.
 */
package com.baidu.haokan.newhaokan.view.index.holder;

import com.baidu.haokan.external.share.ShareMorePopupView;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class IndexMiniVideoHolderAutoPlayTest$9 implements ShareMorePopupView.HideListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * The holder whose auto-play view is told about the hidden panel.
     */
    public IndexMiniVideoHolderAutoPlayTest this$0;

    public IndexMiniVideoHolderAutoPlayTest$9(IndexMiniVideoHolderAutoPlayTest indexMiniVideoHolderAutoPlayTest) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{indexMiniVideoHolderAutoPlayTest};
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.this$0 = indexMiniVideoHolderAutoPlayTest;
    }

    @Override
    public void hide() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // The null check keeps a holder without an auto-play view from failing; the accessor
            // is called again on the next line for the actual update.
            if (AutoPlayHelper.isAutoPlayStyleOn() && IndexMiniVideoHolderAutoPlayTest.getAutoPlayView(this.this$0) != null) {
                IndexMiniVideoHolderAutoPlayTest.getAutoPlayView(this.this$0).setSharePanelShowing(false);
            }
        }
    }
}
