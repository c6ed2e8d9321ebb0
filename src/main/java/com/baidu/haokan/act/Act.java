package com.baidu.haokan.act;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A page that lives inside an activity without being a Fragment: the home tabs and the detail
 * pages are acts. An act goes through the States in order (created with its activity, its view
 * made, started, resumed) and back; its parent GroupAct (or, for the root act, the
 * LifecycleManager of the ActContainer) drives it with the dispatch methods, which call the
 * on... hooks that pages override. The host is the root act it is shown under.
 */
public abstract class Act {
    private State mState = State.NONE;
    private Activity mActivity;
    private Act mHost;
    private GroupAct mParent;
    private ActContainer mContainer;
    private ViewGroup mRootView;
    private View mContentView;
    private boolean mUserVisibleHint = true;
    private boolean mDestroyed;

    public State getState() {
        return mState;
    }

    public Activity getActivity() {
        if (mActivity == null && mHost != null && mHost != this) {
            return mHost.getActivity();
        }
        return mActivity;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public Resources getResources() {
        Activity a = getActivity();
        return a == null ? null : a.getResources();
    }

    public String getString(int resId) {
        return getActivity().getString(resId);
    }

    public void setHost(Act host) {
        mHost = host;
        if (host != null && host != this && host.getActivity() != null) {
            mActivity = host.getActivity();
        }
    }

    /** Shown under host (a pushed act). */
    public void bindHost(Act host) {
        setHost(host);
    }

    @SuppressWarnings("unchecked")
    public <T extends Act> T getHost() {
        return (T) (mHost != null ? mHost : this);
    }

    public void setParent(GroupAct parent) {
        mParent = parent;
    }

    public GroupAct getParent() {
        return mParent;
    }

    /** The root act is bound to the container that keeps the pushed acts. */
    public void bind(ActContainer container) {
        mContainer = container;
    }

    public ActContainer getActContainer() {
        return mContainer != null ? mContainer : (mHost != null && mHost != this ? mHost.getActContainer() : null);
    }

    /** The view the acts of this host are shown in (the activity's content frame). */
    public ViewGroup getRootView() {
        if (mRootView == null && mHost != null && mHost != this) {
            return mHost.getRootView();
        }
        return mRootView;
    }

    public void setRootView(ViewGroup root) {
        mRootView = root;
    }

    public View getContentView() {
        return mContentView;
    }

    public View findViewById(int id) {
        return mContentView == null ? null : mContentView.findViewById(id);
    }

    public boolean getUserVisibleHint() {
        return mUserVisibleHint;
    }

    /** Whether the user sees this act (the current page of a pager); may be set before it lives. */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        mUserVisibleHint = isVisibleToUser;
    }

    public boolean isResumed() {
        return mState == State.RESUMED;
    }

    public boolean isAdded() {
        return mState.value >= State.ACTIVITY_CREATED.value;
    }

    // ---- dispatch, in life order; each step only from the state before it ----

    public void dispatchCreate(Bundle savedInstanceState) {
        if (mState != State.NONE) {
            return;
        }
        mDestroyed = false;
        mState = State.ACTIVITY_CREATED;
        onActivityCreated(getActivity(), savedInstanceState);
    }

    public void afterCreate(Bundle savedInstanceState) {
    }

    /** Makes the content view for container (not yet added to it). */
    public void createContentView(Bundle savedInstanceState, ViewGroup container) {
        if (mState != State.ACTIVITY_CREATED) {
            return;
        }
        Context context = getActivity();
        mContentView = onCreateView(LayoutInflater.from(context), container, savedInstanceState);
        if (mContentView == null) {
            throw new IllegalStateException(getClass().getSimpleName() + " made no view");
        }
        mState = State.VIEW_CREATED;
        onViewCreated(mContentView, savedInstanceState);
    }

    public void dispatchStart() {
        if (mState != State.VIEW_CREATED) {
            return;
        }
        mState = State.STARTED;
        onStart();
    }

    public void dispatchResume() {
        if (mState != State.STARTED) {
            return;
        }
        mState = State.RESUMED;
        onResume();
    }

    public void dispatchPause() {
        if (mState != State.RESUMED) {
            return;
        }
        mState = State.STARTED;
        onPause();
    }

    public void dispatchStop() {
        if (mState != State.STARTED) {
            return;
        }
        mState = State.VIEW_CREATED;
        onStop();
    }

    public void dispatchDestroyView() {
        if (mState != State.VIEW_CREATED) {
            return;
        }
        mState = State.ACTIVITY_CREATED;
        onDestroyView();
    }

    public void dispatchDestroy() {
        if (mDestroyed || mState == State.NONE) {
            return;
        }
        mDestroyed = true;
        onDestroy();
        onDestroyed();
    }

    public void dispatchDetach() {
        mState = State.NONE;
        mContentView = null;
        onDetach();
    }

    public void dispatchConfigurationChanged(Configuration newConfig) {
        onConfigurationChanged(newConfig);
    }

    public void dispatchMultiWindowModeChanged(boolean isInMultiWindowMode) {
        onMultiWindowModeChanged(isInMultiWindowMode);
    }

    /**
     * The act is gone for good: whatever steps are left are run down (a pushed act that is
     * popped ends here). Overriders call super first.
     */
    public void onDestroyed() {
        if (mDestroyed || mState == State.NONE) {
            return;
        }
        dispatchPause();
        dispatchStop();
        dispatchDestroyView();
        mDestroyed = true;
        onDestroy();
        dispatchDetach();
    }

    // ---- hooks ----

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
    }
}
