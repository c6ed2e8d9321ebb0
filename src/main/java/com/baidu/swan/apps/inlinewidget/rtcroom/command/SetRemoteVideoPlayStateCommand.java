/*
 * Reads userId and status from a JSONObject payload and, when the id is valid, sets whether that
 * remote user's video plays.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.command;

import com.baidu.swan.apps.inlinewidget.InlineWidgetCommand;
import com.baidu.swan.apps.inlinewidget.rtcroom.utils.RtcUtils;
import com.baidu.swan.apps.inlinewidget.rtcroom.widget.RtcRoomControl;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

import org.json.JSONObject;

public class SetRemoteVideoPlayStateCommand extends InlineWidgetCommand<RtcRoomControl> {
    @Override
    public String getCommandName() {
        return "setRemoteVideoPlayState";
    }

    @Override
    public void execute(ZeusPlugin.Command command, RtcRoomControl control) {
        logCommand(control, command.what, "" + command.obj, true);
        if (command.obj instanceof JSONObject) {
            JSONObject obj = (JSONObject) command.obj;
            // If either key is missing, nothing is forwarded.
            if (obj.has("status") && obj.has("userId")) {
                // An unreadable userId becomes -1, which fails isValidUserId along with 0 and
                // negatives. For example, {"userId":-5,"status":true} changes nothing.
                long userId = obj.optLong("userId", -1);
                // An unreadable status defaults to false, which turns that user's video off.
                boolean status = obj.optBoolean("status");
                if (RtcUtils.isValidUserId(userId)) {
                    control.setRemoteVideoPlayState(userId, status);
                }
            }
        }

    }
}
