/*
 * Recycler listener that calibrates a recycled row when its view tag is a PositionCalibrator.
 * Unlike the listener that checks for TopicItemHolder, it accepts any tag of that type.
 */
package com.baidu.haokan.app.feature.topic;

import android.view.View;
import android.widget.AbsListView;

import com.baidu.haokan.app.feature.index.calibrate.PositionCalibrator;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class NewTopicListFragment$11 implements AbsListView.RecyclerListener {
    // Hotfix interceptor installed by the Titan runtime
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public NewTopicListFragment this$0;
    
    /**
     * With an interceptor that sets bit 1 of the returned flag, the interceptor runs the init body
     * and this constructor returns before assigning this$0.
     */
    public NewTopicListFragment$11(NewTopicListFragment topicListFragment) {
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
        // The calibration below runs only without an interceptor, or when the interceptor returns
        // null.
        if (interceptable == null || interceptable.invokeL(1048576, this, view) == null) {
            Object tag = view.getTag();
            // Views with no tag, or with a tag of another type, are left as they are.
            if ((tag != null) && ((tag instanceof PositionCalibrator))) {
                ((PositionCalibrator)tag).calibrate();
            }
        }
    }
}
