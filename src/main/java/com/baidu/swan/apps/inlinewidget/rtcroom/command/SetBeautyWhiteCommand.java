/*
 * Turns a "setBeautyWhite" command carrying an Integer payload into a setBeautyWhite call on the
 * room control.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.command;

import com.baidu.swan.apps.inlinewidget.InlineWidgetCommand;
import com.baidu.swan.apps.inlinewidget.rtcroom.widget.RtcRoomControl;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

public class SetBeautyWhiteCommand extends InlineWidgetCommand<RtcRoomControl> {
    @Override
    public String getCommandName() {
        return "setBeautyWhite";
    }

    @Override
    public void execute(ZeusPlugin.Command command, RtcRoomControl control) {
        logCommand(control, command.what, "" + command.obj, true);
        // Payloads of any other boxed type, such as Long or Double, or null, are ignored after
        // logging, and the value is not range-checked.
        if (command.obj instanceof Integer) {
            control.setBeautyWhite((Integer) command.obj);
        }

    }
}
