package com.baidu.haokan.act;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the acts of an ActContainer (the root act and the acts pushed over it) with the
 * activity's own life: attach creates an act and makes its view for the root view, and the
 * activity's start, resume, pause, stop and destroy reach every attached act.
 */
public class LifecycleManager<T extends Act> {
    private final List<Act> acts = new ArrayList<>();

    public void attach(Activity activity, Act act, ViewGroup root, Bundle savedInstanceState) {
        if (act == null) {
            return;
        }
        if (act.getActivity() == null) {
            act.setActivity(activity);
        }
        if (act.getRootView() == null) {
            act.setRootView(root);
        }
        if (!acts.contains(act)) {
            acts.add(act);
        }
        act.dispatchCreate(savedInstanceState);
        act.afterCreate(savedInstanceState);
        if (act.getState() == State.ACTIVITY_CREATED) {
            act.onCreate(savedInstanceState);
            act.createContentView(savedInstanceState, root);
        }
    }

    public void onStart() {
        for (Act act : snapshot()) {
            act.dispatchStart();
        }
    }

    public void onResume() {
        for (Act act : snapshot()) {
            act.dispatchResume();
        }
    }

    public void onPause() {
        for (Act act : snapshot()) {
            act.dispatchPause();
        }
    }

    public void onStop() {
        for (Act act : snapshot()) {
            act.dispatchStop();
        }
    }

    public void onDestroyed() {
        List<Act> list = snapshot();
        for (int i = list.size() - 1; i >= 0; i--) {
            list.get(i).onDestroyed();
        }
        acts.clear();
    }

    private List<Act> snapshot() {
        return new ArrayList<>(acts);
    }
}
