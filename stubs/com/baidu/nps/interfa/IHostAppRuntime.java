// Stand-in for the maker's NPS plug-in host (com.baidu.nps), which is not served.
package com.baidu.nps.interfa;

import android.app.Application;

public interface IHostAppRuntime {
    Application getApplication();
}
