/*
 * Listens to an image request for a tab in its selected look. When the image fails to load, it
 * puts a text label into the captured container in its place. It mirrors the unselected-tab
 * listener, with three differences: the strip's selected text size, the selected-tab color, and
 * fake bold turned on rather than off. The strip, label and container are fixed at construction.
 * Both callbacks return false unless a patch supplies a result, so the image library's own
 * handling of the target still runs.
 */
package com.baidu.haokan.app.view;

import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.rm.utils.DisplayUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class NewsPagerSlidingTabStrip$3 implements RequestListener<Drawable> {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public /* synthetic */ NewsPagerSlidingTabStrip tabStrip;
    public /* synthetic */ String label;
    public /* synthetic */ RelativeLayout container;

    public NewsPagerSlidingTabStrip$3(NewsPagerSlidingTabStrip newsPagerSlidingTabStrip, String label, RelativeLayout relativeLayout) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // Titan hotfix hook: an installed patch may replace this constructor body
            InitContext initContext = TitanRuntime.newInitContext();
            Object[] initArgs = new Object[3];
            initContext.initArgs = initArgs;
            initArgs[0] = newsPagerSlidingTabStrip;
            initArgs[1] = label;
            initArgs[2] = relativeLayout;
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
        this.label = label;
        this.container = relativeLayout;
    }

    @Override // com.bumptech.glide.request.RequestListener
    public boolean onLoadFailed(GlideException glideException, Object model, Target<Drawable> target, boolean isFirstResource) {
        InterceptResult invokeCommon;
        Interceptable interceptable = $ic;
        // When a patch returns a non-null result, no fallback label is built and the patch's
        // boolean is returned instead.
        if (interceptable != null && (invokeCommon = interceptable.invokeCommon(1048576, this, new Object[]{glideException, model, target, Boolean.valueOf(isFirstResource)})) != null) {
            return invokeCommon.booleanValue;
        }
        TextView textView = new TextView(this.tabStrip.getContext());
        textView.setText(this.label);
        textView.setTypeface(NewsPagerSlidingTabStrip.getTabTypeface(this.tabStrip), NewsPagerSlidingTabStrip.getTabTypefaceStyle(this.tabStrip));
        // The bottom padding is one dip converted to pixels, the same as in the unselected
        // fallback, so the two labels sit at the same height.
        textView.setPadding(0, 0, 0, DisplayUtils.dip2px(this.tabStrip.getContext(), 1.0f));
        // The selected size is used here. Switching between the two listeners is what makes a
        // failed selected tab look larger or smaller than a failed normal one.
        textView.setTextSize(0, NewsPagerSlidingTabStrip.getSelectedTabTextSize(this.tabStrip));
        textView.setTextColor(this.tabStrip.colorForSelectedTab(-2109493));
        // Fake bold is switched on only when the strip enables it. With the feature off, the label
        // keeps the paint's default weight.
        if (NewsPagerSlidingTabStrip.isFakeBoldEnabled(this.tabStrip)) {
            textView.getPaint().setFakeBoldText(true);
        }
        // Every failure call adds another label to the same container.
        this.container.addView(textView);
        // Returning false keeps the failure visible to the library and the target, rather than
        // consuming it here.
        return false;
    }

    @Override // com.bumptech.glide.request.RequestListener
    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        InterceptResult invokeCommon;
        Interceptable interceptable = $ic;
        // With no patch result, success returns false, so the library sets the drawable on the
        // target as it normally would.
        if (interceptable == null || (invokeCommon = interceptable.invokeCommon(1048577, this, new Object[]{drawable, model, target, dataSource, Boolean.valueOf(isFirstResource)})) == null) {
            return false;
        }
        return invokeCommon.booleanValue;
    }
}
