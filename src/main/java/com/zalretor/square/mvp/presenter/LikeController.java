package com.zalretor.square.mvp.presenter;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.square.network.api.SquareApi;
import com.zalretor.square.network.entity.post.ListBean;
import com.zalretor.square.ui.SquareFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Likes (gives a flower to) a square post or takes the like back: the server's answer sets the
 * post's state and count, and its row plays the praise when the post became liked. One request
 * per post at a time.
 */
public class LikeController {

    private final SquareFragment fragment;
    private final CompositeDisposable requests = new CompositeDisposable();
    private final java.util.Set<Long> pending = new java.util.HashSet<>();
    private RecyclerView recyclerView;

    public LikeController(SquareFragment fragment) {
        this.fragment = fragment;
    }

    public void bind(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void like(final int position, final ListBean post) {
        if (post == null || !pending.add(post.getPost_id())) {
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("post_id", post.getPost_id());
            body.put("liked", post.getLiked() == 1 ? 0 : 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requests.add(Speedy.get().appendObservalApi(SquareApi.class).likePost(body.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rsp -> {
                    pending.remove(post.getPost_id());
                    if (rsp.data == null) {
                        return;
                    }
                    post.setLiked(rsp.data.getLiked());
                    if (post.getNums_info() != null) {
                        post.getNums_info().setDigg_num(rsp.data.getDigg_num());
                    }
                    if (recyclerView != null) {
                        fragment.setItemState(position, rsp.data.getLiked() == 1);
                    }
                }, e -> {
                    pending.remove(post.getPost_id());
                    ToastUtil.show("网络异常，请稍后重试");
                }));
    }

    public void release() {
        requests.clear();
        pending.clear();
        recyclerView = null;
    }
}
