/*
 * Reads userId and status from a JSONObject payload and, when the id is valid, sets whether that
 * remote user's audio plays.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.command;

import com.baidu.swan.apps.inlinewidget.InlineWidgetCommand;
import com.baidu.swan.apps.inlinewidget.rtcroom.utils.RtcUtils;
import com.baidu.swan.apps.inlinewidget.rtcroom.widget.RtcRoomControl;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

import org.json.JSONObject;

public class SetRemoteAudioPlayStateCommand extends InlineWidgetCommand<RtcRoomControl> {
    @Override
    public String getCommandName() {
        return "setRemoteAudioPlayState";
    }

    @Override
    public void execute(ZeusPlugin.Command command, RtcRoomControl control) {
        logCommand(control, command.what, "" + command.obj, true);
        if (command.obj instanceof JSONObject) {
            JSONObject obj = (JSONObject) command.obj;
            // Both keys must be present. Otherwise the command is dropped without any call.
            if (obj.has("status") && obj.has("userId")) {
                // A userId that optLong cannot read falls back to -1. RtcUtils rejects that value,
                // as well as 0 and negatives, so {"userId":0,"status":true} is ignored.
                long userId = obj.optLong("userId", -1);
                // A status value that optBoolean cannot read becomes false, which stops playback
                // rather than failing.
                boolean status = obj.optBoolean("status");
                if (RtcUtils.isValidUserId(userId)) {
                    control.setRemoteAudioPlayState(userId, status);
                }
            }
        }
    }
}
