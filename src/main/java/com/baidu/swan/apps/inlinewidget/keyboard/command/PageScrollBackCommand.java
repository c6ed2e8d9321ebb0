/*
 * Handles the page-scroll-back command for an inline keyboard widget: it logs the command's what
 * code with no arguments, then calls pageScrollBack on the widget.
 */
package com.baidu.swan.apps.inlinewidget.keyboard.command;

import com.baidu.swan.apps.inlinewidget.InlineWidgetCommand;
import com.baidu.swan.apps.inlinewidget.keyboard.KeyboardWidget;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

public class PageScrollBackCommand extends InlineWidgetCommand<KeyboardWidget> {
    /**
     * 执行 command
     *
     * @param cmd    ZeusPlugin.Command
     * @param widget inline element
     */
    @Override
    public void handleCommand(ZeusPlugin.Command cmd, KeyboardWidget widget) {
        logCommand(widget, cmd.what, null, false);
        widget.pageScrollBack();
    }

    @Override
    public String getCommandName() {
        // This name is camel-case, unlike hidekeyboard or releasekeyboard, and is matched as
        // written.
        return "pageScrollBack";
    }
}
