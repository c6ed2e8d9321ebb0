package com.baidu.haokan.utils.fresco;

import com.facebook.fresco.animation.backend.AnimationBackend;
import com.facebook.fresco.animation.backend.AnimationBackendDelegate;

/**
 * An animation backend that plays its image's frames a given number of times, whatever loop
 * count the image itself asks for.
 */
public class AnimationLoopCountBackend extends AnimationBackendDelegate<AnimationBackend> {
    private final int loopCount;

    public AnimationLoopCountBackend(AnimationBackend backend, int loopCount) {
        super(backend);
        this.loopCount = loopCount;
    }

    @Override
    public int getLoopCount() {
        return loopCount;
    }
}
