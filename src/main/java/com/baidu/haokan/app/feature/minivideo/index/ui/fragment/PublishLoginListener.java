/*
 * Completes a shooting-entrance tap that was held for login. On success it opens the same scheme
 * with "from" set to 1 and sends the same click log as the direct path.
 */
package com.baidu.haokan.app.feature.minivideo.index.ui.fragment;

import android.os.Bundle;

import com.baidu.haokan.app.feature.home.FeedEntryConfig;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.login.ILoginListener;
import com.baidu.haokan.scheme.builder.SchemeBuilder;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class PublishLoginListener implements ILoginListener {

    private final PublishClickListener outer;

    PublishLoginListener(final PublishClickListener outer) {
        this.outer = outer;
    }    public void onSuccess() {
        Bundle bundle = new Bundle();
        bundle.putInt("from", 1);
        // Unlike the direct path, the scheme is handled with the app context rather than the
        // activity context.
        new SchemeBuilder(outer.tag).
                putExtras(bundle).
                handle(MiniVideoAct.getAppContext(outer.miniVideoAct));

        String type = FeedEntryConfig.getMyMiniVideoType();
        List<AbstractMap.SimpleEntry<String, String>> values = new ArrayList<>();
        values.add(new AbstractMap.SimpleEntry<>("type", type));
        KPILog.sendClickLog("shooting_entrance", null, "mini_index", null, values);
    }

    /**
     * A cancelled login neither opens the scheme nor logs the click.
     */
    public void onCancel() {
    }
}
