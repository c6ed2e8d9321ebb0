/*
 * Turns a "setBeautyBlur" command carrying an Integer payload into a setBeautyBlur call on the
 * room control.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.command;

import com.baidu.swan.apps.inlinewidget.InlineWidgetCommand;
import com.baidu.swan.apps.inlinewidget.rtcroom.widget.RtcRoomControl;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

public class SetBeautyBlurCommand extends InlineWidgetCommand<RtcRoomControl> {
    @Override
    public String getCommandName() {
        return "setBeautyBlur";
    }

    @Override
    public void execute(ZeusPlugin.Command command, RtcRoomControl control) {
        logCommand(control, command.what, "" + command.obj, true);
        // Only Integer payloads are applied. A Long, a Double or null is logged and then ignored,
        // and no range check is done here.
        if (command.obj instanceof Integer) {
            control.setBeautyBlur((Integer) command.obj);
        }

    }
}
