/*
 * Implements FollowStatusService with a save method that discards its arguments, so no follow
 * state is kept.
 */
package com.baidu.haokan.medialive.follow;

import com.baidu.searchbox.live.interfaces.service.FollowStatusService;

public class FollowServiceImpl implements FollowStatusService {

    @Override
    public void saveFollowStatus(boolean isFollow, String userId, String source) {
        // Intentionally does nothing.
    }
}
