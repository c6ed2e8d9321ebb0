/*
 * Completes a subscribe toggle for the enclosing view's current video entity. val$wasSubscribed
 * holds the subscription state from before the request. On success, the entity's isSubcribe flag
 * and the subscribe button both flip to the opposite of that state, and a follow-click statistic
 * is sent. On failure, the button is resynchronised to whatever isSubcribe holds at that moment.
 */
package com.baidu.haokan.app.feature.videohall.tvview.base;

import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoStatistics;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HkBaseVideoView4TV$17 implements SubscribeModel.SubscribeCallback2 {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * The subscription state captured before the request; the success path always writes its
     * negation.
     */
    public boolean val$wasSubscribed;
    public HkBaseVideoView4TV this$0;

    public HkBaseVideoView4TV$17(HkBaseVideoView4TV this$0, boolean z) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // A Titan hot patch may take over the constructor body.
            InitContext initContext = TitanRuntime.newInitContext();
            Object[] objArr = new Object[2];
            initContext.initArgs = objArr;
            objArr[0] = this$0;
            objArr[1] = Boolean.valueOf(z);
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
        this.val$wasSubscribed = z;
    }

    @Override // com.baidu.haokan.app.feature.subscribe.model.SubscribeModel.SubscribeCallback2
    public void onSuccess() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            // For example, if val$wasSubscribed is true, isSubcribe becomes false and the button
            // below is unchecked.
            HkBaseVideoView4TV.getVideoEntityY(this.this$0).isSubcribe = !this.val$wasSubscribed;
            HkBaseVideoView4TV.getSubscribeButton(this.this$0).setChecked(this.val$wasSubscribed ? false : true);
            // The statistic is sent after the entity and button change, with the entity fetched
            // again from the view.
            VideoStatistics.sendFollowClick(HkBaseVideoView4TV.getVideoEntityAa(this.this$0));
        }
    }

    @Override // com.baidu.haokan.app.feature.subscribe.model.SubscribeModel.SubscribeCallback2
    public void onFailed(String error) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, error) == null) {
            // The error text is not used; the button is reset from the entity, so it matches the
            // stored state whatever it showed before.
            HkBaseVideoView4TV.getSubscribeButton(this.this$0).setChecked(HkBaseVideoView4TV.getVideoEntityAb(this.this$0).isSubcribe);
        }
    }
}
