/*
 * Click handler that hides the home guide view and then switches to the mini_video tab when that
 * tab exists.
 */
package com.baidu.haokan.app.activity;

import android.view.View;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HomeActivity$3 implements View.OnClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public HomeActivity this$0;

    public HomeActivity$3(HomeActivity activity) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            (newInitContext.initArgs = new Object[1])[0] = activity;
            interceptable.invokeUnInit(65536, newInitContext);
            int newFlag = newInitContext.flag;
            if ((newFlag & 1) != 0) {
                int superFlag = newFlag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = activity;
    }

    @Override
    public void onClick(View v) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, v) == null) {
            // The guide is hidden even when no tab switch follows.
            this.this$0.hinddenHomeGuideView();
            // indexOf returns -1 when mini_video is not among the page tags.
            int des = this.this$0.mPageTagList.indexOf("mini_video");
            // Both bounds are needed because the tag list and the tab layout are kept separately:
            // with tags [index, follow, mini_video] but only 2 tabs, des is 2 and the select is
            // skipped, since getTabAt would return null.
            if (des > -1 && des < this.this$0.mTabLayout.getTabCount()) {
                this.this$0.mTabLayout.getTabAt(des).select();
            }
        }
    }
}
