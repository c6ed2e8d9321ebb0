/*
 * Runnable that forces a state refresh on one list row. It turns the adapter position captured at
 * creation into an offset from the first visible row, then passes that offset on with an
 * IndexPageState whose forceRefresh flag is set.
 */
package com.baidu.haokan.app.feature.topic;

import com.baidu.haokan.app.feature.index.entity.IndexPageState;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class NewTopicListFragment$2 implements Runnable {
    // Hotfix interceptor installed by the Titan runtime
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public NewTopicListFragment this$0;
    /**
     * List position captured when the runnable is created. It is converted to a child offset only
     * when run executes.
     */
    public int val$position;
    
    public NewTopicListFragment$2(NewTopicListFragment topicListFragment, int position) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            Object[] args = new Object[2];
            context.initArgs = args;
            args[0] = topicListFragment;
            args[1] = position;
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
        this.val$position = position;
    }
    
    @Override
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // For example, position 12 with first visible 9 gives offset 3. A position above the
            // visible range gives a negative offset, which is passed on unchanged.
            int offset = this.val$position - NewTopicListFragment.delegateGetListView(this.this$0).getFirstVisiblePosition();
            IndexPageState state = new IndexPageState();
            state.forceRefresh = true;
            NewTopicListFragment.delegateRefreshItemState(this.this$0, offset, state);
        }
    }
}
