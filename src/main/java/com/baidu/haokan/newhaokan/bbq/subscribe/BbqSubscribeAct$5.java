/*
 * Receives screen-mode changes and passes them on in two ways. It tells the current feed holder
 * whether it is landscape, and, when the current feed item uses the plain "video" template, it
 * sets the activity's requested orientation. The mode value goes straight to
 * setRequestedOrientation, so it has to be one of the activity orientation constants.
 */
package com.baidu.haokan.newhaokan.bbq.subscribe;

import android.text.TextUtils;

import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.newhaokan.bbq.BbqFeedListManager;
import com.baidu.haokan.newhaokan.bbq.OrientationManager;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class BbqSubscribeAct$5 implements OrientationManager.ScreenModeCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public BbqSubscribeAct this$0;

    public BbqSubscribeAct$5(BbqSubscribeAct this$0) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] objArr = {this$0};
            newInitContext.initArgs = objArr;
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

    @Override // com.baidu.haokan.newhaokan.bbq.OrientationManager.ScreenModeCallback
    public void onScreenModeChanged(int screenMode) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(1048576, this, screenMode) == null) {
            // With no current holder there is no view to switch, but the orientation request below
            // still runs.
            if (BbqSubscribeAct.getCurrentHolderOf(this.this$0) != null) {
                // 0 is the landscape orientation value
                boolean isLandscape = true;
                // Any non-zero mode counts as not landscape.
                if (screenMode != 0) {
                    isLandscape = false;
                }
                BbqSubscribeAct.getCurrentHolderOf(this.this$0).setLandscape(isLandscape);
            }
            // The current item comes from the shared BbqFeedListManager, not from the holder, so
            // the two checks are independent of each other.
            FeedEntity current = BbqFeedListManager.getInstance().getCurrentItem();
            // TextUtils.equals accepts null, so an item with a null tplName simply fails the match
            // and the orientation stays as it is.
            if (current != null && TextUtils.equals(current.tplName, "video")) {
                this.this$0.getActivity().setRequestedOrientation(screenMode);
            }
        }
    }
}
