/*
 * The listener that model b registers with DataDispatcher for ids 1004 and 1002. Every
 * notification is forwarded to b's bound index view; results for 1004 first update b's paging
 * state.
 */
package com.baidu.haokan.newhaokan.bbq.subscribe;

import com.baidu.haokan.newhaokan.logic.core.DataDispatcher;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class b$1 implements DataDispatcher.DataListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public b this$0;

    public b$1(b this$0) {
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

    @Override // com.baidu.haokan.newhaokan.logic.core.DataDispatcher.DataListener
    public void onLogicNotify(int logicId, Object data, DataDispatcher.State state, Object extra) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(1048576, this, new Object[]{Integer.valueOf(logicId), data, state, extra}) == null) {
            // 1004 is the id b's feed requests use, so only feed results change pn, subPn and
            // end_time. Results for 1002, the recommendation request, pass straight through.
            if (logicId == 1004) {
                // Paging is updated before the view sees the data, so any request the view starts
                // in response already uses the new values.
                b.dispatchData(this.this$0, data);
            }
            // The view is read when the notification arrives, so bindIndexView must have been
            // called first or this dereferences null.
            b.getDataSource(this.this$0).onLogicNotify(logicId, data, state, extra);
        }
    }
}
