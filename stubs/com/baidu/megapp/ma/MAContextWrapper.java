// Stand-in for the maker's plug-in host SDK (com.baidu.megapp.ma.MAContextWrapper), not served:
// the context a plug-in runs in, which names the plug-in's package. Called members only.
package com.baidu.megapp.ma;

import android.content.Context;
import android.content.ContextWrapper;

public class MAContextWrapper extends ContextWrapper {
    private String targetPackageName;

    public MAContextWrapper(Context base) {
        super(base);
    }

    /** Names the plug-in package without loading it. */
    public void setTargetPackagenameOnly(String packageName) {
        this.targetPackageName = packageName;
    }

    public String getTargetPackageName() {
        return targetPackageName;
    }
}
