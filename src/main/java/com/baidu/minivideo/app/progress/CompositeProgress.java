/*
 * Combines several child ProgressTasks into one task whose progress is the equal-weight average of
 * its children. Attaching the composite attaches it as the receiver of every child. Child
 * callbacks update a cached progress array and are passed upward with the composite as source.
 * Failures are the exception: they pass up the failing child. Completion is reported upward only
 * once every child is completed.
 */
package com.baidu.minivideo.app.progress;

public class CompositeProgress extends ProgressTask implements ProgressReceiver {
    public ProgressTask[] children;
    /**
     * Last known progress per child, at the same indexes as children. It is seeded from
     * getProgress at construction and updated by sub-progress and completion callbacks.
     */
    public float[] childProgresses;
    public float weight;

    public CompositeProgress(ProgressTask... children) {
        this(null, children);
    }

    public CompositeProgress(String statisticLabel, ProgressTask... children) {
        super();
        setDurationLogKey(statisticLabel);
        this.children = children;
        childProgresses = new float[this.children.length];
        for (int i = 0; i < this.children.length; i++) {
            childProgresses[i] = this.children[i].getProgress();
        }
        // Each child counts equally, so four children give a weight of 0.25.
        this.weight = 1.0f / this.children.length;
    }

    @Override
    public void onAttach() {
        for (ProgressTask child : children) {
            child.attach(this);
        }
    }

    @Override
    public void onDetach() {
        for (ProgressTask child : children) {
            child.detach();
        }
    }

    @Override
    public float getProgress() {
        float result = 0;
        for (ProgressTask child : children) {
            result += child.getProgress() * weight;
        }
        return result;
    }

    @Override
    public boolean isCompleted() {
        for (ProgressTask child : children) {
            if (!child.isCompleted()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onProgressChanged(ProgressTask child, float progress) {
        if (getProgressReceiver() == null) {
            return;
        }

        // Uses the reported value for the calling child but cached values for the others, and does
        // not store the new value. For example, with two children cached at 0.2 and 0.6 and the
        // first reporting 0.8, the result is 0.8*0.5 + 0.6*0.5 = 0.7.
        float newProgress = 0;
        for (int i = 0; i < children.length; i++) {
            if (child == children[i]) {
                newProgress += progress * weight;
            } else {
                newProgress += childProgresses[i] * weight;
            }
        }
        getProgressReceiver().onProgressChanged(this, newProgress);
    }

    @Override
    public void onSubProgressChanged(ProgressTask child, float progress) {
        if (getProgressReceiver() == null) {
            return;
        }

        // Caches the value before recomputing, so later progress and completion reports include
        // it.
        for (int i = 0; i < children.length; i++) {
            if (child == children[i]) {
                childProgresses[i] = progress;
            }
        }

        getProgressReceiver().onSubProgressChanged(this, computeProgress());
    }

    @Override
    public void onComplete(ProgressTask child) {
        // Runs the duration logging in ProgressTask even when no receiver is attached.
        super.onComplete(child);

        if (getProgressReceiver() == null) {
            return;
        }

        for (int i = 0; i < children.length; i++) {
            if (child == children[i]) {
                childProgresses[i] = 1.0f;
                // Completion is passed up only when every other child reports isCompleted.
                // Otherwise the receiver gets the new average, which for one of two children done
                // is at least 0.5.
                if (allOthersCompleted(i)) {
                    getProgressReceiver().onComplete(this);
                } else {
                    getProgressReceiver().onSubProgressChanged(this, computeProgress());
                }
            }
        }
    }

    @Override
    public void onFail(ProgressTask child) {
        super.onFail(child);

        if (getProgressReceiver() == null) {
            return;
        }

        // The failing child, not this composite, is passed upward, so the receiver sees the
        // original cause.
        getProgressReceiver().onFail(child);
    }

    private float computeProgress() {
        float result = 0;
        for (float progress : childProgresses) {
            result += progress * weight;
        }
        return result;
    }

    private boolean allOthersCompleted(int index) {
        for (int i = 0; i < children.length; i++) {
            if (i != index) {
                if (!children[i].isCompleted()) {
                    return false;
                }
            }
        }
        return true;
    }
}
