/*
 * Reacts to taps on the tab strip of a TelevisionShowHolder, whose constructor registers it. A tap
 * first stops any playing video in the current channel screen and notifies the visible sub-page.
 * Then, only if the tapped position differs from the holder's stored index, it logs the switch,
 * updates the index and saves the tab name in preferences.
 */
package com.baidu.haokan.newhaokan.view.television.holder;

import android.text.TextUtils;
import android.view.View;

import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.feature.index.IndexAct;
import com.baidu.haokan.app.feature.index.IndexBaseAct;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.newhaokan.view.television.fragment.TelevisionChannelAct;
import com.baidu.haokan.newhaokan.view.television.uiutils.TelevisionPrefs;
import com.baidu.haokan.newhaokan.view.television.widget.TabView;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class TelevisionShowHolder$1 implements TabView.TabClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public TelevisionShowHolder holder;

    public TelevisionShowHolder$1(TelevisionShowHolder holder) {
        // If an interceptor is installed and its init step sets bit 1 of the flag, the interceptor
        // runs the constructor body instead, and the holder field is not assigned here.
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            context.initArgs = new Object[] {holder};
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int newFlag = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.holder = holder;
    }

    @Override
    public void onTabClick(View view, int position) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLI(1048576, this, view, position) != null) {
            return;
        }

        TelevisionSubChannelPage subPage = this.holder.getCurrentPage();
        if (subPage != null) {
            // 点击标签时停止视频播放
            if (TelevisionShowHolder.getContext(this.holder) instanceof HomeActivity) {
                IndexAct indexActvity = ((HomeActivity) TelevisionShowHolder.getHostContext(this.holder))
                        .getIndexFragment();
                if (indexActvity != null) {
                    IndexBaseAct babe = indexActvity.getCurrentAct();
                    if ((babe instanceof TelevisionChannelAct)) {
                        ((TelevisionChannelAct)babe).stopTvVideo();
                    }
                }
            }
            this.holder.getCurrentPage().onTabClicked();
        }

        // Tapping the tab that is already selected skips logging and saving; for example, with
        // index 2, tapping position 2 only reaches onTabClicked above.
        if (TelevisionShowHolder.getTabIndex(this.holder) != position) {
            //切换标签统计
            String name = TelevisionShowHolder.getAdapter(this.holder).getTabName(position);
            KPILog.sendClickLog("classify_label", name, "index", TelevisionShowHolder.getPageTag(this.holder));

            TelevisionShowHolder.setTabIndex(this.holder, position);
            // An empty tab name is not saved, so the name stored earlier stays in place.
            if (!TextUtils.isEmpty(name)) {
                TelevisionPrefs.setLastPressTabId(name);
            }
        }
    }
}
