/*
 * Handles a tap on the holder's follow area; with no item or no video entity the tap does nothing.
 * When the follow button is not visible, the tap opens the author page for the entity's appid with
 * source "dynamic". Otherwise it builds an AppVideoEntity from the item's video entity and calls
 * SubscribeModel.subscribe with source DYNAMIC_HOT. The SubscribeMyViewHolder$11$1 callback then
 * stores the new state and updates the button.
 */
package com.baidu.haokan.newhaokan.view.subscribe.holder;

import android.view.View;

import com.baidu.haokan.app.feature.subscribe.author.UgcActivity;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.newhaokan.view.subscribe.bean.AppVideoEntity;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class SubscribeMyViewHolder$11 implements View.OnClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public SubscribeMyViewHolder this$0;

    public SubscribeMyViewHolder$11(SubscribeMyViewHolder this$0) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{this$0};
            interceptable.invokeUnInit(65536, newInitContext);
            int newFlag = newInitContext.flag;
            if ((newFlag & 1) != 0) {
                int i = newFlag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, v) == null) {
            if (this.this$0.itemData == null) {
                return;
            }
            if (this.this$0.itemData.vEntity == null) {
                return;
            }
            // Any visibility other than VISIBLE, whether INVISIBLE or GONE, sends the tap to the
            // author page instead of a subscribe request.
            if (SubscribeMyViewHolder.getFollowButton(this.this$0).getVisibility() != View.VISIBLE) {
                UgcActivity.startUgcActivity(SubscribeMyViewHolder.getAuthorPageContext(this.this$0), this.this$0.itemData.vEntity.appid, "dynamic");
                return;
            }
            // The requested state is the inverse of the cached isSubcribe flag. For example, a
            // false flag sends a request with isSubscribe true, and that value also sets autoPlay
            // on the built entity.
            boolean isSubscribe = !this.this$0.itemData.vEntity.isSubcribe;
            AppVideoEntity videoEntity = new AppVideoEntity();
            videoEntity.autoPlay = isSubscribe;
            videoEntity.looping = true;
            videoEntity.appId = this.this$0.itemData.vEntity.appid;
            videoEntity.vid = this.this$0.itemData.vEntity.vid;
            videoEntity.playUrl = this.this$0.itemData.vEntity.author_icon;
            videoEntity.authorName = this.this$0.itemData.vEntity.author;
            videoEntity.duration = this.this$0.itemData.vEntity.vTag;
            videoEntity.muted = true;
            // The callback captures isSubscribe, and only its onSuccess changes the cached flag,
            // so a failed request leaves the flag and the button unchanged.
            SubscribeModel.subscribe(SubscribeMyViewHolder.getSubscribeContext(this.this$0), videoEntity, SubscribeModel.SubscribeOperateModel.EntrySource.DYNAMIC_HOT, new SubscribeMyViewHolder$11$1(this, isSubscribe));
        }
    }
}
