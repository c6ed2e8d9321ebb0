/*
 * Turns a "setBackgroundMute" command carrying a Boolean payload into a setBackgroundMute call on
 * the room control.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.command;

import com.baidu.swan.apps.inlinewidget.InlineWidgetCommand;
import com.baidu.swan.apps.inlinewidget.rtcroom.widget.RtcRoomControl;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

public class SetBackgroundMuteCommand extends InlineWidgetCommand<RtcRoomControl> {
    @Override
    public String getCommandName() {
        return "setBackgroundMute";
    }

    @Override
    public void execute(ZeusPlugin.Command command, RtcRoomControl control) {
        logCommand(control, command.what, "" + command.obj, true);
        // A null or non-Boolean payload fails this check and is dropped silently after logging, so
        // the string "true" mutes nothing.
        if (command.obj instanceof Boolean) {
            control.setBackgroundMute((Boolean) command.obj);
        }

    }
}
