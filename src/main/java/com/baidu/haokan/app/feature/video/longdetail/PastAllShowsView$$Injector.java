/*
 * Binds the child views of a PastAllShowsView layout to that view's public fields, finding each
 * one by resource id in the given container object through the Finder. It must run after the
 * layout is inflated and before code reads those fields. For example, onBindListener sets
 * listeners on closeImage, mBlankView, reloadButton and mTabLayout and would fail on null fields.
 */
package com.baidu.haokan.app.feature.video.longdetail;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.baidu.haokan.app.view.NewsPagerSlidingTabStrip;
import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.baidu.haokan.widget.BlankView;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

public class PastAllShowsView$$Injector implements Injector<PastAllShowsView> {
    /**
     * Static hook shared by every instance. When it is set, each method first offers its call to
     * it, and a non-null result means the hook handled the call and the normal body is skipped.
     */
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public PastAllShowsView$$Injector() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            // With bit 1 set in the flag the hook runs the constructor body itself, and the normal
            // path returns early.
            if ((flag & 1) != 0) {
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
    }

    @Override
    public void inject(PastAllShowsView pastdView, Object object, Finder finder) {
        if (!($ic != null &&
                $ic.invokeLLL(1048576, this, pastdView, object, finder) != null)) {
            // Each lookup is cast to the widget type the view expects, so a layout whose id
            // belongs to another widget type would throw ClassCastException here.
            pastdView.closeImage =
                    (ImageView) finder.findView(object, R.id.close_image);
            // The title id is taken from a different R class than the other ids, so the inflated
            // layout has to contain that id.
            pastdView.titleView = (TextView) finder.findView(object, com.sdk.R.id.title);
            pastdView.mListView =
                    (ListView) finder.findView(object, R.id.comment_list_view);
            // The loading view is kept as a plain View with no cast, so any widget can serve as
            // the loading indicator.
            pastdView.mLoadingView =
                    finder.findView(object, R.id.past_all_shows_loadingview);
            pastdView.mEmptyView =
                    (ViewGroup) finder.findView(object, R.id.past_all_shows_blankview);
            pastdView.mBlankView =
                    (BlankView) finder.findView(object, R.id.blank_view);
            pastdView.mErrorView =
                    (LinearLayout) finder.findView(object, R.id.ll_past_shows_error_layout);
            pastdView.reloadButton =
                    (Button) finder.findView(object, R.id.ll_past_shows_clickreload);
            pastdView.mViewPager =
                    (ViewPager) finder.findView(object, R.id.past_all_shows_viewpager);
            pastdView.mTabLayout =
                    (NewsPagerSlidingTabStrip) finder.findView(object, R.id.past_all_shows_tabs);
        }
    }
}
