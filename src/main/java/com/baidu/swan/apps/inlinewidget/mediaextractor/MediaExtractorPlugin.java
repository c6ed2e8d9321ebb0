/*
 * Connects a MediaExtractorApi widget to the plugin layer. A listener forwards each extracted
 * metadata Bundle to the plugin callback under the event name onMediaMetadataExtracted, and on
 * release it clears the callback so later events are dropped. The constructor also registers the
 * metadata-load and release commands.
 */
package com.baidu.swan.apps.inlinewidget.mediaextractor;

import android.os.Bundle;

import com.baidu.swan.apps.inlinewidget.InlineWidgetPlugin;
import com.baidu.swan.apps.inlinewidget.mediaextractor.command.ExtractorReleaseCommand;
import com.baidu.swan.apps.inlinewidget.mediaextractor.command.MetadataLoadCommand;

public class MediaExtractorPlugin extends InlineWidgetPlugin<MediaExtractorApi> {

    public MediaExtractorPlugin(MediaExtractorApi player) {
        super(player);

        widget.addListener(new MediaExtractorApi.MetadataListener() {
            @Override
            public void onMetadataExtracted(Bundle bundle) {
                if (callback != null) {
                    callback.onCallback(MediaExtractorPlugin.this, "onMediaMetadataExtracted", bundle);
                }
            }

            @Override
            public void onRelease() {
                if (callback != null) {
                    // Once callback is null, onMetadataExtracted skips forwarding, so no events
                    // are delivered after release.
                    callback = null;
                }
            }
        });
        commandDispatcher.register(new MetadataLoadCommand());
        commandDispatcher.register(new ExtractorReleaseCommand());
    }
}
