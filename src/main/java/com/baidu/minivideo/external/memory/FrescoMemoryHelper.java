/*
 * Gives Fresco a MemoryTrimmableRegistry that keeps registered trimmables in one shared static
 * list, plus a helper that resumes the image pipeline when it is paused.
 */
package com.baidu.minivideo.external.memory;

import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.MemoryTrimmableRegistry;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;

import java.util.ArrayList;
import java.util.List;

public class FrescoMemoryHelper {

    public static List<MemoryTrimmable> trimmables = new ArrayList<>();

    /**
     * Registration appends, and duplicates are kept; unregistration removes one matching entry.
     * The list has no lock of its own.
     */
    public static MemoryTrimmableRegistry trimmableRegistry = new MemoryTrimmableRegistry() {
        @Override
        public void registerMemoryTrimmable(MemoryTrimmable trimmable) {
            getTrimmables().add(trimmable);
        }

        @Override
        public void unregisterMemoryTrimmable(MemoryTrimmable trimmable) {
            getTrimmables().remove(trimmable);
        }
    };

    public static List getTrimmables() {
        return trimmables;
    }

    /**
     * Needs Fresco to be initialized before it is called.
     */
    public static void resumeImagePipeline() {
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        if (imagePipeline.isPaused()) {
            imagePipeline.resume();
        }
    }
}
