/*
 * Wraps a View subtype, exposing the real view, a tag, text setting and AdDownload binding.
 */
package com.baidu.fc.sdk;

import android.view.View;

public interface AdViewWrapper<VIEW extends View> {
    Object getViewTag();

    VIEW getRealView();

    void setViewTag(Object tag);

    void setText(final String text);

    void bindDownload(AdDownload adDownload);
}
