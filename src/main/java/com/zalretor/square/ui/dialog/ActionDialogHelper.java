/*
 * Decides from the signed-in uid whether a post is the member's own, then adds either a delete or
 * a report entry to the given ActionDialog and shows it. Delete first opens a DialogBuilder
 * confirm, and only its positive action sends the delete request; on success the post is removed
 * from the adapter. Report hands the post id to a DialogBuilder report dialog, which sends the
 * report itself. Pending delete requests are held in one disposable set that dismiss clears.
 */
package com.zalretor.square.ui.dialog;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.square.network.api.SquareApi;
import com.zalretor.square.network.entity.post.ListBean;
import com.zalretor.square.ui.SquareFragment;
import com.zalretor.square.ui.adapter.SquareListAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills a post's "more" menu: the member's own post can be deleted (after a confirm; the post
 * leaves the list), anyone else's reported.
 */
public class ActionDialogHelper {

    /**
     * Action code handed to DialogBuilder; it makes the confirm text and the report type refer to
     * a post rather than a comment.
     */
    private static final int ACTION_POST = 24;

    private final FragmentActivity activity;
    private final ActionDialog dialog;
    private final SquareFragment fragment;
    private final CompositeDisposable requests = new CompositeDisposable();

    public ActionDialogHelper(FragmentActivity activity, ActionDialog dialog, SquareFragment fragment) {
        this.activity = activity;
        this.dialog = dialog;
        this.fragment = fragment;
    }

    public void show(final ListBean post, final SquareListAdapter adapter) {
        if (post == null) {
            return;
        }
        String uid = AccountUtils.getUid(activity);
        // Ownership needs both a user on the post and a non-empty uid, and the post's numeric uid
        // is turned into a string to compare: uid "1001" matches user uid 1001. If either is
        // missing, the post counts as someone else's and gets the report entry.
        boolean own = post.getUser() != null && !TextUtils.isEmpty(uid)
                && uid.equals(String.valueOf(post.getUser().getUid()));
        if (own) {
            dialog.addAction("删除", () -> new DialogBuilder().setType(DialogBuilder.TYPE_DELETE)
                    .setAction(ACTION_POST)
                    .setListener(new DialogBuilder.DialogListener() {
                        @Override
                        public void onDialogAction(int action) {
                            // Only the one-argument callback deletes; the other two stay empty
                            // because a delete confirm sends no id and nothing needs to happen on
                            // dismiss.
                            deletePost(post, adapter);
                        }

                        @Override
                        public void onDialogAction(int action, long postId) {
                        }

                        @Override
                        public void onDialogDismiss(int action) {
                        }
                    })
                    .show(activity.getSupportFragmentManager()));
        } else {
            dialog.addAction("举报", () -> new DialogBuilder().setType(DialogBuilder.TYPE_REPORT)
                    .setAction(ACTION_POST)
                    .setPostId(post.getPost_id())
                    .show(activity.getSupportFragmentManager()));
        }
        dialog.show();
    }

    private void deletePost(final ListBean post, final SquareListAdapter adapter) {
        JSONObject body = new JSONObject();
        try {
            body.put("post_id", post.getPost_id());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requests.add(Speedy.get().appendObservalApi(SquareApi.class).deletePost(body.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rsp -> {
                    // observeOn puts this on the main thread, so the adapter can be changed here.
                    adapter.removeItem(post);
                    ToastUtil.show("删除成功");
                }, e -> ToastUtil.show("网络异常，请稍后重试")));
    }

    public void dismiss() {
        dialog.dismiss();
        // clear disposes the pending delete so its callback no longer touches the adapter, yet,
        // unlike dispose, leaves the set usable for later deletes.
        requests.clear();
    }
}
