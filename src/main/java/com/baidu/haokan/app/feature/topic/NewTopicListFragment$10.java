/*
 * Recycler listener for the topic list. When the list moves a row view to its scrap heap, the
 * view's tag is checked, and a TopicItemHolder tag gets its calibrate method called before the
 * view is reused for another row.
 */
package com.baidu.haokan.app.feature.topic;

import android.view.View;
import android.widget.AbsListView;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class NewTopicListFragment$10 implements AbsListView.RecyclerListener {
    // Hotfix interceptor installed by the Titan runtime
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public NewTopicListFragment this$0;
    
    /**
     * Same interceptor handshake as the other listeners: if the interceptor sets bit 1 of the
     * flag, it builds the object itself and this$0 is not assigned here.
     */
    public NewTopicListFragment$10(NewTopicListFragment topicListFragment) {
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
    public void onMovedToScrapHeap(View view) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, view) == null) {
            // The holder is read from the view tag. Views whose tag is null or of another type are
            // passed over untouched.
            Object tag = view.getTag();
            if ((tag != null) && ((tag instanceof TopicItemHolder))) {
                ((TopicItemHolder)tag).calibrate();
            }
        }
    }
}
