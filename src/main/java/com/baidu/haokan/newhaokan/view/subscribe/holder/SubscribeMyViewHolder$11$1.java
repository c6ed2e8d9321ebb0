package com.baidu.haokan.newhaokan.view.subscribe.holder;

import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeMyEntity;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

/**
 * Callback for the follow or unfollow request. val$result is the subscribe state requested at
 * click time.
 */
public class SubscribeMyViewHolder$11$1 implements SubscribeModel.SubscribeCallback2 {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public SubscribeMyViewHolder$11 this$1;
    public boolean val$result;
    /** The item the holder showed when the request was made. */
    private SubscribeMyEntity clickedItem;

    public SubscribeMyViewHolder$11$1(SubscribeMyViewHolder$11 this$1, boolean result) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{this$1, Boolean.valueOf(result)};
            interceptable.invokeUnInit(65536, newInitContext);
            int newFlag = newInitContext.flag;
            if ((newFlag & 1) != 0) {
                int i = newFlag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$1 = this$1;
        this.val$result = result;
        this.clickedItem = this$1.this$0.itemData;
    }

    @Override
    public void onSuccess() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            // The result is stored on the item captured at click time. A null item or entity drops
            // the result without any update.
            if (this.clickedItem == null || this.clickedItem.vEntity == null) {
                return;
            }
            this.clickedItem.vEntity.isSubcribe = this.val$result;
            // The button and the log belong to the holder only while it still shows that item.
            if (this.this$1.this$0.itemData != this.clickedItem) {
                return;
            }
            // 8 is View.GONE and 0 is View.VISIBLE. The button is hidden after a follow and shown
            // again after an unfollow.
            SubscribeMyViewHolder.getFollowButton(this.this$1.this$0).setVisibility(this.val$result ? 8 : 0);
            this.this$1.this$0.logFollowClick(this.val$result);
        }
    }

    @Override
    public void onFailed(String msg) {
        // Failures change nothing, so the entity keeps its previous subscribe flag and the button
        // stays visible.
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, msg) == null) {
        }
    }
}
