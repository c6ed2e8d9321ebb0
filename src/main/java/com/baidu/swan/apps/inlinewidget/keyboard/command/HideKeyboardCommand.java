/*
 * Handles the command that hides an inline keyboard widget: it logs the command's what code with
 * no extra detail, then asks the widget to hide its keyboard.
 */
package com.baidu.swan.apps.inlinewidget.keyboard.command;

import com.baidu.swan.apps.inlinewidget.InlineWidgetCommand;
import com.baidu.swan.apps.inlinewidget.keyboard.KeyboardWidget;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

public class HideKeyboardCommand extends InlineWidgetCommand<KeyboardWidget> {
    /**
     * 执行 command
     *
     * @param cmd    ZeusPlugin.Command
     * @param widget inline element
     */
    @Override
    public void handleCommand(ZeusPlugin.Command cmd, KeyboardWidget widget) {
        logCommand(widget, cmd.what, null, false);
        widget.hideKeyboard();
    }

    @Override
    public String getCommandName() {
        // Command name string that this handler answers to.
        return "hidekeyboard";
    }
}
