/*
 * Handles confirmation of dislike tags for one video. It submits the selected tags through
 * ShareUtils.submitDislike, shows the reduce_recommend toast and, when present, reports item 9 to
 * the outer ShareManager$2's popupCallback. The video is captured at construction; the outer
 * object supplies the context and the callback. A static Interceptable can take over construction
 * or either callback.
 */
package com.baidu.haokan.external.share;

import com.baidu.fc.sdk.view.dislike.DislikeItem;
import com.baidu.haokan.app.feature.dislike.DisLikeEntity;
import com.baidu.haokan.app.feature.dislike.DislikeMenu;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

import java.util.List;

public class ShareManager$2$3 implements DislikeMenu.DislikeCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public ShareManager$2 this$0;

    public ShareManager$2$3(ShareManager$2 this$0, VideoEntity val$videoEntity) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            Object[] initArgs = new Object[2];
            initContext.initArgs = initArgs;
            initArgs[0] = this$0;
            initArgs[1] = val$videoEntity;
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
        this.videoEntity = val$videoEntity;
    }

    @Override
    public void onTagsConfirmed(List<DisLikeEntity> selectedEntities) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, selectedEntities) == null) {
            // The tags are submitted first; the toast and the callback then run in this method
            // whatever the submission does, since nothing is returned or checked.
            ShareUtils.submitDislike(videoEntity, selectedEntities);
            MToast.showToastMessage(this.this$0.context.getResources().getString(R.string.reduce_recommend));
            // With no popupCallback set, the tags are still submitted and the toast is still
            // shown.
            if (this.this$0.popupCallback != null) {
                this.this$0.popupCallback.onItemClick(9);
            }
        }
    }

    @Override
    public void onItemsConfirmed(List<DislikeItem> data) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048577, this, data) == null) {
        }
    }

    /**
     * Captured from the enclosing scope and passed unchanged to submitDislike.
     */
    public VideoEntity videoEntity;
}
