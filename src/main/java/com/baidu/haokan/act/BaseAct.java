/*
 * Base for full-screen pages built on GroupAct. When its activity is created it keeps the context,
 * sets mPageTab to the concrete class's simple name and subscribes to EventBus; when its view is
 * created it runs a fixed chain of subclass hooks and joins SkinManager's listeners, and
 * onDestroyed leaves both again. Resume and pause flip isShow and report page lifetime to KPILog
 * while mUseLifeTime is set. It also turns TabParamBuilder events into popup dialogs and
 * DataDispatcher states into default toasts that subclasses can override.
 */
package com.baidu.haokan.act;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.index.IndexAct;
import com.baidu.haokan.app.feature.minivideo.index.ui.fragment.MiniVideoAct;
import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.app.feature.skin.resources.SkinChangeListener;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.inject.ViewInjectManager;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.logic.core.DataDispatcher;
import com.baidu.haokan.newhaokan.view.personalcenter.fragment.PersonalCenterAct;
import com.baidu.haokan.newhaokan.view.subscribe.fragment.SubscribeChannelAct;
import com.baidu.haokan.widget.dialog.PopupDialogHelper;
import com.baidu.rm.utils.LogUtils;

import java.util.AbstractMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseAct extends GroupAct implements SkinChangeListener, DataDispatcher.DataListener {
    public Context mContext;
    public Bundle mBundle;
    /**
     * Overwritten with the class's simple name in onActivityCreated; the other page fields start
     * as empty strings, not null.
     */
    public String mPageTab = "";
    public String mPageTag = "";
    public String mPageEntry = "";
    public String mPageSource = "";
    public String mPageFrom = "";
    /**
     * Passed to KPILog on both resume and pause; null by default.
     */
    public List<AbstractMap.SimpleEntry<String, String>> other = null;
    public boolean mUseLifeTime = true; // 用于控制是否上报kpi生命周期

    public BaseAct() {
    }

    public boolean isShow() {
        return isShow;
    }

    /**
     * True only between onResume and onPause.
     */
    public boolean isShow = false;

    public void setBundle(Bundle bundle) {
        if (LogUtils.sDebug) LogUtils.info("apkCommentManager", "Fragment setBundle " + bundle);
        mBundle = bundle;

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        super.onActivityCreated(activity, savedInstanceState);
        // getContext returns null until this runs.
        mContext = getActivity();
        mPageTab = getClass().getSimpleName();
        // greenrobot EventBus throws if the same subscriber registers twice, so the check keeps a
        // repeated call harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initContentView();
        SkinManager.getInstance().addSkinChangeListener(this);
    }

    private void initContentView() {
        // Arguments are read first and views injected and found before listeners are bound and
        // data applied, so each hook can use what the earlier ones set up.
        onQueryArguments();
        onInjectView(getContentView());
        onFindView(getContentView());
        onBindListener();
        onApplyData();
    }

    public void onInjectView(View view) {
        ViewInjectManager.inject(this, view, ViewInjectManager.VIEW_FINDER);
    }

    public Bundle getBundle() {
        return mBundle;
    }

    @Override
    public void onResume() {
        super.onResume();
        isShow = true;
        if (mUseLifeTime)
            KPILog.kpiOnResume(this, other);
    }

    @Override
    public void onPause() {
        super.onPause();
        isShow = false;
        if (mUseLifeTime)
            KPILog.kpiOnPause(this, other);
    }

    @Override
    public void onDestroyed() {
        super.onDestroyed();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        SkinManager.getInstance().removeSkinChangeListener(this);
    }

    public Context getContext() {
        return mContext;
    }

    public boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Mirrors the hint after super stores it, which is the value ActPagerAdapter toggles for
        // paged acts.
        if (getUserVisibleHint()) {
            isVisible = true;
        } else {
            isVisible = false;
        }
    }

    public boolean isActivityInMultiWindowMode() {
        // Activity.isInMultiWindowMode exists from API 24; on older systems or with no activity
        // this reports false.
        if (getActivity() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            return getActivity().isInMultiWindowMode();
        return false;
    }

    @Override
    public ActGroupManager getSkinHelper() {
        return super.getSkinHelper();
    }

    @Override
    public void changeSkin(boolean isDarkSkin) {

    }

    public void startScaleAnim(int location) {
    }

    @Subscribe
    public void onEventMainThread(TabParamBuilder param) {
        // Only type 10100 is handled; the page kind is IndexAct 1, MiniVideoAct 2,
        // SubscribeChannelAct 3, PersonalCenterAct 4 and 0 for anything else, so a MiniVideoAct
        // shows the popup with 2.
        if (param.type == 10100) {
            int pageType = 0;
            if (this instanceof IndexAct) {
                pageType = 1;
            } else if (this instanceof MiniVideoAct) {
                pageType = 2;
            } else if (this instanceof SubscribeChannelAct) {
                pageType = 3;
            } else if (this instanceof PersonalCenterAct) {
                pageType = 4;
            }
            PopupDialogHelper.showFromBundleAt(mContext, getBundle(), pageType);
        }
    }

    @Override
    public void onLogicNotify(int cmd, Object data, DataDispatcher.State state, Object extra) {
        switch (state) {
            case DATA_NULL:
                // DATA_NULL and NET_ERROR go to overridable methods, so a page can show its own
                // empty or error view.
                doNullData();
                break;
            case NET_ERROR:
                doNetError();
                break;
            case FAILURE:
                // FAILURE shows a toast only for a non-empty String in data. Other failures stay
                // silent.
                if (data instanceof String) {
                    String content = (String) data;
                    if (!TextUtils.isEmpty(content)) {
                        MToast.showToastMessage(content);
                    }
                }
                break;
            default:
                // Any state not listed above shows data as the message.
                MToast.showToastMessage((String) data);
                break;
        }
    }

    public void doNetError() {
        // Default only shows a fixed toast; subclasses override it to show a real error view.
        MToast.showToastMessage("显示网络异常页面");
    }


    public void doNullData() {
        MToast.showToastMessage("显示空页面");
    }

    /**
     * Last of the hooks run by initContentView; empty so subclasses fill in only what they need.
     */
    public void onApplyData() {

    }


    /**
     * Runs after views are found and before data is applied.
     */
    public void onBindListener() {

    }

    public void onFindView(View view) {

    }

    public void onQueryArguments() {

    }

    /**
     * The page's own layout. A page that builds its view here returns it from onCreateView; this
     * base builds none.
     */
    public android.view.ViewGroup createContentView(android.view.LayoutInflater inflater, android.view.ViewGroup container, Bundle savedInstanceState) {
        return null;
    }
}
