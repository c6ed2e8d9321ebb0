// Stands in for the Tongdun device fingerprint SDK, not served; called members only.
package cn.tongdun.android.shell;

import android.content.Context;
import cn.tongdun.android.shell.inter.FMCallback;

public class FMAgent {
    public static final int ENV_PRODUCTION = 0;

    public static void initWithCallback(Context arg0, int arg1, FMCallback arg2) {
    }
}
