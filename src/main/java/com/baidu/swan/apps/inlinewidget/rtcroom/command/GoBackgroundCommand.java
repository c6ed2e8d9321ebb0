/*
 * Handles the "goBackground" command by logging it and then moving the room control to the
 * background.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.command;

import com.baidu.swan.apps.inlinewidget.InlineWidgetCommand;
import com.baidu.swan.apps.inlinewidget.rtcroom.widget.RtcRoomControl;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

public class GoBackgroundCommand extends InlineWidgetCommand<RtcRoomControl> {
    @Override
    public String getCommandName() {
        return "goBackground";
    }

    @Override
    public void execute(ZeusPlugin.Command command, RtcRoomControl control) {
        // Logging runs before the control call, so the command is recorded even if goBackground
        // throws.
        logCommand(control, command.what, null, true);
        control.goBackground();
    }
}
