/*
 * Turns a "setEnlargeEye" command carrying an Integer payload into a setEnlargeEye call on the
 * room control.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.command;

import com.baidu.swan.apps.inlinewidget.InlineWidgetCommand;
import com.baidu.swan.apps.inlinewidget.rtcroom.widget.RtcRoomControl;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

public class SetEnlargeEyeCommand extends InlineWidgetCommand<RtcRoomControl> {
    @Override
    public String getCommandName() {
        return "setEnlargeEye";
    }

    @Override
    public void execute(ZeusPlugin.Command command, RtcRoomControl control) {
        logCommand(control, command.what, "" + command.obj, true);
        // A Long, a Double, a String or null fails this check and is dropped silently after
        // logging.
        if (command.obj instanceof Integer) {
            control.setEnlargeEye((Integer) command.obj);
        }

    }
}
