/*
 * Handles the "publishLocalStream" command by logging it with its payload and asking the room
 * control to publish.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.command;

import com.baidu.swan.apps.inlinewidget.InlineWidgetCommand;
import com.baidu.swan.apps.inlinewidget.rtcroom.widget.RtcRoomControl;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

public class PublishLocalStreamCommand extends InlineWidgetCommand<RtcRoomControl> {
    @Override
    public String getCommandName() {
        return "publishLocalStream";
    }

    @Override
    public void execute(ZeusPlugin.Command command, RtcRoomControl control) {
        // String concatenation turns a null payload into "null" in the log. The payload is logged
        // only and is not passed to publishLocalStream.
        logCommand(control, command.what, "" + command.obj, true);
        control.publishLocalStream();
    }
}
