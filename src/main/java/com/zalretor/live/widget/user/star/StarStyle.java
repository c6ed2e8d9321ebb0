package com.zalretor.live.widget.user.star;

/**
 * The look that StarView.bind(...) takes for one place: drawable and colour resource ids, where 0
 * keeps the view's own.
 */
public interface StarStyle {
    int backgroundSource();

    int unStartTextColor();

    int startedTextColor();

    int defaultSelfBackgroundSource();

    int defaultSelfTextColor();
}
