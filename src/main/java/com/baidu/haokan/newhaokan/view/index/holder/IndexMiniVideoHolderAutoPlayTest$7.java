/*
 * Works as a retry task for the holder's video load. When NetworkMonitor reports a connection, it
 * calls startLoad on coverImage and hides the reload layout. Otherwise it shows the error layout,
 * stops and hides the loading animation, and shows the wifi_diff string as a toast. The two
 * branches never both run.
 */
package com.baidu.haokan.newhaokan.view.index.holder;

import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

public class IndexMiniVideoHolderAutoPlayTest$7 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * The holder that supplies the network-check context, the layouts, the loading view and the
     * toast context.
     */
    public IndexMiniVideoHolderAutoPlayTest this$0;

    public IndexMiniVideoHolderAutoPlayTest$7(IndexMiniVideoHolderAutoPlayTest indexMiniVideoHolderAutoPlayTest) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{indexMiniVideoHolderAutoPlayTest};
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.this$0 = indexMiniVideoHolderAutoPlayTest;
    }

    @Override
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            if (NetworkMonitor.getInstance().isNetWorkConnected(IndexMiniVideoHolderAutoPlayTest.getNetworkCheckContext(this.this$0))) {
                IndexMiniVideoHolderAutoPlayTest indexMiniVideoHolderAutoPlayTest = this.this$0;
                // Passes coverImage with null and false to the holder's static startLoad.
                IndexMiniVideoHolderAutoPlayTest.startLoad(indexMiniVideoHolderAutoPlayTest, indexMiniVideoHolderAutoPlayTest.coverImage, null, false);
                // 8 is View.GONE, so the reload layout is removed from layout once loading starts.
                IndexMiniVideoHolderAutoPlayTest.getReloadLayout(this.this$0).setVisibility(8);
                // Returns so the error display below runs only when there is no connection.
                return;
            }
            // 0 is View.VISIBLE; the error layout is shown before the loading view is stopped and
            // hidden.
            IndexMiniVideoHolderAutoPlayTest.getErrorLayout(this.this$0).setVisibility(0);
            // The animation is cancelled before the view is hidden, so it does not keep running
            // while out of sight.
            IndexMiniVideoHolderAutoPlayTest.getLoadingView(this.this$0).cancelAnimation();
            IndexMiniVideoHolderAutoPlayTest.getLoadingView(this.this$0).setVisibility(8);
            MToast.showToastMessage(IndexMiniVideoHolderAutoPlayTest.getToastContext(this.this$0).getResources().getString(R.string.wifi_diff));
        }
    }
}
