/*
 * Collects type, action, id and listener through chained setters, then show copies them into a
 * ConfirmFragment's fields and into its arguments, and shows it under a tag made from the type.
 * When the fragment creates its dialog, a report becomes a list of reasons and a delete becomes a
 * message with a delete button. The fields carry the listener, which a bundle cannot hold. The
 * arguments let type, action and id survive the fragment being recreated, and in that case the
 * listener is looked up on the parent fragment or the activity.
 */
package com.zalretor.square.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.square.network.api.SquareApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The square's confirm dialogs, by type: 0 reports a post or comment (the member picks a reason,
 * the report is sent, then the listener hears the action with the id), 1 asks before deleting
 * (the listener hears the action and deletes). The action tells a post (24) from a comment (27).
 */
public class DialogBuilder {

    public static final int TYPE_REPORT = 0;
    public static final int TYPE_DELETE = 1;

    static final String[] REPORT_REASONS = {"色情低俗", "广告骚扰", "政治敏感", "人身攻击", "其他"};

    /** What the dialog's owner hears. */
    public interface DialogListener {
        void onDialogAction(int action);

        void onDialogAction(int action, long postId);

        void onDialogDismiss(int action);
    }

    private int type;
    private int action;
    private long postId;
    /**
     * Values never set keep their defaults: type 0 means a report, and action 0 and id 0 are
     * passed on unchanged.
     */
    private DialogListener listener;

    public DialogBuilder setType(int type) {
        this.type = type;
        return this;
    }

    public DialogBuilder setAction(int action) {
        this.action = action;
        return this;
    }

    public DialogBuilder setPostId(long postId) {
        this.postId = postId;
        return this;
    }

    public DialogBuilder setListener(DialogListener listener) {
        this.listener = listener;
        return this;
    }

    public void show(FragmentManager manager) {
        ConfirmFragment fragment = new ConfirmFragment();
        fragment.type = type;
        fragment.action = action;
        fragment.postId = postId;
        fragment.listener = listener;
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("action", action);
        args.putLong("postId", postId);
        fragment.setArguments(args);
        // The tag depends only on the type, for example "square_dialog_1" for a delete confirm.
        fragment.show(manager, "square_dialog_" + type);
    }

    /** Sends a report of a post (24) or comment (27) with its reason. */
    static void sendReport(int action, long id, String reason, Runnable done) {
        JSONObject body = new JSONObject();
        try {
            // The action code also serves as the server's report type, so 24 reports a post and 27
            // a comment, with id being that post or comment.
            body.put("type", action);
            body.put("id", id);
            body.put("reason", reason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Speedy.get().appendObservalApi(SquareApi.class).report(body.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rsp -> {
                    ToastUtil.show("举报成功，我们会尽快处理");
                    // done runs only on success; on failure the member sees a toast and the
                    // listener hears nothing.
                    done.run();
                }, e -> ToastUtil.show("网络异常，请稍后重试"));
    }

    /** The dialog itself. */
    public static class ConfirmFragment extends DialogFragment {
        int type;
        int action;
        long postId;
        DialogListener listener;

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Arguments are read on every creation, so a recreated fragment gets the same type,
            // action and id that show set.
            Bundle args = getArguments();
            if (args != null) {
                type = args.getInt("type");
                action = args.getInt("action");
                postId = args.getLong("postId");
            }
            // After recreation the fields set by show are gone, so only then (a saved state
            // exists) is the listener taken from the parent fragment first, else the activity, if
            // either implements DialogListener.
            if (listener == null && savedInstanceState != null) {
                if (getParentFragment() instanceof DialogListener) {
                    listener = (DialogListener) getParentFragment();
                } else if (getActivity() instanceof DialogListener) {
                    listener = (DialogListener) getActivity();
                }
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            if (type == TYPE_REPORT) {
                builder.setTitle("举报")
                        .setItems(REPORT_REASONS, (d, which) -> sendReport(action, postId,
                                REPORT_REASONS[which], () -> {
                                    if (listener != null) {
                                        listener.onDialogAction(action, postId);
                                    }
                                }));
            } else {
                // Any action other than 24 gets the comment wording.
                builder.setMessage(action == 24 ? "确定删除这条动态吗？" : "确定删除这条评论吗？")
                        .setPositiveButton("删除", (d, which) -> {
                            if (listener != null) {
                                listener.onDialogAction(action);
                            }
                        });
            }
            return builder.setNegativeButton("取消", null).create();
        }

        @Override
        public void onDismiss(@NonNull DialogInterface dialog) {
            super.onDismiss(dialog);
            // This runs after every close, including cancel and after a confirmed delete, so
            // onDialogDismiss also follows onDialogAction.
            if (listener != null) {
                listener.onDialogDismiss(action);
            }
        }
    }
}
