/*
 * Defines the contract between the feed screen and its presenter. The view interface is generic
 * over the presenter type it receives through bindPresenter. The abstract presenter extends the
 * lifecycle base and leaves the catch-all onAny event empty, so only the specific lifecycle
 * callbacks of a subclass do work.
 */
package com.lorvidor.elvetor.ui.main.contract;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.lorvidor.elvetor.network.user.UserInfo;
import com.lorvidor.elvetor.ui.core.BaseLifecyclePresenter;

import java.util.Map;

public interface FourFeedContract {
  interface FourFeedView<T> {

    /**
     * The presenter's constructor calls this with itself, so the view holds its presenter from the
     * moment the presenter exists.
     */
    void bindPresenter(T presenter);

    void setupStatusBar();

    void setupViewPager();

    void initFeedData();

    void initListeners();

    void registerReceivers();

    void showFeedParams(Map<String, Object> params);

    void showUserInfo(UserInfo userInfo);

    void showLoadError();

    void onViewPause();

    void onViewResume();

    String getPageSource();

    void setPageSource(String pageSource);
  }

  abstract class FourFeedPresenter extends BaseLifecyclePresenter {

    @Override
    public void onAny(@NonNull LifecycleOwner owner) {

    }

    public abstract void startLocation();

    public abstract void loadUserInfo();

    public abstract void dispatchFeedParams(Map<String, Object> params);

    public abstract boolean isTipShowing();

    public abstract void preloadFeed();
  }

}
