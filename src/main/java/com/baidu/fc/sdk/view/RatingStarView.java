package com.baidu.fc.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * Five small stars showing an app's score out of 5.
 */
public class RatingStarView extends RatingBar {

    public RatingStarView(Context context) {
        this(context, null);
    }

    public RatingStarView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.ratingBarStyleSmall);
        setNumStars(5);
        setStepSize(0.1f);
        setIsIndicator(true);
    }

    /**
     * Scores outside 0..5 are clamped.
     */
    public void setRanting(float score) {
        setRating(Math.max(0f, Math.min(5f, score)));
    }
}
