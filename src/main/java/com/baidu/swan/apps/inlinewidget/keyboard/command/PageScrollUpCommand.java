/*
 * Handles the page-scroll-up command: it reads four integer arguments from the command, converts
 * the two that arrive in dp to pixels, logs all four, and passes them to the widget's
 * pageScrollUp.
 */
package com.baidu.swan.apps.inlinewidget.keyboard.command;

import com.baidu.swan.apps.inlinewidget.InlineWidgetCommand;
import com.baidu.swan.apps.inlinewidget.keyboard.KeyboardWidget;
import com.baidu.swan.apps.util.DisplayUtils;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

public class PageScrollUpCommand extends InlineWidgetCommand<KeyboardWidget> {
    /**
     * 执行 command
     *
     * @param cmd    ZeusPlugin.Command
     * @param widget inline element
     */
    @Override
    public void handleCommand(ZeusPlugin.Command cmd, KeyboardWidget widget) {
        int screenBottom = cmd.arg1;
        // arg2 and arg4 arrive in dp and are converted to px here; arg1 and arg3 are passed on
        // unconverted.
        int inputHeight = DisplayUtils.dp2px(cmd.arg2);
        int keyboardHeight = cmd.arg3;
        int cursorSpacing = DisplayUtils.dp2px(cmd.arg4);
        // The log label says top for the first value, which is the screenBottom read from arg1.
        logCommand(widget, cmd.what, "(top, inputHeight, keyboardHeight, cursorSpacing) "
                + screenBottom + ", "
                + inputHeight + ", "
                + keyboardHeight + ", "
                + cursorSpacing, false);
        widget.pageScrollUp(screenBottom, inputHeight, keyboardHeight, cursorSpacing);
    }

    @Override
    public String getCommandName() {
        return "pageScrollUp";
    }
}
