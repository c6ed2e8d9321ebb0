package com.zalretor.square.ui.widget.snap.transition;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.bumptech.glide.request.transition.TransitionFactory;

/**
 * The transitions of the voice header's avatars.
 */
public final class HeadTransforms {

    private HeadTransforms() {
    }

    /** The new avatar fades in over the old one in the given milliseconds. */
    public static class FadeInTransform {
        private final int duration;

        public FadeInTransform(int duration) {
            this.duration = duration;
        }

        public TransitionFactory<Drawable> build() {
            return new DrawableCrossFadeFactory.Builder(duration).setCrossFadeEnabled(true).build();
        }
    }
}
