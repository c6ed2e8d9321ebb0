/*
 * Hosts MyDynamicFragment under a title bar. onCreate sets the layout and gives the title bar a
 * back button that finishes the activity. It then creates the fragment with an empty Bundle and
 * the shared StateListener and places it in the my_dynamic_fragment container. The title bar's
 * color style follows night mode at creation and on later changeSkin calls: Black for night and
 * White otherwise. The lifecycle overrides only pass through to the superclass after the
 * interceptor check.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.fragment.BaseSwipeFragmentActivity;
import com.baidu.haokan.newhaokan.view.my.diskclean.StateListener;
import com.baidu.haokan.newhaokan.view.my.fragment.MyDynamicFragment;
import com.baidu.haokan.uicommon.HkTitleBar;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

public class MyDynamicActivity extends BaseSwipeFragmentActivity {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public HkTitleBar hkTitleBar;
    /**
     * Created in onCreate with myFragmentCallBack as its listener.
     */
    public Fragment mMyDynamicFragment;
    /**
     * Built by the field initializer, so it exists before onCreate hands it to the fragment.
     */
    public StateListener myFragmentCallBack = new MyDynamicActivity$1(this);

    public MyDynamicActivity() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i1 = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
    }

    /**
     * context must be non-null, because it is dereferenced directly.
     */
    public static void startMyDynamicActivity(Context context) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(65537, null, context) != null) {
            return;
        }
        context.startActivity(new Intent(context, MyDynamicActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048577, this, savedInstanceState) != null) {
            return;
        }
        // super.onCreate runs before setContentView and the fragment transaction.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_dynamic_activity);
        this.hkTitleBar = (HkTitleBar) findViewById(R.id.hk_title_bar);
        this.hkTitleBar.initLeftView();
        this.hkTitleBar.initRightView();
        this.hkTitleBar.showTitleView();
        this.hkTitleBar.setTitleText(getString(R.string.my_dynamic_title));
        this.hkTitleBar.setLeftBackClickListener(new MyDynamicActivity$2(this));
        // A new fragment is created and swapped in on every onCreate, including recreation, so
        // replace puts this instance in place of whatever the manager had in the container.
        this.mMyDynamicFragment = MyDynamicFragment.newInstance(new Bundle(), this.myFragmentCallBack);
        // commitAllowingStateLoss does not throw if state was already saved, but the transaction can
        // then be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.my_dynamic_fragment, this.mMyDynamicFragment).commitAllowingStateLoss();
        // The initial style follows the current night mode; changeSkin applies the same mapping
        // later.
        if (SkinManager.getInstance().isNightMode()) {
            this.hkTitleBar.setColorStyle(HkTitleBar.ColorStyle.Black);
        } else {
            this.hkTitleBar.setColorStyle(HkTitleBar.ColorStyle.White);
        }
    }

    @Override
    public void changeSkin(boolean isNightMode) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeZ(1048576, this, isNightMode) != null) {
            return;
        }
        super.changeSkin(isNightMode);
        // Exceptions from restyling are caught and ignored, so setColorStyle errors do not
        // propagate out of changeSkin; super.changeSkin sits outside this guard.
        try {
            // hkTitleBar is null until onCreate assigns it, which is why it is checked here.
            if (this.hkTitleBar != null) {
                if (isNightMode) {
                    this.hkTitleBar.setColorStyle(HkTitleBar.ColorStyle.Black);
                } else {
                    this.hkTitleBar.setColorStyle(HkTitleBar.ColorStyle.White);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048580, this) != null) {
            return;
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048579, this) != null) {
            return;
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048578, this) != null) {
            return;
        }
        super.onDestroy();
    }
}
