/*
 * Keeps the author page's subscribe state in step with subscribe events broadcast through
 * SubscribeEventHelper. Only an event for the author being shown that changes the state updates
 * the entity, and the follow UI is refreshed only when the header button is missing or clickable.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import android.text.TextUtils;

import com.baidu.haokan.app.feature.subscribe.SubscribeEventHelper;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class UgcActivity$35 extends SubscribeEventHelper {
    // set by Titan when a hot patch intercepts this class
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public UgcActivity activity;

    public UgcActivity$35(UgcActivity activity) {
        // The superclass constructor runs before the interceptor check, as Java requires.
        super();
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            context.initArgs = new Object[]{activity};
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.activity = activity;
    }

    @Override // com.baidu.haokan.app.feature.subscribe.SubscribeEventHelper
    public void handleEvent(SubscribeEventHelper.SubscribeEvent event) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, event) == null) {
            // Every condition must hold. For example, if appId is "a", the entity id is "a",
            // isSubscribe is false and subscribed is true, the state is applied. If isSubscribe is
            // already true, the event is ignored. The entity id must be non-null, or equals()
            // throws.
            if (event != null && !TextUtils.isEmpty(event.appId) && this.activity.mAuthorEntity != null && this.activity.mAuthorEntity.id.equals(event.appId) && this.activity.mAuthorEntity.isSubscribe != event.subscribed) {
                // The entity is updated even when the UI refresh below is skipped.
                this.activity.mAuthorEntity.isSubscribe = event.subscribed;
                // A header button that exists but is not clickable blocks the refresh, while the
                // entity keeps the new value.
                if (this.activity.mHeaderSubscribeButton == null || this.activity.mHeaderSubscribeButton.isClickable()) {
                    // Both branches call initFollowState with the new isSubscribe value.
                    if (this.activity.mAuthorEntity.isSubscribe) {
                        this.activity.initFollowState(true);
                    } else {
                        this.activity.initFollowState(false);
                    }
                }
            }
        }
    }
}
