/*
 * Handles the "goForeground" command by logging it and then bringing the room control back to the
 * foreground.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.command;

import com.baidu.swan.apps.inlinewidget.InlineWidgetCommand;
import com.baidu.swan.apps.inlinewidget.rtcroom.widget.RtcRoomControl;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

public class GoForegroundCommand extends InlineWidgetCommand<RtcRoomControl> {
    @Override
    public String getCommandName() {
        return "goForeground";
    }

    @Override
    public void execute(ZeusPlugin.Command command, RtcRoomControl control) {
        // No payload detail is logged (null), because this command carries no argument that the
        // control uses.
        logCommand(control, command.what, null, true);
        control.goForeground();
    }
}
