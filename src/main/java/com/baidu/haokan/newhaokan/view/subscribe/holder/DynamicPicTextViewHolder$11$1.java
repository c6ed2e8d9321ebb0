/*
 * Completes a follow or unfollow request started by the holder's follow button. It captures, when
 * built, the desired follow state and the entity the holder showed at that moment. On success it
 * hides the follow view, stores the new state and sends the follow click log, but only if the
 * holder still shows that same entity. Failures leave all holder state as it was.
 */
package com.baidu.haokan.newhaokan.view.subscribe.holder;

import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class DynamicPicTextViewHolder$11$1 implements SubscribeModel.SubscribeCallback2 {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public DynamicPicTextViewHolder$11 this$1;
    /**
     * Follow state that was requested. True means follow, false means unfollow.
     */
    public boolean val$result;
    /**
     * Entity shown at click time. It is compared by identity in onSuccess, so a recycled holder
     * bound to another item is left alone.
     */
    private Object boundEntity;

    public DynamicPicTextViewHolder$11$1(DynamicPicTextViewHolder$11 this$1, boolean z) {
        // Titan hotfix hook: a patch may replace the constructor body
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{this$1, z};
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            // When bit 1 of the flag is set, the patched body replaces field setup, and
            // boundEntity stays null.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.this$1 = this$1;
        this.val$result = z;
        // Captured before the request is sent. Reading it later would give whatever item the
        // holder shows then.
        this.boundEntity = this$1.this$0.picTextEntity;
    }

    @Override
    public void onSuccess() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            // Re-checked because this runs after the click. If either value is null, or the holder
            // now shows another item, nothing is hidden, stored or logged.
            if (this.this$1.this$0.picTextEntity != null && this.this$1.this$0.picTextEntity.vEntity != null
                    && this.this$1.this$0.picTextEntity == this.boundEntity) {
                DynamicPicTextViewHolder.accessFollowView(this.this$1.this$0).setVisibility(8);
                // Stores the requested state only after the server accepts it, so a failed request
                // leaves isSubcribe unchanged.
                this.this$1.this$0.picTextEntity.vEntity.isSubcribe = this.val$result;
                this.this$1.this$0.sendFollowClickLog(this.val$result);
            }
        }
    }

    @Override
    public void onFailed(String msg) {
        // With no interceptable, a failure changes nothing, and the follow view stays visible.
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            interceptable.invokeL(1048576, this, msg);
        }
    }
}
