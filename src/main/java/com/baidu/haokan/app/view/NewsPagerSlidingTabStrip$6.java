/*
 * Polls the tab strip's horizontal scroll offset every 100 ms and redraws the indicator once the
 * offset stops changing. Each message of the strip's scroll type compares the last recorded offset
 * with the current one. While they differ, it queues the next poll through the strip's handler
 * field and records the new offset. The loop therefore ends on the first tick that finds no
 * change. Messages of any other type only reach the base handler.
 */
package com.baidu.haokan.app.view;

import android.os.Handler;
import android.os.Message;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class NewsPagerSlidingTabStrip$6 extends Handler {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public /* synthetic */ NewsPagerSlidingTabStrip tabStrip;

    public NewsPagerSlidingTabStrip$6(NewsPagerSlidingTabStrip newsPagerSlidingTabStrip) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // Titan hotfix hook: an installed patch may replace this constructor body
            InitContext initContext = TitanRuntime.newInitContext();
            Object[] initArgs = new Object[1];
            initContext.initArgs = initArgs;
            initArgs[0] = newsPagerSlidingTabStrip;
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.tabStrip = newsPagerSlidingTabStrip;
    }

    @Override
    public void handleMessage(Message message) {
        Interceptable interceptable = $ic;
        // A non-null patch result skips both the base handling and the polling.
        if (interceptable == null || interceptable.invokeL(1048576, this, message) == null) {
            super.handleMessage(message);
            if (message.what == NewsPagerSlidingTabStrip.getScrollMessageWhat(this.tabStrip)) {
                // Keep polling until the scroll position stops changing
                if (NewsPagerSlidingTabStrip.getLastScrollX(this.tabStrip) == this.tabStrip.getScrollX()) {
                    // The indicator is redrawn only here, after movement has stopped, not on every
                    // poll.
                    this.tabStrip.invalidateIndicator();
                    return;
                }
                // For example, if the last offset is 250 and the current one is 300, another poll
                // is queued for 100 ms later and 300 is recorded. If the next tick still reads
                // 300, the indicator is invalidated and no further message is sent.
                this.tabStrip.handler.sendMessageDelayed(this.tabStrip.handler.obtainMessage(NewsPagerSlidingTabStrip.getScrollMessageWhat(this.tabStrip)), 100L);
                NewsPagerSlidingTabStrip.setLastScrollX(this.tabStrip, this.tabStrip.getScrollX());
            }
        }
    }
}
