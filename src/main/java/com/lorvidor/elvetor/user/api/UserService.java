package com.lorvidor.elvetor.user.api;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.lorvidor.elvetor.param.FollowResp;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;

import io.reactivex.Observable;

/**
 * Authors are keyed by long id. follow returns the server reply, while unfollow returns nothing,
 * so a caller cannot observe whether an unfollow succeeded.
 */
public interface UserService extends IProvider {
    /**
     * follow or unfollow author
     * @param authorId id of author
     * @param followed true for follow, false for unfollow
     */
    void setFollowed(long authorId, boolean followed);

    /**
     * get user token
     * @return user token
     */
    String getToken();

    /**
     * get user id
     * @return user id
     */
    String getUserId();


    boolean isLoggedIn();


    /**
     * request for follow author
     * @param authorId user id
     * @return query result
     */
    Observable<RealRsp<FollowResp>> follow(long authorId);


    /**
     * request for unfollow author
     * @param authorId user id
     */
    void unfollow(long authorId);


    /**
     * 关注状态
     * @param authorId user id
     * @return query result
     */
    Observable<Boolean> isFollowing(long authorId);

}
