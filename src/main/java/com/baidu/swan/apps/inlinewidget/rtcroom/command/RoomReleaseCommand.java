/*
 * Handles the "onRoomRelease" command by logging it and calling the room control's onRelease.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.command;

import com.baidu.swan.apps.inlinewidget.InlineWidgetCommand;
import com.baidu.swan.apps.inlinewidget.rtcroom.widget.RtcRoomControl;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

public class RoomReleaseCommand extends InlineWidgetCommand<RtcRoomControl> {
    @Override
    public String getCommandName() {
        return "onRoomRelease";
    }

    @Override
    public void execute(ZeusPlugin.Command command, RtcRoomControl control) {
        // Logging comes before onRelease, so the entry exists even if the release throws.
        logCommand(control, command.what, null, true);
        control.onRelease();
    }
}
