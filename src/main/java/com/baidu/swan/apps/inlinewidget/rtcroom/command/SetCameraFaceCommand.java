/*
 * Maps the string payload of a "setCameraFace" command to the boolean that the room control's
 * setCameraFace expects.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.command;

import android.text.TextUtils;

import com.baidu.swan.apps.inlinewidget.InlineWidgetCommand;
import com.baidu.swan.apps.inlinewidget.rtcroom.widget.RtcRoomControl;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

public class SetCameraFaceCommand extends InlineWidgetCommand<RtcRoomControl> {
    @Override
    public String getCommandName() {
        return "setCameraFace";
    }

    @Override
    public void execute(ZeusPlugin.Command command, RtcRoomControl control) {
        logCommand(control, command.what, "" + command.obj, true);

        // A non-String or null payload is logged and then ignored.
        if (command.obj instanceof String) {
            String data = (String) command.obj;
            // Matching is exact and case-sensitive: "back" gives false, "front" gives true, and
            // any other value, for example "Front", changes nothing.
            if (TextUtils.equals(data, "back")) {
                control.setCameraFace(false);
            } else if (TextUtils.equals(data, "front")) {
                control.setCameraFace(true);
            }
        }

    }
}
