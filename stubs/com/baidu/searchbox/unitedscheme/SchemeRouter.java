// Stand-in for the maker's scheme dispatch SDK (com.baidu.searchbox.unitedscheme), which is not
// served: invoke hands a scheme to the program's own activity that declares it.
package com.baidu.searchbox.unitedscheme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class SchemeRouter {
    private SchemeRouter() {
    }

    public static boolean invoke(Context context, String scheme) {
        if (context == null || scheme == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
        intent.setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }
}
