/*
 * Binds the home screen's views onto HomeActivity fields. inject looks up each view in source
 * through the Finder by resource id, casts it to the field's type and stores it. When a Titan
 * Interceptable is installed in $ic, the constructor and inject first offer the call to it, and
 * inject's own lookups run only if that call returns null.
 */
package com.baidu.haokan.app.activity;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

public class HomeActivity$$Injector implements Injector<HomeActivity> {
    /**
     * Static, so it is shared by every instance; null means no patch is installed, and each method
     * then runs its own body.
     */
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public HomeActivity$$Injector() {
        // Titan hotfix hook: an installed patch may take over construction
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
    }

    @Override
    public void inject(final HomeActivity activity, Object source, Finder finder) {
        // Titan hotfix hook: the original body runs only when no patch handles the call
        Interceptable interceptable = $ic;
        // A non-null result from invokeLLL means the patch handled the injection, so no field is
        // assigned here.
        if (interceptable == null || interceptable.invokeLLL(1048576, this, activity, source, finder) == null) {
            // Each cast throws ClassCastException if the view found under that id has another
            // type, so the layout and these field types must change together.
            activity.mRootView = (ViewGroup) finder.findView(source, R.id.root_view);
            activity.mContainer = (FrameLayout) finder.findView(source, R.id.container);
            activity.mContentLayout = (FrameLayout) finder.findView(source, R.id.content_layout);
            activity.mTopStatusBar = (FrameLayout) finder.findView(source, R.id.top_statusbar);
            activity.mTopBarLayout = (ConstraintLayout) finder.findView(source, R.id.top_bar_layout);
            activity.mTopBarContainer = (FrameLayout) finder.findView(source, R.id.top_bar_container);
            // feedShadowView is stored exactly as findView returns it, with no cast.
            activity.feedShadowView = finder.findView(source, R.id.feed_shadow_view);
            activity.mTopBarBg = (ImageView) finder.findView(source, R.id.top_theme_background);

            activity.mBottomBarContainer = (FrameLayout) finder.findView(source, R.id.bottom_bar);
            activity.mBottomBarBgIv = (MyImageView) finder.findView(source, R.id.bottom_bar_init_bg_iv);
            return;
        }
    }
}
