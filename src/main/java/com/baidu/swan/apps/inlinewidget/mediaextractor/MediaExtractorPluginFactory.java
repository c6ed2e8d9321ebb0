/*
 * Creates media-extractor plugins: each create call asks the inline widget factory from
 * AppSettings for a new extractor bound to the invoker and the stored source id, then wraps it in
 * a MediaExtractorPlugin.
 */
package com.baidu.swan.apps.inlinewidget.mediaextractor;

import com.baidu.swan.apps.runtime.AppSettings;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;
import com.baidu.webkit.sdk.plugin.ZeusPluginFactory;

public class MediaExtractorPluginFactory implements ZeusPluginFactory {
    public String sourceId;

    public MediaExtractorPluginFactory(String source) {
        sourceId = source;
    }

    @Override
    public String name() {
        // Name that identifies this factory.
        return "media_extractor";
    }

    @Override
    public ZeusPlugin create(ZeusPluginFactory.Invoker invoker) {
        MediaExtractorApi api = AppSettings.getInlineWidgetFactory().createMediaExtractor(invoker, sourceId);
        return new MediaExtractorPlugin(api);
    }
}
