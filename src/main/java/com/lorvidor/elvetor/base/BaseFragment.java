/*
 * Base fragment that tracks whether it is really on screen, owns its presenters and Rx
 * disposables, and offers lazy loading, a loading dialog, popup toasts and back-key removal.
 * Visibility combines the parent's state, the fragment's own isVisible and the user-visible hint.
 * A nested BaseFragment registers with its parent, which passes changes down through
 * onFragmentVisibilityChanged, and pageObserver sees each change. Presenters are collected in
 * onCreate and attached to getPresenterView, and onDestroyView detaches them and disposes
 * subscriptions. lazyLoadData runs once the activity is created and the fragment is visible to the
 * user.
 */
package com.lorvidor.elvetor.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.commonlib.Logger;
import com.lorvidor.elvetor.uikit.dialog.DismissListener;
import com.lorvidor.elvetor.uikit.dialog.LoadingDialogHelper;
import com.lorvidor.elvetor.uikit.dialog.UHDialog;
import com.lorvidor.elvetor.uikit.toast.CustomPopupToast;
import com.lorvidor.elvetor.uikit.toast.ToastLayoutUtil;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Fragment基类
 */
public abstract class BaseFragment<T extends BasePresenter2> extends Fragment
        implements View.OnAttachStateChangeListener, FragmentVisibilityListener, CustomPopupToast.CustomToastCallback {

    protected View rootView;
    protected T mPresenter;
    private FragmentVisibilityListener mListener;
    protected Activity mActivity;


    /**
     * 用于监听 Activity的可见性改变 ， 看是否需要刷新
     */
    private boolean mParentActivityVisible = false;

    /**
     * 当前Fragment及其父Fragment 可见则为 true
     */
    private boolean mVisible = false;

    /**
     * fragment 是否UI初始化完毕
     */
    protected boolean isViewInitiated;

    /**
     * 父Fragment
     */
    private BaseFragment mParentFragment;

    private DisposableManager mDisposableManager;
    private PresenterManager mPresenterManager;
    /**
     * Defaults to true, so fragments never given a user-visible hint count as visible on that
     * score.
     */
    private boolean isVisibleToUser = true;
    protected UHDialog loadingDialog;

    public void setOnVisibilityChangedListener(FragmentVisibilityListener listener) {
        mListener = listener;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Added again for every new view; onViewDetachedFromWindow removes it.
        view.addOnAttachStateChangeListener(this);
    }

    /**
     * Returns true if this fragment is added to an activity and not detached.
     */
    public boolean isAvailable() {
        return isAdded() && !isDetached();
    }

    /**
     * 本Fragment可以被刷新
     */
    @Override
    public void onFragmentVisibilityChanged(boolean visible) {
        checkVisibility(visible);
    }

    /**
     * Activity可以被刷新
     */
    protected void onActivityVisibilityChanged(boolean visible) {
        mParentActivityVisible = visible;
        checkVisibility(visible);
    }

    @Override
    public void onResume() {
        super.onResume();
        onActivityVisibilityChanged(true);

    }

    @Override
    public void onPause() {
        super.onPause();
        onActivityVisibilityChanged(false);

    }

    @Override
    public void onDetach() {
        // A parent holds one listener, the child that attached last, so it is cleared only if it
        // still points at this fragment.
        if (mParentFragment != null && mParentFragment.mListener == this) {
            mParentFragment.setOnVisibilityChangedListener(null);
        }
        super.onDetach();
        checkVisibility(false);
        mParentFragment = null;
        try {
            // Reflection writes null into Fragment's private manager fields; if either field name
            // is not found, the exception is printed and detach carries on.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

            Field fragmentManagerReference = Fragment.class.getDeclaredField("mFragmentManager");
            fragmentManagerReference.setAccessible(true);
            fragmentManagerReference.set(this, null);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
        // Only a parent that is a BaseFragment is linked; otherwise visibility follows the
        // activity's resume state.
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof BaseFragment) {
            mParentFragment = (BaseFragment) parentFragment;
            mParentFragment.setOnVisibilityChangedListener(this);
        }
        checkVisibility(true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        checkVisibility(!hidden);
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        checkVisibility(true);

    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        v.removeOnAttachStateChangeListener(this);
        checkVisibility(false);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        checkVisibility(isVisibleToUser);
        if (isVisibleToUser) {
            // Becoming visible to the user retries the lazy load, so lazyLoadData may run each
            // time the hint turns true after the view is set up.
            isCanLoadData();
        }
    }


    /**
     * check is only a hint: a value equal to the current state returns at once, and any other
     * value recomputes from parent, isVisible and the hint. For example, onPause sends false while
     * visible, the parent term turns false, mVisible drops and pageObserver(false) runs, which
     * tells any registered child to check as well.
     */
    private void checkVisibility(boolean check) {
        if (check == mVisible) {
            return;
        }
        // The parent term is the parent's mVisible for nested fragments, or the resume state for
        // top-level ones.
        boolean parentVisible = mParentFragment == null ? mParentActivityVisible : mParentFragment.isRefreshable();
        boolean hasFragment = isVisible();
        boolean visible = parentVisible && hasFragment && isVisibleToUser;
        if (visible != mVisible) {
            mVisible = visible;
            pageObserver(visible);
        }
    }

    protected void pageObserver(boolean isVisible) {
        Logger.log(this + "  pageObserver:" + isVisible);
        if (mListener != null) {
            mListener.onFragmentVisibilityChanged(isVisible);
        }
    }

    public boolean isRefreshable() {
        return mVisible;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // afterCreate runs before the managers exist, so it must not call addDisposable or reach
        // the presenters.
        afterCreate(savedInstanceState);

        mDisposableManager = new DisposableManager();
        mPresenterManager = new PresenterManager();

        // Presenter order: createPresenter's result first, then whatever addPresenter appends; all
        // are attached to the same view object.
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenterManager.presenters.add(mPresenter);
        }
        addPresenter(mPresenterManager.presenters);
        mPresenterManager.attachView(getPresenterView());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A retained rootView is reused rather than inflated again. It is first detached from its
        // old parent, since a view can have only one parent, and initData runs only on the first
        // inflate.
        if (rootView == null) {
            rootView = inflater.inflate(provideContentViewId(), container, false);

            initData();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Presenters detach and disposables clear along with the view, and rootView is dropped, so
        // the next onCreateView inflates and runs initData again.
        mPresenterManager.detachView();
        mDisposableManager.clear();
        rootView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        loadingDialog = null;
    }

    public void addDisposable(io.reactivex.disposables.Disposable disposable) {
        mDisposableManager.add(disposable);
    }

    /**
     * 添加需要生命周期管理的Presenter,只有添加完成后,在Fragment的生命周期执行时,才会回调给Presenter对应的生命周期方法
     *
     * @param presenters 需要被Fragment生命周期所托管的Presenter对象
     */
    public void addPresenter(List<BasePresenter2> presenters) {
    }

    public View getRootView() {
        return rootView;
    }

    public DisposableManager getDisposableManager() {
        return mDisposableManager;
    }

    protected abstract int provideContentViewId();

    protected void afterCreate(Bundle savedInstanceState) {
    }

    protected T createPresenter() {
        return null;
    }

    protected Object getPresenterView() {
        return this;
    }

    public void initData() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // isViewInitiated is never reset here, so later visibility hints can trigger lazyLoadData
        // without a new onActivityCreated.
        isViewInitiated = true;
        isCanLoadData();
    }

    private void isCanLoadData() {
        if (!isViewInitiated) {
            return;
        }
        if (isVisibleToUser) {
            lazyLoadData();
        }
    }

    protected void lazyLoadData() {
    }


    public void showLoadingDialog() {
        showLoadingDialog(true);
    }

    public void showLoadingDialog(boolean cancelable) {
        // Only one dialog at a time: a second call is ignored until the dismiss listener clears
        // the field.
        if (loadingDialog == null && getActivity() != null) {
            loadingDialog = LoadingDialogHelper.create(getChildFragmentManager())
                    .setCancelable(cancelable)
                    .setOnDismissListener(new DismissListener() {
                        @Override
                        public void onDismiss() {
                            loadingDialog = null;
                        }
                    }).show();
        }
    }

    public void dismissLoadingDialog() {
        // Errors from dismissing are swallowed; the field itself is cleared by the dismiss
        // listener, not here.
        if (loadingDialog == null || getActivity() == null) {
            return;
        }
        try {
            if (loadingDialog != null) {
                loadingDialog.dismissAllowingStateLoss();
            }
        } catch (Exception e) {
        }
    }

    public T getPresenter() {
        return mPresenter;
    }

    /**
     * The cast to T is unchecked, so the caller must know that the parent's presenter has this
     * fragment's presenter type; returns null when the parent is not a BaseFragment.
     */
    public T getParentPresenter() {
        Fragment fragment = getParentFragment();
        if (fragment instanceof BaseFragment) {
            return (T) ((BaseFragment) fragment).getPresenter();
        }
        return null;
    }

    private CustomPopupToast createCustomPopupToast() {
        CustomPopupToast toast = new CustomPopupToast(getActivity(), R.layout.layout_custom_toast_popup);
        // The popup is sized from its measured content view.
        int width = ToastLayoutUtil.getWidth(toast.getContentView());
        int height = ToastLayoutUtil.getHeight(toast.getContentView());
        toast.setFocusable(false).setSize(width, height);
        toast.setCallback(this);
        return toast;
    }

    public void showToast(String text) {
        CustomPopupToast toast = createCustomPopupToast();
        // Short toasts last 1800 ms and long ones 3500 ms.
        toast.setDuration(1800).show(text);
    }

    public void showLongToast(String text) {
        CustomPopupToast toast = createCustomPopupToast();
        toast.setDuration(3500).show(text);
    }

    @Override
    public void onToastDismiss() {
    }

    /**
     * Handles only the back key, by removing this fragment; returns false for other keys or when
     * the activity is gone or finishing.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                return close();
            }
        }
        return false;
    }

    protected boolean close() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            // commitAllowingStateLoss lets the removal go through even after state was saved;
            // returning true tells the caller the key was consumed.
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            return true;
        }
        return false;
    }


}
