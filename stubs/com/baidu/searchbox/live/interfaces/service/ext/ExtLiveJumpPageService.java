// Stand-in for the maker's live-streaming plug-in interfaces (com.baidu.searchbox.live.interfaces), not
// served: the services that the host app lends to the live plug-in, with the members the host implements.
package com.baidu.searchbox.live.interfaces.service.ext;

import android.content.Context;

public interface ExtLiveJumpPageService {
    void goToLiveShowPlayBack(Context context, String vid, String bdvid);

    void goToPersonCenter(Context context, String uid);
}
