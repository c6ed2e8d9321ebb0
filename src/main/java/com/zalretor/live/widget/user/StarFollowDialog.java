package com.zalretor.live.widget.user;

import android.app.Activity;
import android.app.AlertDialog;

import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.live.network.api.FollowApi;
import com.zalretor.live.network.entity.FollowRequest;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Following another anchor from a live room (a PK opponent): follow() sends the follow at once,
 * show() first asks in a dialog. Both hand back the request's disposable for the room to clear.
 */
public class StarFollowDialog {
    private final FragmentManager fragmentManager;

    private StarFollowDialog(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public static StarFollowDialog with(FragmentManager fragmentManager) {
        return new StarFollowDialog(fragmentManager);
    }

    public static StarFollowDialog create(FragmentManager fragmentManager) {
        return new StarFollowDialog(fragmentManager);
    }

    /** Follows uid (seen in roomId of anchorUid); onFollowed runs after the server agreed. */
    public Disposable follow(long roomId, long anchorUid, long uid, long showId, Runnable onFollowed) {
        String body = new Gson().toJson(new FollowRequest(uid, true));
        return Speedy.get().appendObservalApi(FollowApi.class).follow(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rsp -> {
                    ToastUtil.show("关注成功");
                    if (onFollowed != null) {
                        onFollowed.run();
                    }
                }, t -> ToastUtil.show("关注失败，请稍候重试～"));
    }

    /** Asks whether to follow the anchor uid of room uidRoomId, and follows on yes. */
    public Disposable show(long showId, long roomId, long uid, long uidRoomId, Activity activity) {
        final CompositeDisposable requests = new CompositeDisposable();
        if (activity == null || activity.isFinishing()) {
            return requests;
        }
        new AlertDialog.Builder(activity).setMessage("关注对方主播？")
                .setPositiveButton("关注", (d, w) -> requests.add(follow(roomId, uid, uid, showId, null)))
                .setNegativeButton("取消", null)
                .show();
        return requests;
    }
}
