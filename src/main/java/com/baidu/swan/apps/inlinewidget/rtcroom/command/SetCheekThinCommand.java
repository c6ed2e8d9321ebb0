/*
 * Turns a "setCheekThin" command carrying an Integer payload into a setCheekThin call on the room
 * control.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.command;

import com.baidu.swan.apps.inlinewidget.InlineWidgetCommand;
import com.baidu.swan.apps.inlinewidget.rtcroom.widget.RtcRoomControl;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

public class SetCheekThinCommand extends InlineWidgetCommand<RtcRoomControl> {
    @Override
    public String getCommandName() {
        return "setCheekThin";
    }

    @Override
    public void execute(ZeusPlugin.Command command, RtcRoomControl control) {
        logCommand(control, command.what, "" + command.obj, true);
        // Only an Integer payload reaches the control. Other types and null are dropped after
        // logging, and there is no range check.
        if (command.obj instanceof Integer) {
            control.setCheekThin((Integer) command.obj);
        }
    }
}
