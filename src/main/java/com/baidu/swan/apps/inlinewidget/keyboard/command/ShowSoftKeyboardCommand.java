/*
 * Handles the show-soft-keyboard command: it takes the keyboard type from arg1, logs it, and asks
 * the widget to show a soft keyboard of that type.
 */
package com.baidu.swan.apps.inlinewidget.keyboard.command;

import com.baidu.swan.apps.inlinewidget.InlineWidgetCommand;
import com.baidu.swan.apps.inlinewidget.keyboard.KeyboardWidget;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

public class ShowSoftKeyboardCommand extends InlineWidgetCommand<KeyboardWidget> {
    /**
     * 执行 command
     *
     * @param cmd    ZeusPlugin.Command
     * @param widget inline element
     */
    @Override
    public void handleCommand(ZeusPlugin.Command cmd, KeyboardWidget widget) {
        // arg1 is passed on unchanged; what each type value means is decided by the widget's
        // showSoftKeyboard.
        final int type = cmd.arg1;
        logCommand(widget, cmd.what, "Type:" + type, false);
        widget.showSoftKeyboard(type);
    }

    @Override
    public String getCommandName() {
        return "showsoftkeyboard";
    }
}
