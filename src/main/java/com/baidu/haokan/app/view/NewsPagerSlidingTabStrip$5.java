/*
 * Handles a tap on one tab. It reports the tap, moves the pager to that tab, and brings the
 * strip's position, scroll and indicator up to date at once. It shares the strip's scroll-sync
 * flag with whatever code reacts to pager scrolling: the flag is cleared before the pager moves
 * and is set back here only when no scroll will follow. Both listener hooks are optional and are
 * skipped when absent.
 */
package com.baidu.haokan.app.view;

import android.view.View;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class NewsPagerSlidingTabStrip$5 implements View.OnClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public /* synthetic */ NewsPagerSlidingTabStrip tabStrip;
    public /* synthetic */ int position;

    public NewsPagerSlidingTabStrip$5(NewsPagerSlidingTabStrip newsPagerSlidingTabStrip, int position) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // Titan hotfix hook: an installed patch may replace this constructor body
            InitContext initContext = TitanRuntime.newInitContext();
            Object[] initArgs = new Object[2];
            initContext.initArgs = initArgs;
            initArgs[0] = newsPagerSlidingTabStrip;
            initArgs[1] = position;
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i1 = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.tabStrip = newsPagerSlidingTabStrip;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, view) == null) {
            // When the strip marks tabs as unclickable, the tap is dropped entirely: no listener
            // is told and the pager does not move.
            if (!NewsPagerSlidingTabStrip.isTabClickable(this.tabStrip)) {
                return;
            }
            // The click listener hears about every accepted tap before the pager changes,
            // including a tap on the tab that is already showing.
            if (NewsPagerSlidingTabStrip.getTabClickListener(this.tabStrip) != null) {
                NewsPagerSlidingTabStrip.getTabClickListener(this.tabStrip).onTabClick(view, this.position);
            }
            // This must be worked out before setCurrentItem, because afterwards the current item
            // already equals position. For example, with the pager on 2 and smooth scroll on,
            // tapping 4 gives true and tapping 2 gives false.
            boolean settles = NewsPagerSlidingTabStrip.isSmoothScroll(this.tabStrip)
                    && NewsPagerSlidingTabStrip.getViewPager(this.tabStrip).getCurrentItem() != this.position;
            NewsPagerSlidingTabStrip.setScrollSyncEnabled(this.tabStrip, false);
            // The smooth-scroll setting decides both this call's animation and whether the flag
            // waits for the scroll to settle.
            NewsPagerSlidingTabStrip.getViewPager(this.tabStrip).setCurrentItem(this.position, NewsPagerSlidingTabStrip.isSmoothScroll(this.tabStrip));
            // No idle callback follows when the pager does not scroll, so the flag is set back here.
            if (!settles) {
                NewsPagerSlidingTabStrip.setScrollSyncEnabled(this.tabStrip, true);
            }
            // The strip's own position, scroll and indicator are updated directly, without waiting
            // for pager callbacks.
            NewsPagerSlidingTabStrip.setCurrentPosition(this.tabStrip, this.position);
            NewsPagerSlidingTabStrip.scrollToChild(this.tabStrip, this.position, 0);
            this.tabStrip.invalidateIndicator();
            if (NewsPagerSlidingTabStrip.getTabChangeListener(this.tabStrip) != null) {
                // The change listener receives true as its second argument on this tap path.
                NewsPagerSlidingTabStrip.getTabChangeListener(this.tabStrip).onTabChanged(this.position, true);
            }
        }
    }
}
