/*
 * A router-registered user service that answers login and account queries through AccountUtils and
 * tracks follow relationships. init must run first, because every account lookup uses the stored
 * application context. followCache maps each uid to a followed flag and is filled by follow
 * results, status queries and setFollowed. isFollowing checks the user's own uid first, then the
 * cache, and only then the network. Network calls run on the io scheduler and deliver on the main
 * thread, so the cache writes in the flatMap steps happen there.
 */
package com.lorvidor.elvetor.user;

import android.content.Context;
import android.content.Intent;

import androidx.collection.LongSparseArray;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.param.FollowResp;
import com.lorvidor.elvetor.param.FollowStatusResp;
import com.lorvidor.elvetor.pip.api.FollowApi;
import com.lorvidor.elvetor.user.api.UserService;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/user/service")
public class UserServiceImpl implements UserService {

    private Context appContext;
    // 关注关系的本地缓存
    private LongSparseArray<Boolean> followCache = new LongSparseArray<>();

    @Override
    public void init(Context context) {
        // The application context is stored rather than the caller's context, so the service does
        // not keep an Activity alive.
        appContext = context.getApplicationContext();
    }

    @Override
    public boolean isLoggedIn() {
        return AccountUtils.isLogin(appContext);
    }

    @Override
    public String getToken() {
        return AccountUtils.getUid(appContext);
    }

    @Override
    public String getUserId() {
        return AccountUtils.getToken(appContext);
    }

    @Override
    public void unfollow(long uid) {
        ARouter.getInstance().build("/act/rnActivity")
                .withString("moduleName", "userProfile")
                .withString("uid", String.valueOf(uid))
                .withBoolean("isReloadJsBundle", true)
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation();
    }

    @Override
    public Observable<RealRsp<FollowResp>> follow(long uid) {
        JSONObject obj = new JSONObject();
        try {
            // The request body is {"focus_uid": uid, "is_follow": true}. put throws only for a
            // null key, so the catch does not run with these constant keys.
            obj.put("focus_uid", uid);
            obj.put("is_follow", true);
        } catch (JSONException ignored) {
        }
        return Speedy.get()
                .appendObservalApi(FollowApi.class)
                .follow(obj.toString())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .flatMap(rsp -> handleFollowResult(uid, rsp));
    }

    private Observable<RealRsp<FollowResp>> handleFollowResult(long uid, RealRsp<FollowResp> rsp) throws Exception {
        // Only a positive result is cached; a response not marked as followed leaves any earlier
        // entry unchanged.
        if (rsp.data.isFollow()) {
            followCache.put(uid, true);
            logCache("cache add uid " + uid);
        }
        return Observable.just(rsp);
    }

    @Override
    public Observable<Boolean> isFollowing(final long uid) {
        try {
            // 关注自己
            long longUserId = Long.parseLong(AccountUtils.getUid(appContext));
            if (longUserId == uid) return Observable.just(true);
        } catch (Exception e) {
        }
        // 命中本地缓存
        if (followCache.indexOfKey(uid) >= 0) {
            boolean followed = followCache.get(uid);
            logCache("cache hit, uid " + uid + " followed " + followed);
            return Observable.just(followed);
        }
        // fall back：网络请求
        JSONObject object = new JSONObject();
        try {
            object.put("focus_uid", uid);
        } catch (JSONException ignored) {
        }
        return Speedy.get()
                .appendObservalApi(FollowApi.class)
                .getFollowStatus(object.toString())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .flatMap(rsp -> handleFollowStatus(uid, rsp));
    }

    private void logCache(String msg) {
    }

    private Observable<Boolean> handleFollowStatus(long uid, RealRsp<FollowStatusResp> rsp) throws Exception {
        // A null response or payload yields false without caching, so the next query for this uid
        // goes to the network again.
        if (null == rsp || null == rsp.data) {
            return Observable.just(false);
        }
        // "1" and "2" both count as following; any other value, null included, is cached as not
        // following.
        boolean isFollow = "1".equals(rsp.data.getIs_follow())
                || "2".equals(rsp.data.getIs_follow());
        followCache.put(uid, isFollow);
        logCache("cache add, uid " + uid + " " + isFollow);
        return Observable.just(isFollow);
    }

    @Override
    public void setFollowed(long uid, boolean followed) {
        // Overwrites the cache, so later isFollowing calls for this uid return this value without
        // a network call.
        followCache.put(uid, followed);
    }

}
