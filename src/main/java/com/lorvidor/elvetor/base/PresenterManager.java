/*
 * Passes attach and detach on to every presenter in the list, skipping null entries.
 */
package com.lorvidor.elvetor.base;

import java.util.ArrayList;
import java.util.List;

/** A fragment's presenters: attached to its view together, and together detached. */
public class PresenterManager {
    /**
     * There is no add method, so presenters are put straight into this public list.
     */
    public final List<BasePresenter2> presenters = new ArrayList<>();

    /**
     * The raw BasePresenter2 type lets any object be passed as the view, unchecked.
     */
    @SuppressWarnings("unchecked")
    public void attachView(Object view) {
        for (BasePresenter2 presenter : presenters) {
            if (presenter != null) {
                presenter.attachView(view);
            }
        }
    }

    public void detachView() {
        for (BasePresenter2 presenter : presenters) {
            if (presenter != null) {
                presenter.detachView();
            }
        }
        // Emptied after detaching, so a later attachView reaches no presenter until the list is
        // filled again.
        presenters.clear();
    }
}
