/*
 * Runs once after a layout pass of the tab strip to line the strip up with its pager. It
 * unregisters itself, copies the pager's current item into the strip's current position, scrolls
 * that tab into view with no offset, and refreshes the tab views. The only state it holds is the
 * strip passed to the constructor. Registering it with the view tree happens elsewhere.
 */
package com.baidu.haokan.app.view;

import android.view.ViewTreeObserver;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class NewsPagerSlidingTabStrip$1 implements ViewTreeObserver.OnGlobalLayoutListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public /* synthetic */ NewsPagerSlidingTabStrip tabStrip;

    public NewsPagerSlidingTabStrip$1(NewsPagerSlidingTabStrip newsPagerSlidingTabStrip) {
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
    public void onGlobalLayout() {
        Interceptable interceptable = $ic;
        // A null interceptor, or a null result from it, means no patch has taken over, so the
        // original body runs.
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // Removing the listener first makes this a one-shot sync. If it stayed registered,
            // every later layout would set the strip back to the pager's current item.
            this.tabStrip.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            NewsPagerSlidingTabStrip.setCurrentPosition(this.tabStrip, NewsPagerSlidingTabStrip.getViewPager(this.tabStrip).getCurrentItem());
            // Scrolling uses the position just stored, so the visible tab and the stored position
            // always agree after this runs.
            NewsPagerSlidingTabStrip.scrollToChild(this.tabStrip, NewsPagerSlidingTabStrip.getCurrentPosition(this.tabStrip), 0);
            NewsPagerSlidingTabStrip.refreshTabs(this.tabStrip);
        }
    }
}
