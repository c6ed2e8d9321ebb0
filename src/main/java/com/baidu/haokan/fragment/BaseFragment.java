/*
 * Common base fragment that carries page-tracking fields, registers itself with EventBus and
 * SkinManager, reports resume and pause to KPILog, and reads typed values from its arguments
 * Bundle with defaults. EventBus registration happens in onCreate and the skin listener is added
 * in onActivityCreated; onDestroy undoes both. It also receives DataDispatcher notifications and
 * maps their states to toasts or to the doNetError and doNullData hooks, which subclasses can
 * override.
 */
package com.baidu.haokan.fragment;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.app.feature.skin.resources.SkinChangeListener;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.logic.core.DataDispatcher;
import com.baidu.rm.utils.LogUtils;

import java.util.AbstractMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseFragment extends
        com.baidu.haokan.framework.fragment.BaseFragment2
        implements SkinChangeListener, DataDispatcher.DataListener {
    /**
     * Overwritten in onCreate with the concrete subclass's simple name.
     */
    public String mPageTab = "";
    public String mPageTag = "";
    public String mPageEntry = "";
    public String mPageSource = "";
    public String mPageFrom = "";
    /**
     * Extra key-value pairs passed to KPILog on resume and pause; null by default.
     */
    public List<AbstractMap.SimpleEntry<String, String>> other = null;
    public Bundle mBundle;
    /**
     * When false, onResume and onPause skip the KPILog calls.
     */
    public boolean mUseLifeTime = true;

    /**
     * Mirrors getUserVisibleHint after each setUserVisibleHint call.
     */
    public boolean isVisible;

    /**
     * True between onResume and onPause.
     */
    public boolean isShow = false;

    public boolean isShow() {
        return isShow;
    }

    /**
     * Stored apart from getArguments; the getQueryParam readers never look at this bundle.
     */
    public void setBundle(Bundle b) {
        if (LogUtils.sDebug) {
            LogUtils.info("apkCommentManager", "Fragment setBundle " + b);
        }
        mBundle = b;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPageTab = this.getClass().getSimpleName();
        // EventBus rejects registering the same subscriber twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        SkinManager.getInstance().addSkinChangeListener(this);
    }

    public Bundle getBundle() {
        return mBundle;
    }

    /** The fragment's argument of that name, or null when there is none. */
    public Object getQueryParam(String key) {
        Bundle args = getArguments();
        return args == null ? null : args.get(key);
    }

    public String getQueryParamString(String key) {
        return getQueryParamString(key, null);
    }

    /**
     * Returns defaultValue when there are no arguments, or when the key is missing or holds null.
     */
    public String getQueryParamString(String key, String defaultValue) {
        Bundle args = getArguments();
        return args == null ? defaultValue : args.getString(key, defaultValue);
    }

    public boolean getQueryParamBoolean(String key) {
        return getQueryParamBoolean(key, false);
    }

    public boolean getQueryParamBoolean(String key, boolean defaultValue) {
        Bundle args = getArguments();
        return args == null ? defaultValue : args.getBoolean(key, defaultValue);
    }

    public int getQueryParamInteger(String key, int defaultValue) {
        Bundle args = getArguments();
        return args == null ? defaultValue : args.getInt(key, defaultValue);
    }

    public java.io.Serializable getQueryParamSerializable(String key) {
        Bundle args = getArguments();
        return args == null ? null : args.getSerializable(key);
    }

    @Override
    public void onResume() {
        super.onResume();
        isShow = true;
        if (mUseLifeTime) {
            KPILog.kpiOnResume(this, other);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isShow = false;
        if (mUseLifeTime) {
            KPILog.kpiOnPause(this, other);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only if still registered, matching the guarded register in onCreate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        SkinManager.getInstance().removeSkinChangeListener(this);
    }

    @Override
    public void changeSkin(boolean isNight) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads back getUserVisibleHint instead of using the parameter, so isVisible follows
        // whatever the superclass stored.
        if (getUserVisibleHint()) {
            isVisible = true;
        } else {
            isVisible = false;
        }
    }

    @Subscribe
    public void onEventMainThread(TabParamBuilder paramBuilder) {

    }

    @Override
    public void onLogicNotify(int type, Object value, DataDispatcher.State statue, Object extra) {

        switch (statue) {
            case FAILURE:
                // FAILURE shows a toast only for a non-empty String value; any other value is
                // ignored.
                if (value instanceof String && !TextUtils.isEmpty((String) value)) {
                    MToast.showToastMessage((String) value);
                }
                break;

            case NET_ERROR:
                doNetError();
                break;

            case DATA_NULL:
                doNullData();
                break;
            default:
                // Every other state shows value as the toast text.
                MToast.showToastMessage((String) value);
                break;
        }
    }

    public void doNetError() {
        MToast.showToastMessage("显示网络异常页面");
    }

    public void doNullData() {
        MToast.showToastMessage("显示空页面");
    }

    public boolean isActivityInMultiWindowMode() {
        // Multi-window mode exists only from API 24 (N); earlier versions and a fragment with no
        // activity report false.
        if (getActivity() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return getActivity().isInMultiWindowMode();
        } else {
            return false;
        }
    }

    public void startScaleAnim(int totalHeight) {

    }

}
