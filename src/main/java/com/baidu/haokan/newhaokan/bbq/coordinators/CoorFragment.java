/*
 * A fragment base that creates its coordinator in onCreate, inflates the layout from getLayoutId,
 * attaches the coordinator once rootView is set, and detaches it in onDestroy. Because the
 * coordinator is created before onCreateView, the two abstract methods must be usable at those
 * points.
 */
package com.baidu.haokan.newhaokan.bbq.coordinators;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class CoorFragment<T extends FragmentCoordinator> extends Fragment {

    public T coordinator;
    public View rootView;

    public CoorFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        coordinator = createCoordinator();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated against the container without attaching, so the root layout params from the
        // layout file are applied.
        rootView = inflater.inflate(getLayoutId(), container, false);
        // Runs after rootView is assigned, so attach can read the inflated views.
        coordinator.attach(this);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Detach happens before the superclass teardown.
        coordinator.detach();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public abstract int getLayoutId();

    public abstract T createCoordinator();
}
