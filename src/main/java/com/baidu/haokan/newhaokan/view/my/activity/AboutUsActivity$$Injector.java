/*
 * Assigns each AboutUsActivity view field by asking the Finder for a layout id on the given source
 * object and casting the result to the field's widget type.
 */
package com.baidu.haokan.newhaokan.view.my.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.haokan.app.feature.setting.AboutUsItemView;
import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.baidu.haokan.uicommon.HkTitleBar;
import com.lorvidor.elvetor.R;

public class AboutUsActivity$$Injector implements Injector<AboutUsActivity>{
    @Override
    public void inject(AboutUsActivity activity, Object o, Finder finder) {
        // AboutUsActivity reads these fields without null checks in onApplyData and
        // onBindListener, so every one must be bound before those run.
        activity.mRoot = (RelativeLayout) finder.findView(o, R.id.about_layout);
        activity.mRootScrollView = (ScrollView) finder.findView(o, R.id.about_scroll);
        activity.mRootView = (LinearLayout) finder.findView(o, R.id.about_root);
        // The two divider lines are declared as plain View, so no cast is needed.
        activity.mTopLine = finder.findView(o, R.id.about_top_line);
        activity.mBottomLine = finder.findView(o, R.id.about_bottom_line);

        activity.mTitleBar = (HkTitleBar) finder.findView(o, R.id.titlebar);
        activity.mVersionTV = (TextView) finder.findView(o, R.id.version_tv);
        activity.mIconIv = (ImageView) finder.findView(o, R.id.icon_iv);

        // The update row is bound like the others and gets its click handler and right-hand text
        // later in the activity.
        activity.mCheckupdateView = (AboutUsItemView) finder.findView(o, R.id.check_update_item);
    }
}
