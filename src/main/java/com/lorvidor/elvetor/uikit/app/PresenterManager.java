/*
 * Callers fill the public list. bindView attaches the same view to each non-null presenter.
 * destroy detaches each and empties the list, so a later bindView binds nothing until presenters
 * are added again.
 */
package com.lorvidor.elvetor.uikit.app;

import java.util.ArrayList;
import java.util.List;

/** A screen's presenters: bound to its view together, and together let go. */
public class PresenterManager {
    public final List<BasePresenter> presenters = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public void bindView(Object view) {
        for (BasePresenter presenter : presenters) {
            if (presenter != null) {
                presenter.attachView(view);
            }
        }
    }

    public void destroy() {
        for (BasePresenter presenter : presenters) {
            if (presenter != null) {
                presenter.detachView();
            }
        }
        presenters.clear();
    }
}
