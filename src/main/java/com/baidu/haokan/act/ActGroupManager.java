/*
 * Manages child acts inside a GroupAct. It keeps one registry record per act, holding the
 * container view id, tag, hidden flag and saved bundle, and drives each act through its lifecycle
 * states. The public add, remove, hide and show methods build an operation that either runs at
 * once or, while deferring is set, is queued in pendingOps. Every operation follows the same
 * sequence in ActOperation.execute: cancel any pending signal, register the act if it is new, set
 * the hidden flag, then call the recursive transition, which moves the act one state per call. The
 * act stays tracked during that walk, which blocks a second operation on it until the target is
 * reached.
 */
package com.baidu.haokan.act;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Pair;

import com.baidu.haokan.act.util.ViewUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ActGroupManager {
    /**
     * Passed as the completion callback when an operation is dispatched directly, so execute
     * always has a non-null callback to run at its end.
     */
    public static final Runnable emptyRunnable = new Runnable() {
        @Override
        public void run() {
        }
    };
    /**
     * Shared by all managers and keyed by act. execute cancels any signal found for its act and
     * requires the signal's cancel listener to remove the entry, throwing ActInternalException
     * otherwise.
     */
    public static final HashMap<Act, CancellationSignal> cancelSignals = new HashMap<>();
    public GroupRegistry records;
    public GroupAct groupAct;
    public Handler mHandler;
    /**
     * Acts currently inside a transition. An act is added right before transition and removed by
     * the callback that transition runs once the target state is reached. The String half is
     * always null as added here.
     */
    public Set<Pair<Act, String>> trackedActs;
    /**
     * While true, add, remove, hide and show queue their operations in pendingOps instead of
     * running them. In this mode remove, hide and show also skip the check that the act is
     * registered.
     */
    public boolean deferring;
    public List<AbstractOperation> pendingOps;

    public ActGroupManager(GroupAct groupAct) {
        records = new GroupRegistry();
        mHandler = new Handler(Looper.getMainLooper());
        trackedActs = new HashSet<>();
        deferring = false;
        pendingOps = new ArrayList<>();
        this.groupAct = groupAct;
    }

    /**
     * Returns the lower of two states by value, and b on a tie. It caps an act's target at the
     * group's own state: minState(RESUMED, STARTED) gives STARTED, so a child never runs ahead of
     * its group.
     */
    public static State minState(State a, State b) {
        if (a.value < b.value) {
            return a;
        } else {
            return b;
        }
    }

    /**
     * Skips setVisibility when the view already has the requested value. The act must already have
     * a content view, since getContentView() is dereferenced directly.
     */
    public static void setContentVisibility(Act act, int visibility) {
        View contentView = act.getContentView();
        if (contentView.getVisibility() != visibility) {
            contentView.setVisibility(visibility);
        }
    }

    // Moves the act one lifecycle step at a time until it reaches the target state.
    public static void transition(GroupAct groupAct, Act act, State state, boolean removeContent,
                           Runnable cancelCallback) {
        // Each recursive call below relies on the dispatch calls having moved act.getState() one
        // step. The recursion ends when the state equals the target, and that is the only point in
        // this method where cancelCallback runs.
        State actState = act.getState();
        if (actState == state) {
            if (cancelCallback != null) {
                cancelCallback.run();
            }
            return;
        }
        // Upward path: states compare by value, and each case does the work that leaves that state
        // and then recurses.
        if (actState.value < state.value) {
            switch (actState) {
                case NONE:
                    // Host and parent are set before creation so the act's create callbacks can
                    // reach them. The registry record must already exist, since its saved bundle
                    // is read here.
                    act.setHost(groupAct.getHost());
                    act.setParent(groupAct);
                    ActGroupManager records1 = groupAct.getActGroupManager();
                    GroupRecord record = records1.getRecord(act);
                    Bundle savedInstanceState = record.bundle;
                    act.dispatchCreate(savedInstanceState);
                    act.afterCreate(savedInstanceState);
                    transition(groupAct, act, state, removeContent, cancelCallback);
                    break;
                case ACTIVITY_CREATED:
                    records1 = groupAct.getActGroupManager();
                    record = records1.getRecord(act);
                    savedInstanceState = record.bundle;
                    // The view id stored when the record was created picks the container from the
                    // GroupAct.
                    int viewId = groupAct.getActGroupManager().getViewId(act);
                    ViewGroup container = groupAct.getContainer(viewId);
                    act.onCreate(savedInstanceState);
                    act.createContentView(savedInstanceState, container);
                    // The saved bundle is consumed once the view exists, so any later creation
                    // starts without it.
                    record.bundle = null;
                    container.addView(act.getContentView());
                    // A record marked hidden, for example by a hide that ran before the view
                    // existed, gets its new view set to GONE right after the view is attached.
                    if (record.isHidden()) {
                        setContentVisibility(act, View.GONE);
                    }
                    transition(groupAct, act, state, removeContent, cancelCallback);
                    break;
                case VIEW_CREATED:
                    act.dispatchStart();
                    transition(groupAct, act, state, removeContent, cancelCallback);
                    break;
                case STARTED:
                    act.dispatchResume();
                    transition(groupAct, act, state, removeContent, cancelCallback);
                    break;
                case RESUMED:
                default:
                    break;
            }
        } else {
            // Downward path: RESUMED pauses and STARTED stops, each recursing; ACTIVITY_CREATED
            // and VIEW_CREATED fall through to the teardown below. Going from VIEW_CREATED to
            // ACTIVITY_CREATED is rejected because no step destroys only the view.
            switch (actState) {
                case ACTIVITY_CREATED:
                    break;
                case VIEW_CREATED:
                    if (state == State.ACTIVITY_CREATED) {
                        throw new IllegalArgumentException("cant switch state VIEW_CREATED to ACTIVITY_CREATED");
                    }
                    break;
                case STARTED:
                    act.dispatchStop();
                    transition(groupAct, act, state, removeContent, cancelCallback);
                    return;
                case RESUMED:
                    act.dispatchPause();
                    transition(groupAct, act, state, removeContent, cancelCallback);
                    return;
                default:
                    return;
            }
            // Teardown destroys the view, then the act, then detaches it. With removeContent the
            // view captured here is also taken out of its container; otherwise it stays attached.
            View contentView = act.getContentView();
            act.dispatchDestroyView();
            if (removeContent) {
                ViewUtils2.removeFromParent(contentView);
            }
            act.dispatchDestroy();
            act.dispatchDetach();
            transition(groupAct, act, state, removeContent, cancelCallback);
        }
    }

    /**
     * Runs an operation at once with the no-op completion callback.
     */
    private void dispatch(AbstractOperation r) {
        r.execute(emptyRunnable);
    }

    /**
     * Guard for the public methods: a tracked act is mid-transition, so calling add, remove, show
     * or hide for it, including from one of its own lifecycle methods, throws
     * IllegalStateException.
     */
    private void checkNotPending(Act act) {
        for (Pair<Act, String> pair : trackedActs) {
            if (pair.first == act) {
                throw new IllegalStateException("Cant add/remove/show/hide " + act.getClass().getSimpleName() + " before it finish previous add/remove/show/hide operation or in its lifecycle method");
            }
        }
    }

    /**
     * Internal counterpart of checkNotPending. Tracking an act twice signals a broken invariant
     * and throws ActInternalException.
     */
    private void track(Act act) {
        for (Pair<Act, String> pair : trackedActs) {
            if (pair.first == act) {
                throw new ActInternalException("Target act is already tracked");
            }
        }
        trackedActs.add(Pair.create(act, null));
    }

    /**
     * Removes the act's entry by identity; a missing entry is an internal error.
     */
    private void untrack(Act act) {
        Pair<Act, String> found = null;
        for (Pair<Act, String> pair : trackedActs) {
            if (pair.first == act) {
                found = pair;
                break;
            }
        }
        if (found == null) {
            throw new ActInternalException("Target act is not tracked");
        }
        String tag = found.second;
        trackedActs.remove(found);
    }

    /**
     * Add does no registry check. Registration happens in execute, which requires the act to be at
     * NONE and the tag to be non-null.
     */
    public void add(int viewId, Act act, String tag) {
        checkNotPending(act);
        AddOperation operation = new AddOperation(viewId, act, tag);
        if (deferring) {
            pendingOps.add(operation);
        } else {
            dispatch(operation);
        }
    }

    /**
     * Outside deferred mode the act must already be registered; when deferring, the operation is
     * queued without this check.
     */
    public void remove(Act act) {
        checkNotPending(act);
        if (!deferring) {
            GroupRecord findByAct = records.findByAct(act);
            if (findByAct == null) {
                throw new IllegalStateException("Target act is not find");
            }
        }
        RemoveOperation operation = new RemoveOperation(act);
        if (deferring) {
            pendingOps.add(operation);
        } else {
            dispatch(operation);
        }
    }

    public void hide(Act act) {
        checkNotPending(act);
        if (!deferring) {
            GroupRecord record = records.findByAct(act);
            if (record == null) {
                throw new IllegalStateException("Target act is not find");
            }
        }
        HideOperation operation = new HideOperation(act);
        if (deferring) {
            pendingOps.add(operation);
        } else {
            dispatch(operation);
        }
    }

    public void show(Act act) {
        checkNotPending(act);
        if (!deferring) {
            GroupRecord record = records.findByAct(act);
            if (record == null) {
                throw new IllegalStateException("Target act is not find");
            }
        }
        ShowOperation operation = new ShowOperation(act);
        if (deferring) {
            pendingOps.add(operation);
        } else {
            dispatch(operation);
        }
    }

    /**
     * Moves every registered act, hidden or not, toward the given state without removing content
     * views. Each act is rechecked with isRecorded just before its turn, so an act no longer in
     * the registry at that point is skipped.
     */
    public void moveToState(State state) {
        List<Act> acts = getActs();
        for (int i = 0; i <= acts.size() - 1; i++) {
            Act act = acts.get(i);
            if (isRecorded(act)) {
                track(act);
                transition(groupAct, act, state, false, new Runnable() {
                    @Override
                    public void run() {
                        untrack(act);
                    }
                });
            }
        }
    }

    /**
     * Forwards the configuration to each act that is still registered at its turn.
     */
    public void dispatchConfigurationChanged(Configuration newConfig) {
        List<Act> acts = getActs();
        for (int i = 0; i <= acts.size() - 1; i++) {
            Act act = acts.get(i);
            if (isRecorded(act)) {
                act.onConfigurationChanged(newConfig);
            }
        }
    }

    public void dispatchMultiWindowMode(boolean isInMultiWindowMode) {
        List<Act> acts = getActs();
        for (int i = 0; i <= acts.size() - 1; i++) {
            Act act = acts.get(i);
            if (isRecorded(act)) {
                act.onMultiWindowModeChanged(isInMultiWindowMode);
            }
        }
    }

    /**
     * Same as moveToState, but only for records not marked hidden, so hidden acts stay where hide
     * left them.
     */
    public void moveVisibleToState(State state) {
        List<GroupRecord> groups = getRecordList();
        for (int i = 0; i <= groups.size() - 1; i++) {
            GroupRecord group = groups.get(i);
            if (!group.hidden) {
                Act act = group.act;
                if (isRecorded(act)) {
                    track(act);
                    transition(groupAct, group.act, state, false, new Runnable() {
                        @Override
                        public void run() {
                            untrack(act);
                        }
                    });
                }
            }
        }
    }

    public GroupRecord getRecord(Act act) {
        return records.findByAct(act);
    }

    public GroupRecord getRecordByTag(String tag) {
        return records.findByTag(tag);
    }

    public GroupRecord getRecordByView(View view) {
        return records.findByView(view);
    }

    /**
     * Throws NullPointerException for an act that has no record; getTag does the same.
     */
    public int getViewId(Act act) {
        GroupRecord groupRecord = records.findByAct(act);
        return groupRecord.viewId;
    }

    public String getTag(Act act) {
        GroupRecord groupRecord = records.findByAct(act);
        return groupRecord.tag;
    }

    public List<Act> getActs() {
        return records.getActs();
    }

    private List<GroupRecord> getRecordList() {
        return records.getGroups();
    }

    /**
     * Compares acts by identity across the registry list.
     */
    private boolean isRecorded(Act act) {
        List<GroupRecord> groups = getRecordList();
        for (int i = 0; i < groups.size(); i++) {
            GroupRecord group = groups.get(i);
            if (group.act == act) {
                return true;
            }
        }
        return false;
    }

    /**
     * Base for operations: it holds the act, its target state, and flags that force the hidden
     * flag off or on and remove the record when done.
     */
    private abstract class AbstractOperation {
        public Act act;
        public State state;
        public boolean forceShow;
        public boolean forceHide;
        public boolean removeWhenDone;

        public AbstractOperation(Act act, State state, boolean forceShow, boolean forceHide, boolean removeWhenDone) {
            this.act = act;
            this.state = state;
            this.forceShow = forceShow;
            this.forceHide = forceHide;
            this.removeWhenDone = removeWhenDone;
        }

        public abstract void execute(Runnable cancelCallback);
    }

    abstract class ActOperation extends AbstractOperation {
        public int viewId;
        public String tag;
        public State targetState;

        /**
         * forceShow and forceHide together are rejected, since both write the same hidden flag.
         */
        public ActOperation(Act act, int viewId, String tag, State state, boolean forceShow, boolean forceHide, boolean removeWhenDone) {
            super(act, state, forceShow, forceHide, removeWhenDone);
            if (forceShow && forceHide) {
                throw new IllegalArgumentException("cant forceShow with forceHide");
            }
            this.viewId = viewId;
            this.tag = tag;
            this.targetState = state;
        }

        public void onAfterTransition(boolean willTransition) {
        }

        public void onBeforeTransition(boolean willTransition) {
        }

        /**
         * Order matters here. The record must exist before transition reads it, and the hidden
         * flag must be set before the view is created so that step can apply GONE.
         */
        @Override
        public final void execute(final Runnable cancelCallback) {
            CancellationSignal cancelSignal = cancelSignals.get(act);
            if (cancelSignal != null) {
                cancelSignal.cancel();
                CancellationSignal removedSignal = cancelSignals.get(act);
                if (removedSignal != null) {
                    throw new ActInternalException("CancellationSignal cancel callback should remove target Act from CancellationSignal map");
                }
            }
            // A new act must still be at NONE. It gets a record with its view id and tag, and the
            // group is told about it before its lifecycle starts.
            if (!isRecorded(act)) {
                if (act.getState() != State.NONE) {
                    throw new ActInternalException("Act state is " + act.getState().name + " but it is not added to record list");
                } else {
                    ViewUtils2.requireNonNull(tag, "tag can't be null");
                    records.addGroup(GroupRecord.create(viewId, act, tag));
                    groupAct.onActAdded(viewId, act);
                }
            }
            if (forceShow) {
                records.findByAct(act).hidden = false;
            }
            if (forceHide) {
                records.findByAct(act).hidden = true;
            }
            // willTransition is true only when the act is not already at the target, which lets
            // the hooks skip work for operations that change nothing.
            boolean willTransition = false;
            if (act.getState() != targetState) {
                willTransition = true;
            }
            onBeforeTransition(willTransition);
            track(act);
            transition(groupAct, act, targetState, removeWhenDone, new Runnable() {
                @Override
                public void run() {
                    untrack(act);
                }
            });
            // The record is dropped only after the act has been walked down to the target.
            if (removeWhenDone) {
                records.removeGroup(records.findByAct(act));
            }
            onAfterTransition(willTransition);
            cancelCallback.run();
        }
    }

    private final class AddOperation extends ActOperation {
        public int viewId;
        public String tag;

        /**
         * The target is RESUMED capped at the group's state, and forceShow clears the hidden flag;
         * in a group at STARTED, for example, the new act stops at STARTED.
         */
        private AddOperation(int viewId, Act act, String tag) {
            super(act, viewId, tag, minState(State.RESUMED, groupAct.getState()), true, false, false);
            this.viewId = viewId;
            this.tag = tag;
        }

        @Override
        public void onAfterTransition(boolean willTransition) {
            super.onAfterTransition(willTransition);
        }
    }

    private final class RemoveOperation extends ActOperation {
        public boolean isAnimating;
        public int savedVisibility;
        public boolean hadParent;
        public View contentView;
        public ViewGroup contentParent;

        /**
         * Target NONE with removeWhenDone: the act is torn down, its view is removed from the
         * container and its record is deleted. The view and its parent are captured here, before
         * any transition runs.
         */
        private RemoveOperation(Act act) {
            super(act, -1, null, State.NONE, false, false, true);
            isAnimating = false;
            savedVisibility = View.VISIBLE;
            hadParent = act.getContentView() != null && act.getContentView().getParent() != null;
            if (hadParent) {
                contentView = act.getContentView();
                contentParent = (ViewGroup) contentView.getParent();
            } else {
                contentView = null;
                contentParent = null;
            }
        }

        @Override
        public void onBeforeTransition(boolean willTransition) {
            super.onBeforeTransition(willTransition);
            if (!willTransition) {
                return;
            }
            if (!hadParent) {
                return;
            }
        }

        @Override
        public void onAfterTransition(boolean willTransition) {
            super.onAfterTransition(willTransition);
            if (!willTransition) {
                return;
            }
            if (!isAnimating) {
                return;
            }
            savedVisibility = contentView.getVisibility();
            contentView.setVisibility(View.VISIBLE);
        }
    }

    private final class HideOperation extends ActOperation {

        /**
         * The target is VIEW_CREATED capped at the group's state, so a hidden act is stopped but
         * keeps its view. From RESUMED, for example, it is paused, then stopped, then set GONE. If
         * the group is only at ACTIVITY_CREATED and the act already has a view, transition throws.
         */
        private HideOperation(Act act) {
            super(act, -1, null, minState(State.VIEW_CREATED, groupAct.getState()), false, true, false);
        }

        @Override
        public void onAfterTransition(boolean willTransition) {
            super.onAfterTransition(willTransition);
            if (act.getContentView() == null) {
                return;
            }
            setContentVisibility(act, View.GONE);
        }
    }

    private final class ShowOperation extends ActOperation {

        /**
         * The target is RESUMED capped at the group's state, and forceShow clears the hidden flag
         * before the transition.
         */
        private ShowOperation(Act act) {
            super(act, -1, null, minState(State.RESUMED, groupAct.getState()), true, false, false);
        }

        @Override
        public void onBeforeTransition(boolean willTransition) {
            super.onBeforeTransition(willTransition);
            if (act.getContentView() == null) {
                return;
            }
            setContentVisibility(act, View.VISIBLE);
        }

        @Override
        public void onAfterTransition(boolean willTransition) {
            super.onAfterTransition(willTransition);
            if (!willTransition) {
                return;
            }
            if (act.getContentView() == null) {
                return;
            }
        }
    }
}
