/*
 * Base page for UplineActivity: the first view creation makes the presenter once and attaches it,
 * then runs the setup hooks in a fixed order; onDestroyView dismisses the dialog and detaches the
 * presenter again. The presenter is held as a LoaderPresenterProvider, and each accessor returns
 * it only when it is of the asked type, else null. Shown and hidden come from resume, pause and
 * hidden changes, and each fans out to every show or hide hook. The inner Loader shares the page's
 * requestCode and sends its requests through the presenter.
 */
package com.tormelix.upline.source;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tormelix.middlesource.loaderline.product.BasePresenter;
import com.tormelix.middlesource.loaderline.product.LoaderPresenter;
import com.tormelix.middlesource.loaderline.product.LoaderPresenterProvider;
import com.tormelix.middlesource.loaderline.product.LoaderProduct;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * A page of an UplineActivity: inflates getLayoutId(), makes its presenter (createPresenter()),
 * then runs initView(s), initData and loadData; the loader asks the presenter for the data of a
 * request code. onShow/onHide (and their other names) follow the page being shown or hidden.
 */
public class UplineFragment extends Fragment implements ISupportFragment, View.OnClickListener {
    /**
     * Set in onCreateView; null until then, which showContent checks for.
     */
    protected View rootView;
    /**
     * Written by Loader.setLoaderId, so it equals the loader id unless a subclass writes it
     * directly.
     */
    protected int requestCode;
    /**
     * Made only when null, so a page whose view is rebuilt keeps the same presenter and attaches
     * it again.
     */
    private LoaderPresenterProvider presenter;
    private final Loader loader = new Loader();
    /**
     * Made lazily by getDialogHelper and dismissed in onDestroyView.
     */
    private DialogHelper dialogHelper;

    /** The page's loader: loads a request code through the page's presenter. */
    public class Loader {
        private int loaderId;
        private int pageCode;

        public void setLoaderId(int loaderId) {
            this.loaderId = loaderId;
            // Keeps the page's requestCode equal to the loader id.
            requestCode = loaderId;
        }

        public int getLoaderId() {
            return loaderId;
        }

        public void setPageCode(int pageCode) {
            this.pageCode = pageCode;
        }

        public int getPageCode() {
            return pageCode;
        }

        public void load(int code) {
            // With the default createPresenter (null), or any presenter that is not a
            // LoaderPresenter, the request is silently dropped.
            LoaderPresenter p = getLoaderPresenter();
            if (p != null) {
                p.requestData(code);
            }
        }
    }

    public int getLayoutId() {
        // Subclasses may override either method; both default to 0, which is not a real layout, so
        // one must be overridden before the view is inflated.
        return getLayoutResId();
    }

    public int getLayoutResId() {
        return 0;
    }

    public LoaderPresenterProvider createPresenter() {
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (presenter == null) {
            presenter = createPresenter();
        }
        if (presenter instanceof BasePresenter) {
            ((BasePresenter) presenter).attachView(this);
        }
        // Codes and loader are set before any view hook, and views are built before initData,
        // loadPreview and loadData, so loading can rely on both.
        initPageCode();
        initLoaderId();
        initLoader();
        onInitView(savedInstanceState);
        initView(savedInstanceState);
        initViews(savedInstanceState);
        initData();
        loadPreview();
        loadData();
    }

    public void initPageCode() {
    }

    public void initLoaderId() {
    }

    public void initLoader() {
    }

    public void onInitView(@Nullable Bundle savedInstanceState) {
    }

    public void initView(@Nullable Bundle savedInstanceState) {
    }

    public void initViews(@Nullable Bundle savedInstanceState) {
    }

    public void initData() {
    }

    public void loadPreview() {
    }

    public void loadData() {
    }

    public void requestData() {
        // requestData and refreshData both just run loadData again.
        loadData();
    }

    public void refreshData() {
        loadData();
    }

    public void onRequest() {
    }

    public void showContent() {
        if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden page gets its show hooks from onHiddenChanged instead.
        if (!isHidden()) {
            dispatchShown(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume, so each show dispatch is matched by one hide dispatch.
        if (!isHidden()) {
            dispatchShown(false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // If the page is shown while paused, nothing fires here; onResume fires the show hooks
        // later.
        if (isResumed()) {
            dispatchShown(!hidden);
        }
    }

    /**
     * Calls every alias in a fixed order, so a subclass overriding several of them gets each one
     * called.
     */
    private void dispatchShown(boolean shown) {
        if (shown) {
            onShow();
            onShowView();
            onPageShow();
            onVisible();
            onSupportVisible();
        } else {
            onHide();
            onHideView();
            onPageHide();
            onHidden();
            onInvisible();
            onSupportInvisible();
        }
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void onShowView() {
    }

    public void onHideView() {
    }

    public void onPageShow() {
    }

    public void onPageHide() {
    }

    public void onHidden() {
    }

    public void onVisible() {
    }

    public void onInvisible() {
    }

    public void onSupportVisible() {
    }

    public void onSupportInvisible() {
    }

    public boolean isShowing() {
        // Does not check isResumed, so a paused page that is not hidden still counts as showing.
        return isAdded() && !isHidden();
    }

    /** Back key: true when the page used it. */
    public boolean onBackPressed() {
        return false;
    }

    public boolean onBackPressedSupport() {
        // UplineActivity.b calls this; returning true keeps the activity from finishing.
        return onBackPressed();
    }

    @Override
    public void onClick(View v) {
    }

    public void onErrorClick(View v) {
        // Error and reload clicks both retry by running loadData again.
        loadData();
    }

    public void onReloadClick(View v) {
        loadData();
    }

    public void onDialogClick(View v) {
    }

    public void onDialogButtonClick(View v) {
    }

    public void onTitleClick(View v) {
    }

    public void onMessageSingleClick(View v) {
    }

    public void onMessageDoneClick(View v) {
    }

    public void onLoginSuccess() {
    }

    public void onLoginBindSkip() {
    }

    public BasePresenter getPresenter() {
        return presenter instanceof BasePresenter ? (BasePresenter) presenter : null;
    }

    public LoaderPresenter getLoaderPresenter() {
        return presenter instanceof LoaderPresenter ? (LoaderPresenter) presenter : null;
    }

    public LoaderPresenter getDataProvider() {
        return getLoaderPresenter();
    }

    public LoaderProduct getProduct() {
        return presenter instanceof LoaderProduct ? (LoaderProduct) presenter : null;
    }

    /** Makes the page ready after its data setup (pages call it from initData/loadData). */
    public void prepare() {
    }

    /** The page's confirm dialog; null once the page has left its activity. */
    public DialogHelper getDialogHelper() {
        // Callers must handle null once the page is detached.
        if (getActivity() == null) {
            return null;
        }
        if (dialogHelper == null) {
            // Made once and reused until the page is destroyed.
            dialogHelper = new DialogHelper(this);
        }
        return dialogHelper;
    }

    public Loader getLoader() {
        return loader;
    }

    public Loader getLoaderLine() {
        return loader;
    }

    public Loader getLoaderHelper() {
        return loader;
    }

    public Activity getAttachedActivity() {
        return getActivity();
    }

    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public void onDestroyView() {
        // The dialog is dismissed before the view goes away.
        if (dialogHelper != null) {
            dialogHelper.dismiss();
        }
        // Pairs with attachView in onViewCreated.
        if (presenter instanceof BasePresenter) {
            ((BasePresenter) presenter).detachView();
        }
        super.onDestroyView();
    }
}
