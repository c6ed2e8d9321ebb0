// Stand-in for the maker's mini-program runtime (com.baidu.swan.apps.inlinewidget), which is not
// served: the page's embedded soft keyboard, as its commands drive it.
package com.baidu.swan.apps.inlinewidget.keyboard;

import com.baidu.swan.apps.inlinewidget.InlineWidget;

public interface KeyboardWidget extends InlineWidget {
    void showSoftKeyboard(int type);

    void hideKeyboard();

    void pageScrollUp(int screenBottom, int inputHeight, int keyboardHeight, int cursorSpacing);

    void pageScrollBack();

    void release();
}
