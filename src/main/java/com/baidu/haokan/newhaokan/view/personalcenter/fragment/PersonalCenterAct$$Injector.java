package com.baidu.haokan.newhaokan.view.personalcenter.fragment;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.baidu.haokan.newhaokan.view.personalcenter.view.TopTitleView;
import com.lorvidor.elvetor.R;

public class PersonalCenterAct$$Injector implements Injector<PersonalCenterAct> {
    @Override
    public void inject(PersonalCenterAct fragment, Object object, Finder finder) {
        fragment.mRootView = (LinearLayout) finder.findView(object, R.id.root);
        fragment.mStatusBar = (FrameLayout) finder.findView(object, R.id.fl_statusbar);
        fragment.titleView = (TopTitleView) finder.findView(object, R.id.vi_top_title);
        fragment.recyclerView = (RecyclerView) finder.findView(object, R.id.rv_personal_center);
        fragment.bottomContainer = (RelativeLayout) finder.findView(object, R.id.rl_bottom_container);
    }
}
