// Stand-in for the maker's live-streaming plug-in interfaces (com.baidu.searchbox.live.interfaces), not
// served: the services that the host app lends to the live plug-in, with the members the host implements.
package com.baidu.searchbox.live.interfaces.service;

public interface FollowStatusService {
    void saveFollowStatus(boolean isFollow, String userId, String source);
}
