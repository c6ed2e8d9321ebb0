/*
 * Handles a tap on the follow area of a feed item. While the item is under review it only shows a
 * toast. If the follow view is hidden, the tap opens the author's page instead. Otherwise it sends
 * a subscribe request that flips the current follow state. The result is applied later by the
 * callback created here, so nothing on the entity changes at click time.
 */
package com.baidu.haokan.newhaokan.view.subscribe.holder;

import android.view.View;

import com.baidu.haokan.app.feature.subscribe.author.UgcActivity;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.view.subscribe.bean.AppVideoEntity;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

public class DynamicPicTextViewHolder$11 implements View.OnClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public DynamicPicTextViewHolder this$0;

    public DynamicPicTextViewHolder$11(DynamicPicTextViewHolder this$0) {
        // Titan hotfix hook: a patch may replace the constructor body
        Interceptable interceptable = $ic;
        // Setting bit 1 of the flag makes the patched body run instead, and this$0 stays
        // unassigned.
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{this$0};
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
    public void onClick(View v) {
        Interceptable interceptable = $ic;
        // A non-null result from the interceptable means a patch handled the tap.
        if (interceptable != null && interceptable.invokeL(1048576, this, v) != null) {
            return;
        }
        if (DynamicPicTextViewHolder.accessIsReviewing(this.this$0)) {
            MToast.showToastMessage(R.string.reviewing_info_toast);
        } else if (this.this$0.picTextEntity != null && this.this$0.picTextEntity.vEntity != null) {
            // Anything other than VISIBLE (0) counts as hidden here. The success callback sets the
            // view to GONE after a follow, so later taps navigate to the author page with source
            // "dynamic".
            if (DynamicPicTextViewHolder.accessFollowView(this.this$0).getVisibility() != 0) {
                UgcActivity.startUgcActivity(DynamicPicTextViewHolder.accessContextForUgc(this.this$0), this.this$0.picTextEntity.vEntity.appid, "dynamic");
                return;
            }
            // Example: isSubcribe false gives followFlag true, so the request asks to follow.
            boolean followFlag = !this.this$0.picTextEntity.vEntity.isSubcribe;
            // The request reuses AppVideoEntity fields. autoPlay carries the desired state,
            // playUrl the author icon, and duration the vTag. looping and muted are fixed to true.
            AppVideoEntity param = new AppVideoEntity();
            param.autoPlay = followFlag;
            param.looping = true;
            param.appId = this.this$0.picTextEntity.vEntity.appid;
            param.vid = this.this$0.picTextEntity.vEntity.vid;
            param.playUrl = this.this$0.picTextEntity.vEntity.author_icon;
            param.authorName = this.this$0.picTextEntity.vEntity.author;
            param.duration = this.this$0.picTextEntity.vEntity.vTag;
            param.muted = true;
            // The callback gets followFlag, so it can store exactly the state that was requested
            // once the server accepts it.
            SubscribeModel.operateSubscribe(DynamicPicTextViewHolder.accessContextForSubscribe(this.this$0), param, SubscribeModel.SubscribeOperateModel.EntrySource.DYNAMIC_HOT, new DynamicPicTextViewHolder$11$1(this, followFlag));
        }
    }
}
