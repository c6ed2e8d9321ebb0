// Stands in for Huawei push (HMS), a push service that is not rebuilt; called members only.
package com.huawei.android.hms.agent;

import android.content.Context;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;

public class HMSAgent {
    public static Object connect(Context arg0, ConnectHandler arg1) {
        return null;
    }

    public static class Push {
    }
}
