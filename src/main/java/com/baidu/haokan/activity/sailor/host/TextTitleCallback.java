/*
 * Title callback that writes each string it receives in bA into the wrapped TextView, which must
 * be non-null.
 */
package com.baidu.haokan.activity.sailor.host;

import android.widget.TextView;

public class TextTitleCallback extends com.baidu.swan.apps.core.g.a_2 {

    private final TextView textView;
    private final SwanHostImpl host;

    public TextTitleCallback(final SwanHostImpl host, final TextView textView) {
        this.host = host;
        this.textView = textView;
    }

    @Override
    public void bA(final String title) {
        textView.setText(title);
    }
}
