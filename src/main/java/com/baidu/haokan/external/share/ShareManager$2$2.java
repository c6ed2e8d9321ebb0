/*
 * Handles confirmation of items in the dislike menu. It shows the reduce_recommend toast and, if
 * the outer ShareManager$2 has a popupCallback, reports item 9 to it. Nothing is submitted from
 * this callback, unlike the tag path in ShareManager$2$3. A static Interceptable can take over
 * construction or either callback.
 */
package com.baidu.haokan.external.share;

import com.baidu.fc.sdk.view.dislike.DislikeItem;
import com.baidu.haokan.app.feature.dislike.DisLikeEntity;
import com.baidu.haokan.app.feature.dislike.DislikeMenu;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

import java.util.List;

public class ShareManager$2$2 implements DislikeMenu.DislikeCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public ShareManager$2 this$0;

    public ShareManager$2$2(ShareManager$2 this$0) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            Object[] initArgs = new Object[1];
            initContext.initArgs = initArgs;
            initArgs[0] = this$0;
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
    public void onTagsConfirmed(List<DisLikeEntity> selectedEntities) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, selectedEntities) == null) {
        }
    }

    @Override
    public void onItemsConfirmed(List<DislikeItem> data) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048577, this, data) == null) {
            // Reads the string through the outer context, so this$0.context must be non-null when
            // the items are confirmed.
            MToast.showToastMessage(this.this$0.context.getResources().getString(R.string.reduce_recommend));
            // popupCallback is optional; without it only the toast appears. The value 9 matches
            // the one ShareManager$2$3 reports after tags are confirmed.
            if (this.this$0.popupCallback != null) {
                this.this$0.popupCallback.onItemClick(9);
            }
        }
    }
}
