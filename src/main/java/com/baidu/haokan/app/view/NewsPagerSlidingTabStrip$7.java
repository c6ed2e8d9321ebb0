/*
 * Turns a text view into a numbered bubble for a tab and then shows it, using the count and tab
 * name from the captured bubble info. Dip sizes are converted through the application context,
 * while the text color comes from the strip's resources. The strip, view and info are fixed at
 * construction. So an instance that runs later shows the info it was built with, even if newer
 * info has arrived since.
 */
package com.baidu.haokan.app.view;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.basefunctions.commonconfig.TabBubbleInfo;
import com.baidu.rm.utils.BadgeDrawableUtils;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

public class NewsPagerSlidingTabStrip$7 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public /* synthetic */ NewsPagerSlidingTabStrip this$0;
    public /* synthetic */ TextView val$textView;
    public /* synthetic */ TabBubbleInfo val$info;

    public NewsPagerSlidingTabStrip$7(NewsPagerSlidingTabStrip newsPagerSlidingTabStrip, TextView textView, TabBubbleInfo tabBubbleInfo) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // Titan hotfix hook: an installed patch may replace this constructor body
            InitContext initContext = TitanRuntime.newInitContext();
            Object[] initArgs = new Object[3];
            initContext.initArgs = initArgs;
            initArgs[0] = newsPagerSlidingTabStrip;
            initArgs[1] = textView;
            initArgs[2] = tabBubbleInfo;
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.this$0 = newsPagerSlidingTabStrip;
        this.val$textView = textView;
        this.val$info = tabBubbleInfo;
    }

    @Override // java.lang.Runnable
    public void run() {
        Interceptable interceptable = $ic;
        // A non-null patch result skips the whole bubble setup, and the view keeps its previous
        // state.
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // The text is the info's remind number as returned, with no formatting applied here.
            this.val$textView.setText(this.val$info.getRemindNumber());
            // The only size passed to the background helper is 8 dips converted to pixels,
            // together with a color resource for the fill.
            this.val$textView.setBackground(BadgeDrawableUtils.createRoundRectDrawable(Application.get(), 0, DisplayUtils.dip2pix(Application.get(), 8), 0.0f, R.color.color_ff4141));
            // The height is fixed at 16 dips, so the bubble's height does not follow its 10-unit
            // text size set below.
            this.val$textView.setHeight(DisplayUtils.dip2pix(Application.get(), 16));
            this.val$textView.setGravity(17);
            this.val$textView.setTextColor(this.this$0.getResources().getColor(com.baidu.ufosdk.R.color.white));
            this.val$textView.setTypeface(Typeface.defaultFromStyle(1));
            this.val$textView.setTextSize(2, 10.0f);
            // Only horizontal padding of 5 dips is applied. The top and bottom are converted from
            // 0 dips, which gives no padding.
            this.val$textView.setPadding(DisplayUtils.dip2pix(Application.get(), 5), DisplayUtils.dip2pix(Application.get(), 0), DisplayUtils.dip2pix(Application.get(), 5), DisplayUtils.dip2pix(Application.get(), 0));
            // The view becomes visible only after its text, background and styling are all set.
            this.val$textView.setVisibility(View.VISIBLE);
            // The tag records which tab name the bubble was filled from, and can be read back
            // later through getTag.
            this.val$textView.setTag(this.val$info.getTabName());
        }
    }
}
