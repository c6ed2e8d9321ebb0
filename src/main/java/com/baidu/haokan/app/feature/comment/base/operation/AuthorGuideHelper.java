/*
 * Shows a one-time author guide inside a comment list and stores a preference flag once it has
 * been shown. attachScrollGuide serves RecyclerView lists and showGuideIfNeeded serves AbsListView
 * lists. Each looks for a child tagged with the comment_author_favor_tag string that is an
 * AuthorOperatorGuideView, calls show on it and then markGuideShown. After that, isShow reads the
 * same preference key as true, so both entry points return early and the guide is not shown again.
 * isInsideView and measureHeight decide whether a list row sits fully on screen, and
 * postGuideEvent posts a TabParamBuilder event on the default EventBus. Each method first offers
 * its call to the static Interceptable $ic, and a non-null result from it replaces the local body.
 */
package com.baidu.haokan.app.feature.comment.base.operation;

import android.view.View;
import android.widget.AbsListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.comment.base.view.AuthorOperatorGuideView;
import com.baidu.rm.utils.AppContext;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.PreferenceUtils2;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.lorvidor.elvetor.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 作者引导行为逻辑
 */
public class AuthorGuideHelper {
    /**
     * When non-null, each method here passes its arguments to this object first and skips its own
     * body if it gets back a non-null result.
     */
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    /**
     * Adds a listener only when the layout manager is a LinearLayoutManager or a subclass of it; a
     * null list or any other manager attaches nothing. The listener stays attached after the guide
     * has been shown, but from then on it returns at once on every scroll because isShow is true.
     */
    public static void attachScrollGuide(RecyclerView recyclerView) {
        Interceptable interceptable = $ic;
        if ((interceptable == null || interceptable.invokeL(65540, null, recyclerView) == null) && recyclerView != null) {

            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            final LinearLayoutManager linearLayoutManager;
            if (manager instanceof LinearLayoutManager) {
                linearLayoutManager = (LinearLayoutManager) manager;
            } else {
                linearLayoutManager = null;
            }
            if (linearLayoutManager == null) {
                return;
            }
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                public static Interceptable $ic;
                public transient FieldHolder $fh;

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    Interceptable interceptable = $ic;
                    if (interceptable != null && interceptable.invokeLII(1048576, this, recyclerView, dx, dy) != null) {
                        return;
                    }

                    // This early check keeps scrolls after the guide has been shown from doing any
                    // lookups.
                    if (isShow()) {
                        return;
                    }
                    // Only the first fully visible row is examined; when no row is fully visible
                    // the position is RecyclerView.NO_POSITION, and the null check below covers a
                    // position with no laid-out view.
                    int findFirstCompletelyVisibleItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                    View findViewByPosition = linearLayoutManager.findViewByPosition(findFirstCompletelyVisibleItemPosition);
                    if (findViewByPosition != null && !isShow()) {
                        // findViewWithTag searches the row and all its descendants, so the guide
                        // view can sit anywhere inside the row, but its tag must equal this
                        // resource string.
                        View findViewWithTag = findViewByPosition.findViewWithTag(AppContext.get().getResources().getString(R.string.comment_author_favor_tag));
                        if (findViewWithTag instanceof AuthorOperatorGuideView) {
                            ((AuthorOperatorGuideView) findViewWithTag).show();
                            // Storing the flag right after show is what stops both this listener
                            // and showGuideIfNeeded from showing the guide a second time.
                            markGuideShown();

                        }
                    }
                }
            });
        }
    }

    /**
     * ListView variant. It checks the first visibleItemCount - 1 children and shows the guide in the first tagged
     * AuthorOperatorGuideView whose row lies inside the list, at most once per call.
     */
    public static void showGuideIfNeeded(AbsListView absListView, int visibleItemCount) {
        Interceptable interceptable = $ic;
        if ((interceptable == null || interceptable.invokeLI(65539, null, absListView, visibleItemCount) == null) && !isShow()) {
            // The loop stops one short of visibleItemCount, so 5 visible items means children 0 to
            // 3 are checked, and a count of 0 or 1 checks nothing.
            for (int i2 = 0; i2 < visibleItemCount - 1; i2++) {
                View childAt = absListView.getChildAt(i2);
                if (childAt != null && !isShow()) {
                    View findViewWithTag = childAt.findViewWithTag(AppContext.get().getResources().getString(R.string.comment_author_favor_tag));
                    // A tagged row cut off at the list's bottom edge, or reaching into the 10dp
                    // margin, fails isInsideView, and the loop moves on to the next child.
                    if ((findViewWithTag instanceof AuthorOperatorGuideView) && isInsideView(absListView, childAt)) {
                        ((AuthorOperatorGuideView) findViewWithTag).show();
                        markGuideShown();

                        return;
                    }
                }
            }
        }
    }

    /**
     * True when child lies vertically within parent with at least 10dp spare below it; horizontal
     * position is ignored. For example, a list at y=100 with height 800 ends at 900. A child at
     * y=600 with height 270 and 10dp = 30px reaches 900, so it passes; height 271 fails.
     */
    public static boolean isInsideView(View parent, View child) {
        Interceptable interceptable = $ic;
        InterceptResult invokeL;
        if (interceptable == null || (invokeL = interceptable.invokeLL(65543, null, parent, child)) == null) {
            boolean inside = false;
            if (parent != null && child != null) {
                int[] parentLocation = new int[2];
                parent.getLocationOnScreen(parentLocation);
                int measuredHeight = parent.getMeasuredHeight();
                // A negative measured height falls back to an unconstrained measure; a height of 0
                // is used as it is.
                if (measuredHeight < 0) {
                    measuredHeight = measureHeight(parent);
                }
                int[] childLocation = new int[2];
                child.getLocationOnScreen(childLocation);
                int measuredHeight2 = child.getMeasuredHeight();
                if (measuredHeight2 < 0) {
                    measuredHeight2 = measureHeight(child);
                }
                // The 10dp margin is converted to pixels with the current display density on every
                // call.
                int pix = DisplayUtils.dip2pix(AppContext.get(), 10);
                if (parentLocation[1] <= childLocation[1] && parentLocation[1] + measuredHeight >= childLocation[1] + measuredHeight2 + pix) {
                    inside = true;
                }
            }
            return inside;
        }
        return invokeL.booleanValue;
    }

    /**
     * Measures with UNSPECIFIED width and height specs (mode 0, size 0), so the result is the
     * height the view asks for with no parent limit; this overwrites the view's current measured
     * size, and view must not be null.
     */
    public static int measureHeight(View view) {
        Interceptable interceptable = $ic;
        InterceptResult invokeL;
        if (interceptable == null || (invokeL = interceptable.invokeL(65538, null, view)) == null) {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
            return view.getMeasuredHeight();
        }
        return invokeL.intValue;
    }

    /**
     * Reads the stored flag under the key that markGuideShown writes, defaulting to false, so both
     * keys must stay identical.
     */
    public static boolean isShow() {
        Interceptable interceptable = $ic;
        InterceptResult invokeV;
        if (interceptable == null || (invokeV = interceptable.invokeV(65544, null)) == null) {
            return PreferenceUtils2.getBoolean("comment_author_favor_show", false);
        }
        return invokeV.booleanValue;
    }

    /**
     * Only ever writes true; no code in this class sets the flag back to false.
     */
    public static void markGuideShown() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65536, null) == null) {
            PreferenceUtils2.putBoolean("comment_author_favor_show", true);
        }
    }

    /**
     * Posts a new TabParamBuilder with type 23001 to the default EventBus; what happens next
     * depends on the subscribers registered there.
     */
    public static void postGuideEvent() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65537, null) == null) {

            EventBus.getDefault().post(new TabParamBuilder().setType(23001));
        }
    }
}
