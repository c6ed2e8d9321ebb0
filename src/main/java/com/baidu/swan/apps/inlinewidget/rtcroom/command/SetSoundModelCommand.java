/*
 * Forwards the string payload of a "setSoundModel" command to the room control, but only for the
 * two accepted values.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.command;

import android.text.TextUtils;

import com.baidu.swan.apps.inlinewidget.InlineWidgetCommand;
import com.baidu.swan.apps.inlinewidget.rtcroom.widget.RtcRoomControl;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

public class SetSoundModelCommand extends InlineWidgetCommand<RtcRoomControl> {
    @Override
    public String getCommandName() {
        return "setSoundModel";
    }

    @Override
    public void execute(ZeusPlugin.Command command, RtcRoomControl control) {
        logCommand(control, command.what, "" + command.obj, true);
        // A non-String or null payload is ignored after logging.
        if (command.obj instanceof String) {
            String data = (String) command.obj;
            // Both branches make the same call, so they act as an allow-list: only "ear" and
            // "speaker" pass unchanged, and values such as "Speaker" or "" are dropped.
            if (TextUtils.equals(data, "ear")) {
                control.setSoundModel(data);
            } else if (TextUtils.equals(data, "speaker")) {
                control.setSoundModel(data);
            }
        }

    }
}
