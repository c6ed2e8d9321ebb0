/*
 * Runnable that turns on the adapter's mShowInfo flag and refreshes the list. It does nothing
 * while the fragment has no adapter.
 */
package com.baidu.haokan.app.feature.topic;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class NewTopicListFragment$14 implements Runnable {
    // Hotfix interceptor installed by the Titan runtime
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public NewTopicListFragment this$0;
    
    public NewTopicListFragment$14(NewTopicListFragment topicListFragment) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = topicListFragment;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$0 = topicListFragment;
    }
    
    @Override
    public void run() {
        Interceptable interceptable = $ic;
        // The body runs only without an interceptor, or when the interceptor returns null.
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            if (NewTopicListFragment.delegateGetAdapter(this.this$0) != null) {
                // The flag is set before notifyDataSetChanged so that rows rebuilt by that call
                // already see it.
                NewTopicListFragment.delegateGetAdapter(this.this$0).mShowInfo = true;
                NewTopicListFragment.delegateGetAdapter(this.this$0).notifyDataSetChanged();
            }
        }
    }
}
