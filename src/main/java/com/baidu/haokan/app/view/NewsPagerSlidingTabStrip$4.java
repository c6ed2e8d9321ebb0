/*
 * Styles a badge text view belonging to the tab strip and then shows it. It gives the view white
 * text from a resource, a small fixed text size and a tight padding. It holds only the strip, used
 * to reach resources, and the target view, both fixed when it is created.
 */
package com.baidu.haokan.app.view;

import android.view.View;
import android.widget.TextView;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.baidu.ufosdk.R;

public class NewsPagerSlidingTabStrip$4 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public /* synthetic */ NewsPagerSlidingTabStrip tabStrip;
    public /* synthetic */ TextView textView;

    public NewsPagerSlidingTabStrip$4(NewsPagerSlidingTabStrip newsPagerSlidingTabStrip, TextView textView) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // Titan hotfix hook: an installed patch may replace this constructor body
            InitContext initContext = TitanRuntime.newInitContext();
            Object[] initArgs = new Object[2];
            initContext.initArgs = initArgs;
            initArgs[0] = newsPagerSlidingTabStrip;
            initArgs[1] = textView;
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
        this.textView = textView;
    }

    @Override // java.lang.Runnable
    public void run() {
        Interceptable interceptable = $ic;
        // A non-null patch result skips all of the styling below, leaving the view in whatever
        // state it already had.
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // The color is read through the strip's resources at run time, not at construction.
            this.textView.setTextColor(this.tabStrip.getResources().getColor(R.color.white));
            this.textView.setTextSize(2, 10.0f);
            // These padding values go straight to setPadding and are therefore raw pixels, unlike
            // the text size above, which carries its own unit argument.
            this.textView.setPadding(15, 2, 15, 2);
            // Visibility is set last, so the view appears only once its color, size and padding
            // are in place.
            this.textView.setVisibility(View.VISIBLE);
        }
    }
}
