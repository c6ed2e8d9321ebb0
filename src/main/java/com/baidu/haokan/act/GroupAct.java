package com.baidu.haokan.act;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * An act that holds child acts, each in a view of its own layout (by view id) and known by a
 * tag. The children follow the group's state: started, resumed, paused and so on with it (the
 * hidden ones only as far as made). ActGroupManager keeps the records.
 */
public abstract class GroupAct extends Act {
    private final ActGroupManager mActGroupManager = new ActGroupManager(this);

    public ActGroupManager getActGroupManager() {
        return mActGroupManager;
    }

    /** The same manager, by the name the skin code uses. */
    public ActGroupManager getSkinHelper() {
        return mActGroupManager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateGroupView(inflater, container, savedInstanceState);
    }

    /** The group's layout, which holds the containers of its children. */
    public ViewGroup onCreateGroupView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** The view with the given id in the group's layout (the layout itself for its own id). */
    public ViewGroup getContainer(int viewId) {
        View content = getContentView();
        if (content == null) {
            throw new IllegalStateException("no content view for the children of " + getClass().getSimpleName());
        }
        View v = content.getId() == viewId ? content : content.findViewById(viewId);
        if (!(v instanceof ViewGroup)) {
            throw new IllegalArgumentException("no container with id " + viewId + " in " + getClass().getSimpleName());
        }
        return (ViewGroup) v;
    }

    public void onActAdded(int viewId, Act act) {
    }

    public void addAct(int viewId, Act act, String tag) {
        mActGroupManager.add(viewId, act, tag);
    }

    public void removeAct(Act act) {
        mActGroupManager.remove(act);
    }

    public void hideAct(Act act) {
        mActGroupManager.hide(act);
    }

    public void showAct(Act act) {
        mActGroupManager.show(act);
    }

    /** A pager page that comes back into view. */
    public void attachAct(Act act) {
        mActGroupManager.show(act);
    }

    /** A pager page that leaves the view; it is kept, hidden. */
    public void detachAct(Act act) {
        mActGroupManager.hide(act);
    }

    public Act findActByTag(String tag) {
        GroupRecord record = tag == null ? null : mActGroupManager.getRecordByTag(tag);
        return record == null ? null : record.act;
    }

    public Act findAct(String tag) {
        return findActByTag(tag);
    }

    @Override
    public void dispatchStart() {
        super.dispatchStart();
        mActGroupManager.moveVisibleToState(State.STARTED);
    }

    @Override
    public void dispatchResume() {
        super.dispatchResume();
        mActGroupManager.moveVisibleToState(State.RESUMED);
    }

    @Override
    public void dispatchPause() {
        mActGroupManager.moveVisibleToState(State.STARTED);
        super.dispatchPause();
    }

    @Override
    public void dispatchStop() {
        mActGroupManager.moveVisibleToState(State.VIEW_CREATED);
        super.dispatchStop();
    }

    @Override
    public void dispatchDestroyView() {
        mActGroupManager.moveToState(State.NONE);
        super.dispatchDestroyView();
    }

    @Override
    public void dispatchConfigurationChanged(Configuration newConfig) {
        super.dispatchConfigurationChanged(newConfig);
        mActGroupManager.dispatchConfigurationChanged(newConfig);
    }

    @Override
    public void dispatchMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.dispatchMultiWindowModeChanged(isInMultiWindowMode);
        mActGroupManager.dispatchMultiWindowMode(isInMultiWindowMode);
    }
}
