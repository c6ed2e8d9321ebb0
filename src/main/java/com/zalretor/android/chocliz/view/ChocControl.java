package com.zalretor.android.chocliz.view;

import androidx.constraintlayout.widget.ConstraintSet;

import com.zalretor.android.chocliz.repo.data.model.Chocliz;

public class ChocControl {

    /**
     * store the audio that is in playing.
     */
    public Chocliz playingChocliz;

    /**
     * the playing state, kept so playback can be restored.
     */
    public int playingCurrentPosition;
    public int playingCurrentStartPosition;
    /**
     * -1 means nothing is playing; reset() puts it back.
     */
    public int playingPosition = -1;

    /**
     * when we play the audio, we store its containing parent's layout.
     */
    public ConstraintSet playingSet;
    public ConstraintSet originalSet;

    /**
     * original position, stored for resetting the content.
     */
    public int originalPosition;

    public ConstraintSet pendingOriginalSet;

    /**
     * 暂停的时候 pause和recovery的position要一致
     */
    public Chocliz pauseChocliz;

    /**
     * Clears only the playing fields; the layout sets, originalPosition and pauseChocliz are kept.
     */
    public void reset() {
        playingPosition = -1;
        playingChocliz = null;
        playingCurrentPosition = 0;
        playingCurrentStartPosition = 0;
    }
}
