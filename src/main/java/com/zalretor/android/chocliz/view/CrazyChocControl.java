/*
 * Mutable playback and layout state shared through public fields: the playing item and its
 * positions, a paused item, and ConstraintSets for the original and playing layouts. reset clears
 * only the playing item and its three position fields, leaving the constraint sets,
 * originalPosition and pauseChocliz as they were.
 */
package com.zalretor.android.chocliz.view;

import androidx.constraintlayout.widget.ConstraintSet;

import com.zalretor.android.chocliz.repo.data.model.Chocliz;

public class CrazyChocControl {
    public Chocliz playingChocliz;
    public int playingCurrentStartPosition;
    public int playingCurrentPosition;

    public int originalPosition;
    public ConstraintSet originalSet;
    public ConstraintSet pendingOriginalSet;
    public ConstraintSet playingSet;

    public int playingPosition = 0;
    public Chocliz pauseChocliz;

    public void reset() {
        playingPosition = 0;
        playingChocliz = null;
        playingCurrentPosition = 0;
        playingCurrentStartPosition = 0;
    }
}
