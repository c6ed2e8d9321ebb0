/*
 * Page-change listener set on the tab strip. Only onPageSelected has behaviour: it tells the
 * cached fragment of the newly selected page that it has become current. The scroll offset and
 * scroll state callbacks do nothing unless the hook handles them.
 */
package com.baidu.haokan.app.feature.video.longdetail;

import androidx.viewpager.widget.ViewPager;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class PastAllShowsView$4 implements ViewPager.OnPageChangeListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public PastAllShowsView this$0;

    public PastAllShowsView$4(PastAllShowsView pastdView) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{pastdView};
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.this$0 = pastdView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (!($ic != null &&
                $ic.invokeCommon(1048577, this,
                        new Object[]{Integer.valueOf(position),
                                Float.valueOf(positionOffset), Integer.valueOf(positionOffsetPixels)}) != null)) {
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (!($ic != null &&
                $ic.invokeI(1048578, this, position) != null)) {
            // The adapter is null before the first successful load and after clearFragments, so
            // page events during those times are ignored.
            if (null != PastAllShowsView.adapterOf(this.this$0)) {
                // The fragment cache is keyed by page position. A page whose fragment has not been
                // created gives null and is skipped, so onSelected reaches only fragments that
                // exist.
                PastShowsListFragment fragment =
                        PastAllShowsView.adapterOf(this.this$0).getFragmentCache().get(position);
                if (null != fragment) {
                    fragment.onSelected();
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (!($ic != null &&
                $ic.invokeI(1048576, this, state) != null)) {
        }
    }
}
