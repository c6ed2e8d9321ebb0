/*
 * Handles the release command for an inline keyboard widget: it logs the command's what code with
 * no extra detail, then calls release on the widget.
 */
package com.baidu.swan.apps.inlinewidget.keyboard.command;

import com.baidu.swan.apps.inlinewidget.InlineWidgetCommand;
import com.baidu.swan.apps.inlinewidget.keyboard.KeyboardWidget;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

public class ReleaseKeyboardCommand extends InlineWidgetCommand<KeyboardWidget> {
    /**
     * 执行 command
     *
     * @param cmd    ZeusPlugin.Command
     * @param widget inline element
     */
    @Override
    public void handleCommand(ZeusPlugin.Command cmd, KeyboardWidget widget) {
        logCommand(widget, cmd.what, null, false);
        widget.release();

    }

    @Override
    public String getCommandName() {
        // Lower-case name, in the same style as hidekeyboard and showsoftkeyboard.
        return "releasekeyboard";
    }
}
