/*
 * Saves the common-config value under the "mini_video_badge" key of PreferenceUtils2, storing an
 * empty string in place of null so this write never stores null.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.rm.utils.PreferenceUtils2;

public class MiniVideoBadgeListener extends ConfigHandler {

    public final CommonConfigDispatcher dispatcher;

    public MiniVideoBadgeListener(final CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(final String s) {
        PreferenceUtils2.putString("mini_video_badge", s != null ? s : "");
    }
}
