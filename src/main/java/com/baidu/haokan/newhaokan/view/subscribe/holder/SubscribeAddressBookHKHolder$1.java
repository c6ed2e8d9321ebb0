/*
 * Callback for a follow or unfollow request made by SubscribeAddressBookHKHolder. On success, it
 * logs the click using the button state from before the change, then flips the subscribe button
 * and copies the new state into the holder's LoginAccountEntity through setBound. On failure, it
 * only offers the message to the interceptor, so the button and the entity stay as they were.
 */
package com.baidu.haokan.newhaokan.view.subscribe.holder;

import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

public class SubscribeAddressBookHKHolder$1 implements SubscribeModel.SubscribeCallback2 {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * The holder whose button and entity are read and updated, reached through its static
     * accessors.
     */
    public SubscribeAddressBookHKHolder this$0;

    public SubscribeAddressBookHKHolder$1(SubscribeAddressBookHKHolder subscribeAddressBookHKHolder) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{subscribeAddressBookHKHolder};
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int initFlag = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.this$0 = subscribeAddressBookHKHolder;
    }

    @Override // com.baidu.haokan.app.feature.subscribe.model.SubscribeModel.SubscribeCallback2
    public void onSuccess() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            // Read before the flip below: a checked button means this success was an unfollow, so
            // it is logged as cancel_follow; an unchecked one is logged as follow.
            String name = SubscribeAddressBookHKHolder.getSubscribeButton(this.this$0).isChecked() ? "cancel_follow" : "follow";
            List arrayList = new ArrayList();
            arrayList.add(new AbstractMap.SimpleEntry("videotype", "video"));
            arrayList.add(new AbstractMap.SimpleEntry("author_id", SubscribeAddressBookHKHolder.getEntity(this.this$0).getAppid()));
            KPILog.sendRealClickLog("follow_click", name, "address_list_friends", null, arrayList);
            // The button flips only here, once the request reports success. For example, a checked
            // button becomes unchecked and setBound(false) is stored.
            SubscribeAddressBookHKHolder.getSubscribeButton(this.this$0).setChecked(!SubscribeAddressBookHKHolder.getSubscribeButton(this.this$0).isChecked());
            SubscribeAddressBookHKHolder.getEntity(this.this$0).setBound(SubscribeAddressBookHKHolder.getSubscribeButton(this.this$0).isChecked());
        }
    }

    @Override // com.baidu.haokan.app.feature.subscribe.model.SubscribeModel.SubscribeCallback2
    public void onFailed(String msg) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            interceptable.invokeL(1048576, this, msg);
        }
    }
}
