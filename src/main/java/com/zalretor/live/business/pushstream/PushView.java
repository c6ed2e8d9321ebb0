package com.zalretor.live.business.pushstream;

/**
 * The anchor's pushing page as its presenter sees it (PushStreamPresenter.attachView); pages are
 * joined into one through LivePresenter.zipView. The presenter hands its results back to the page
 * through Observables, so no call goes through this view yet.
 */
public interface PushView {
}
