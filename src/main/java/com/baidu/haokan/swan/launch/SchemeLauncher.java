/*
 * Opens any URI string as an ACTION_VIEW intent, starting from a context that need not be an
 * activity.
 */
package com.baidu.haokan.swan.launch;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class SchemeLauncher {
    public static void openScheme(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(path));
        // NEW_TASK lets startActivity work from a non-activity context, and adding MULTIPLE_TASK
        // with it allows a separate task on each launch.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        context.startActivity(intent);
    }
}
