package com.baidu.haokan.framework.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.baidu.haokan.framework.inject.ViewInjectManager;
import com.baidu.haokan.framework.manager.ThemeListener;
import com.baidu.haokan.framework.manager.ThemeManager2;

/**
 * The framework's fragment. Its view is the layout of getContentResId(); once it is made the view
 * fields are injected, then onFindView, onBindListener and onApplyData run in that order.
 * onQueryArguments reads the arguments in onCreate. While attached it is registered with a host
 * activity that keeps track of its fragments.
 */
public abstract class BaseFragment2 extends Fragment implements ThemeListener {
    public Context mContext;
    public View mRootView;
    private String appliedTheme;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        if (context instanceof FragmentRegistry) {
            ((FragmentRegistry) context).registFragment(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onQueryArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layout = getContentResId();
        if (layout == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        mRootView = inflater.inflate(layout, container, false);
        onInjectView(mRootView);
        onFindView(mRootView);
        onBindListener();
        onApplyData();
        appliedTheme = null;
        applyCurrentTheme();
        return mRootView;
    }

    @Override
    public void onDetach() {
        if (mContext instanceof FragmentRegistry) {
            ((FragmentRegistry) mContext).unregistFragment(this);
        }
        super.onDetach();
    }

    /** The layout of the fragment's view; 0 leaves the view to a subclass's onCreateView. */
    public int getContentResId() {
        return 0;
    }

    public void onInjectView(View view) {
        ViewInjectManager.inject(this, view, ViewInjectManager.VIEW_FINDER);
    }

    public void onQueryArguments() {
    }

    public void onFindView(View view) {
    }

    public void onBindListener() {
    }

    public void onApplyData() {
    }

    public final void applyCurrentTheme() {
        onChangeTheme(ThemeManager2.getInstance().getThemeName());
    }

    @Override
    public void onChangeTheme(String theme) {
        if (theme != null && !theme.equals(appliedTheme)) {
            appliedTheme = theme;
            onApplyTheme(theme);
        }
    }

    @Override
    public void onApplyTheme(String theme) {
    }
}
