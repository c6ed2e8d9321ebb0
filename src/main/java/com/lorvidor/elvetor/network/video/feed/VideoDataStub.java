/*
 * Subclasses VideoData and adds no members of its own.
 */
package com.lorvidor.elvetor.network.video.feed;

import com.zalretor.android.lib.core.base.param.feed.VideoData;

@Deprecated
public class VideoDataStub extends VideoData {
}
