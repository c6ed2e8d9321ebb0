/*
 * Contract for an inline widget that extracts media metadata: callers add a MetadataListener,
 * receive extracted metadata as a key-value Bundle, and are told when the widget is released.
 */
package com.baidu.swan.apps.inlinewidget.mediaextractor;

import android.os.Bundle;

import com.baidu.swan.apps.inlinewidget.InlineWidget;

import java.util.Map;

public interface MediaExtractorApi extends InlineWidget {

    void invokeCallback(String name, Map<String, String> res);

    void addListener(MetadataListener listener);

    void release();

    interface MetadataListener {
        /**
         * 解析完 MetaData 之后的回调
         *
         * @param res 解析到的 MetaData 信息，key-value
         */
        void onMetadataExtracted(Bundle res);

        /**
         * release 时的回调
         */
        void onRelease();
    }
}
