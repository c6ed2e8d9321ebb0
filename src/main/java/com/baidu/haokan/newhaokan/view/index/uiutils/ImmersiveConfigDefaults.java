package com.baidu.haokan.newhaokan.view.index.uiutils;

/**
 * The defaults of the immersive feed's server settings (ImmersiveGuideSettings), used until the
 * server sends a value and whenever the device is outside the white list.
 */
public final class ImmersiveConfigDefaults {

    /** Mini video's recommendation after play: 0 shows no cover. */
    public static final int DEFAULT_MINIVIDEO_COVER_TYPE = 0;

    /** Mini video collection page: 0 shows no cover. */
    public static final int DEFAULT_MINIVIDEO_COLLECTION_COVER_TYPE = 0;

    /** The square video style: the default immersive mode. */
    public static final int DEFAULT_SQUARE_VIDEO_TYPE = 1;

    private ImmersiveConfigDefaults() {
    }
}
