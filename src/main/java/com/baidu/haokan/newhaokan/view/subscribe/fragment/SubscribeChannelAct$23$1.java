/*
 * Runs once the SubscribeChannelAdapter has finished setData for a feed load, and completes the
 * bind on the activity reached through this$1.this$0. It always calls afterDataBound and then
 * refreshHeader. The adapter's data count then decides whether the first item is checked and
 * whether more data is marked available.
 */
package com.baidu.haokan.newhaokan.view.subscribe.fragment;

import com.baidu.haokan.newhaokan.view.subscribe.adapter.SubscribeChannelAdapter;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class SubscribeChannelAct$23$1 implements SubscribeChannelAdapter.DataSetListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Enclosing feed callback; the activity is reached through its this$0 field.
     */
    public SubscribeChannelAct$23 this$1;

    public SubscribeChannelAct$23$1(SubscribeChannelAct$23 this$1) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] objArr = new Object[]{this$1};
            newInitContext.initArgs = objArr;
            interceptable.invokeUnInit(65536, newInitContext);
            int i = newInitContext.flag;
            if ((i & 1) != 0) {
                int i2 = i & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$1 = this$1;
    }

    @Override
    public void onDataSet() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            SubscribeChannelAct.afterDataBound(this.this$1.this$0);
            SubscribeChannelAct.refreshHeader(this.this$1.this$0);
            // The thresholds are strict. A count of 1 or less stops here, 2 to 5 only checks the
            // first item, and 6 or more also sets hasMoreData to true; it is never set false in
            // this method.
            if (SubscribeChannelAct.getAdapter(this.this$1.this$0).getDataCount() > 1) {
                SubscribeChannelAct.checkFirstItem(this.this$1.this$0);
                if (SubscribeChannelAct.getAdapter(this.this$1.this$0).getDataCount() > 5) {
                    SubscribeChannelAct.setHasMoreData(this.this$1.this$0, true);
                }
            }
        }
    }
}
