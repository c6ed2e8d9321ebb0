/*
 * Base fragment that combines a presenter list, a disposable bag, a cached root view, lazy
 * loading, a loading dialog and optional top and bottom padding. Its central piece is a derived
 * visibility flag. Activity resume and pause, hidden state, view attach and detach, the
 * user-visible hint and the parent BaseFragment's flag all funnel into checkVisibility, which
 * recomputes mVisible and pushes any change to a single listener. A child BaseFragment registers
 * itself as its parent's listener in onAttach, so visibility cascades down nested fragments.
 * onCreate builds the presenters and bag that onDestroyView tears down.
 */
package com.lorvidor.elvetor.uikit.app;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lorvidor.elvetor.uikit.R;
import com.lorvidor.elvetor.uikit.dialog.LoadingDialogFactory;
import com.lorvidor.elvetor.uikit.dialog.SimpleDialog;
import com.lorvidor.elvetor.uikit.util.DisplayUtil;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;

import io.reactivex.disposables.Disposable;

import java.lang.reflect.Field;
import java.util.List;

@SuppressWarnings("unchecked")
public abstract class BaseFragment<T extends BasePresenter> extends Fragment implements View.OnAttachStateChangeListener,VisibilityChangedListener{
    /**
     * Argument flag; every padding helper does nothing unless it is true.
     */
    public static final String INDEX_PADDING_KEY="index_padding";
    protected T mPresenter;
    private PresenterManager mPresenterManager;

