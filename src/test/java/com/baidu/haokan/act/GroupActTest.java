/*
 * Hosts a GroupAct in an ActContainer attached to a plain Robolectric activity and drives a
 * recording child act through it. startGroup brings the container to RESUMED before each test, so
 * every child joins a running group. The tests then add, hide, show and remove the child in the
 * group's single box. They check its state, where its view is parented, the tag lookup and the
 * exact order of the callbacks it logged. The last test takes the container itself down through
 * pause, stop and destroy.
 */
package com.baidu.haokan.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The child acts of a group follow the group's life through ActGroupManager: added while the
 * group runs they come up to RESUMED inside their container, hidden they stop with their view
 * gone, removed they are destroyed once and leave the container, and the group's pause reaches
 * them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GroupActTest {
    /**
     * Id set on the inner FrameLayout in Group's view; tests pass it to addAct and getContainer to
     * name that box.
     */
    private static final int CONTAINER = 0x7f0a0001;

    private Activity activity;
    private Group group;
    private ActContainer<Act> container;

    /**
     * Builds a root FrameLayout holding one box with id CONTAINER, so the group offers exactly one
     * container for children.
     */
    static class Group extends GroupAct {
        @Override
        public ViewGroup onCreateGroupView(LayoutInflater inflater, ViewGroup parent, Bundle saved) {
            FrameLayout root = new FrameLayout(inflater.getContext());
            FrameLayout box = new FrameLayout(inflater.getContext());
            box.setId(CONTAINER);
            root.addView(box);
            return root;
        }
    }

    /**
     * Logs each overridden callback in call order, so a test can compare the whole sequence as one
     * list string.
     */
    static class Child extends Act {
        final List<String> events = new ArrayList<>();

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle saved) {
            events.add("view");
            return new View(inflater.getContext());
        }

        @Override
        public void onResume() {
            events.add("resume");
        }

        @Override
        public void onPause() {
            events.add("pause");
        }

        @Override
        public void onStop() {
            events.add("stop");
        }

        @Override
        public void onDestroy() {
            events.add("destroy");
        }

        @Override
        public void onDestroyed() {
            super.onDestroyed();
            events.add("destroyed");
        }
    }

    /**
     * The steps follow an activity's own start: create against the activity, set the content view,
     * start, resume. The final assert ensures each test adds its child to a RESUMED group.
     */
    @Before
    public void startGroup() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        group = new Group();
        container = new ActContainer<Act>(group);
        container.onActivityCreated(activity, null);
        activity.setContentView(container.getContentView());
        container.onStarted();
        container.onResumed();
        assertEquals(State.RESUMED, group.getState());
    }

    @Test
    public void addedChildComesUpInItsContainerAndIsFoundByTag() {
        Child child = new Child();
        group.addAct(CONTAINER, child, "tab");

        // On a resumed group, addAct brings the child straight to RESUMED within the call; only
        // view and resume are logged, because Child records no start event.
        assertEquals(State.RESUMED, child.getState());
        assertSame(group.getContainer(CONTAINER), child.getContentView().getParent());
        assertSame(child, group.findActByTag("tab"));
        assertSame(activity, child.getActivity());
        assertEquals("[view, resume]", child.events.toString());
    }

    @Test
    public void hiddenChildStopsWithItsViewGoneAndShownAgainResumes() {
        Child child = new Child();
        group.addAct(CONTAINER, child, "tab");

        group.hideAct(child);
        // Hiding drops the child to VIEW_CREATED instead of tearing it down, and its view is only
        // set GONE, so showAct can bring it back to RESUMED and VISIBLE.
        assertEquals(State.VIEW_CREATED, child.getState());
        assertEquals(View.GONE, child.getContentView().getVisibility());

        group.showAct(child);
        assertEquals(State.RESUMED, child.getState());
        assertEquals(View.VISIBLE, child.getContentView().getVisibility());
    }

    @Test
    public void removedChildIsDestroyedOnceAndLeavesTheContainer() {
        Child child = new Child();
        group.addAct(CONTAINER, child, "tab");
        View view = child.getContentView();

        group.removeAct(child);

        // One removeAct call runs the whole teardown: pause, stop, destroy and destroyed follow
        // view and resume, the state goes back to NONE, and the tag no longer resolves.
        assertEquals(State.NONE, child.getState());
        assertNull(view.getParent());
        assertNull(group.findActByTag("tab"));
        assertEquals("[view, resume, pause, stop, destroy, destroyed]", child.events.toString());
    }

    @Test
    public void pausingTheActivityPausesTheVisibleChildrenAndDestroyEndsThem() {
        Child child = new Child();
        group.addAct(CONTAINER, child, "tab");

        // The container's pause reaches the child through the group and leaves it at STARTED, one
        // step below RESUMED.
        container.onPaused();
        assertEquals(State.STARTED, child.getState());
        assertTrue(child.events.contains("pause"));

        container.onStopped();
        container.onDestroyed();
        assertEquals(State.NONE, group.getState());
        // destroy and destroyed are counted, not just looked for, so a child torn down both by the
        // group and by the container would fail here.
        assertEquals(1, count(child.events, "destroy"));
        assertEquals(1, count(child.events, "destroyed"));
    }

    /**
     * Returns how many entries equal s, or 0 for an empty list.
     */
    private static int count(List<String> list, String s) {
        int n = 0;
        for (String x : list) {
            if (x.equals(s)) {
                n++;
            }
        }
        return n;
    }
}
