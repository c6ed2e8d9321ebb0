/*
 * Handles the "onPageBack" command by logging it and forwarding it to the room control's
 * onPageBack.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.command;

import com.baidu.swan.apps.inlinewidget.InlineWidgetCommand;
import com.baidu.swan.apps.inlinewidget.rtcroom.widget.RtcRoomControl;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

public class PageBackCommand extends InlineWidgetCommand<RtcRoomControl> {
    @Override
    public String getCommandName() {
        return "onPageBack";
    }

    @Override
    public void execute(ZeusPlugin.Command command, RtcRoomControl control) {
        // The log call comes first, so the command is recorded even if onPageBack fails.
        logCommand(control, command.what, null, true);
        control.onPageBack();
    }
}