    private DisposableBag mDisposableManager;
    /**
     * Single slot: the child that attached last replaces any earlier one.
     */
    private VisibilityChangedListener mListener;
    private BaseFragment mParentFragment;
    private boolean mParentActivityVisible = false;
    private boolean mVisible = false;
    /**
     * Defaults to true, so a fragment whose hint is never set counts as visible to the user.
     */
    private boolean isVisibleToUser = true;
    protected boolean isPaddingInit;
    protected boolean isViewInitiated;
    protected SimpleDialog loadingDialog;
    protected View rootView;
    private int bottomPadding;
    private int topPadding;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attach and detach of this view feed checkVisibility; onViewDetachedFromWindow removes
        // the listener again.
        view.addOnAttachStateChangeListener(this);
    }

    /**
     * check whether the fragment is still added to its activity
     *
     * @return true if the fragment is added and not detached
     */
    public boolean isAvailable() {
        return isAdded() && !isDetached();
    }

    @Override
    public void onFragmentVisibilityChanged(boolean visible) {
        checkVisibility(visible);
    }

    protected void onActivityVisibilityChanged(boolean visible) {
        mParentActivityVisible = visible;
        // Records the activity state first, because checkVisibility reads mParentActivityVisible
        // when this fragment has no BaseFragment parent.
        checkVisibility(mParentActivityVisible);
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
        // Unregisters only if this fragment is still the parent's listener, so a sibling that
        // attached later keeps the slot.
        if (mParentFragment != null && mParentFragment.mListener == this) {
            mParentFragment.setOnVisibilityChangedListener(null);
        }
        super.onDetach();
        checkVisibility(false);
        mParentFragment = null;
        // Clears Fragment's private mFragmentManager field on this instance by reflection; lookup
        // or access failures are only printed.
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Fragment parent = getParentFragment();
        // Only BaseFragment parents cascade visibility; for any other parent mParentFragment stays
        // null and the activity state is used instead.
        if (parent instanceof BaseFragment) {
            mParentFragment = (BaseFragment) parent;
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
        if(isVisibleToUser){
            isCanLoadData();
        }
    }

    /**
     * The argument only gates entry: when it equals mVisible nothing runs. Otherwise the flag is
     * rebuilt as parent flag (or activity state) AND isVisible() AND the hint. Example: mVisible
     * is false and onResume passes true; added, shown and hint true gives true, so the child
     * listener is notified.
     */
    private void checkVisibility(boolean parentVisible) {
        if (parentVisible == mVisible) {
            return;
        }

        boolean visible = (mParentFragment == null) ? mParentActivityVisible : mParentFragment.isRefreshable();
        boolean selfVisible = super.isVisible();
        selfVisible = selfVisible && isVisibleToUser;
        boolean result = visible && selfVisible;
        if (result != mVisible) {
            mVisible = result;
            pageObserver(mVisible);
        }
    }

    /**
     * Overrides must call super, or child fragments stop receiving visibility changes.
     */
    protected void pageObserver(boolean isVisble) {
        if (mListener != null) {
            mListener.onFragmentVisibilityChanged(isVisble);
        }
    }

    public void setOnVisibilityChangedListener(VisibilityChangedListener listener) {
        this.mListener = listener;
    }

    public boolean isRefreshable() {
        return mVisible;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // afterCreate runs before the bag and presenters exist, so it must not call addDisposable
        // or use mPresenter.
        super.onCreate(savedInstanceState);
        afterCreate(savedInstanceState);
        mDisposableManager = new DisposableBag();
        mPresenterManager = new PresenterManager();
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenterManager.presenters.add(mPresenter);
        }
        // createPresenter's result comes first in the list, then whatever addPresenter appends;
        // all are bound to getPresenterView(), which is this fragment by default.
        addPresenter(mPresenterManager.presenters);
        mPresenterManager.bindView(getPresenterView());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initData runs only when a view is newly inflated; a kept view is removed from its old
        // parent before being returned again.
        if (rootView == null) {
            rootView = inflater.inflate(getContentViewId(), container, false);
            initData();
        } else {
            final ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Presenters and the bag end with the view, although they are created in onCreate.
        mPresenterManager.destroy();
        mDisposableManager.dispose();
        rootView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        loadingDialog = null;
    }

    public void addDisposable(Disposable disposable) {
        mDisposableManager.add(disposable);
    }

    public View getRootView() {
        return rootView;
    }

    public void addPresenter(List<BasePresenter> presenters) {
    }

    protected void afterCreate(Bundle savedInstanceState) {
    }

    protected T createPresenter() {
        return null;
    }

    public DisposableBag getDisposableManager() {
        return mDisposableManager;
    }

    protected abstract int getContentViewId();

    protected Object getPresenterView() {
        return this;
    }

    public void initData() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewInitiated = true;
        isCanLoadData();
    }

    /**
     * Fires on onActivityCreated and on every later change of the hint to true, so lazyLoadData
     * can run more than once and must tolerate repeats.
     */
    private void isCanLoadData() {
        if (isViewInitiated && isVisibleToUser) {
            lazyLoadData();
        }
    }

    protected void lazyLoadData() {}

    public void showLoadingDialog() {
        showLoadingDialog(true);
    }

    public void showLoadingDialog(boolean cancelable) {
        if (loadingDialog != null || getActivity() == null) {
            return;
        }

        // The onDismiss callback is what clears the field, so user cancellation also allows a
        // later show.
        loadingDialog = LoadingDialogFactory.createBuilder(getChildFragmentManager())
                .cancelable(cancelable)
                .onDismiss(() -> loadingDialog = null).build();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog == null || getActivity() == null) {
            return;
        }

        // Exceptions from dismissing are swallowed; the field stays set until the onDismiss
        // callback or onDestroy clears it.
        try {
            if (loadingDialog != null) {
                loadingDialog.dismissAllowingStateLoss();
            }
        } catch (Exception e) {}
    }

    public T getPresenter() {
        return mPresenter;
    }

    /**
     * Unchecked cast: the parent's presenter is returned as T without checking its type.
     */
    public T getParentPresenter() {
        Fragment parent = getParentFragment();
        if (parent instanceof BaseFragment) {
            return (T) ((BaseFragment) parent).getPresenter();
        }
        return null;
    }

    public void showToast(String text) {
        if (getActivity() == null) {
            ToastUtil.show(text);
        } else {
            ToastUtil.show(getActivity(), text);
        }
    }

    public void showLongToast(String text) {
        if (getActivity() == null) {
            ToastUtil.show(text, ToastUtil.DURATION_LONG);
        } else {
            ToastUtil.show(getActivity(), text, ToastUtil.DURATION_LONG);
        }
    }

    /**
     * Fragment has no key callback of its own, so this runs only when a host forwards keys. Back
     * goes to close, and any other key returns false.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getActivity() == null || getActivity().isFinishing()) {
                return false;
            }
            return close();
        }
        return false;
    }

    protected boolean close() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return false;
        }
        // Removes this fragment through the activity's manager and allows state loss.
        getActivity().getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        return true;
    }

    public void initSetPadding(){
        if (!isPaddingInit) {
            setIndexPadding();
        }
    }

    public void setIndexPadding() {
        // Marked done even when padding is off or there is no view, so initSetPadding will not try
        // again later.
        isPaddingInit = true;
        if (!isIndexPadding() || rootView == null) {
            return;
        }
        initIndexPadding();
        rootView.setPadding(0, topPadding, 0, bottomPadding);
    }

    public void removeIndexPadding() {
        isPaddingInit = true;
        if (!isIndexPadding() || rootView == null) {
            return;
        }
        rootView.setPadding(0, 0, 0, bottomPadding);
    }

    public void slideIndexPadding(float slideOffset) {
        if (!isIndexPadding() || rootView == null) {
            return;
        }
        // Top padding scales with the offset while the bottom stays full. For example, topPadding
        // 216 with offset 0.5 gives 108, and both stay 0 until setIndexPadding has computed them.
        rootView.setPadding(0, (int) (topPadding * slideOffset), 0, bottomPadding);
    }

    private boolean isIndexPadding() {
        return getArguments() != null && getArguments().getBoolean(INDEX_PADDING_KEY, false);
    }

    private void initIndexPadding() {
        // Computed once, since a non-zero bottom padding means the values are set. Top is status
        // bar plus bottom bar, for example 72 + 144 = 216 px.
        if (!(bottomPadding == 0) || getActivity() == null) {
            return;
        }

        bottomPadding = (int) getActivity().getResources().getDimension(R.dimen.bottom_bar_height);
        topPadding = DisplayUtil.getStatusBarHeight(getActivity()) + bottomPadding;
    }
}
