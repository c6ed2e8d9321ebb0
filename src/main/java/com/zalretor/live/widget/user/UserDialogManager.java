/*
 * Builds each live-room dialog as a plain AlertDialog on the activity returned by activity() and
 * records it through track() until it is dismissed. Button presses become View clicks with the id
 * btn_confirm or btn_cancel, so one listener can serve a whole dialog. One process-wide instance
 * holds the weak activity reference, the open dialogs, the loading dialog and two flags.
 * dismissDialogs, reset and release each clear more of that state.
 */
package com.zalretor.live.widget.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.zalretor.live.R;
import com.zalretor.live.adapter.comment.NormalAudioHolder;
import com.zalretor.live.utils.DownloadUtil;
import com.zalretor.live.utils.SchemeRouter;
import com.zalretor.share.ShareHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The dialogs of a live room (user cards, follow, confirm, notice, income, quit, share), shown
 * on the activity bound last. It remembers what is open, so a room can close them all when it
 * goes. In anchor mode (the pushing side) the user is the room's manager.
 */
public class UserDialogManager {
    private static UserDialogManager sInstance;

    /**
     * Weak, so a closed activity can still be collected. It starts empty, so every dialog is
     * skipped until bindActivity runs.
     */
    private WeakReference<FragmentActivity> activityRef = new WeakReference<>(null);
    /**
     * Dialogs added by track() and removed by their dismiss listener.
     */
    private final List<Dialog> dialogs = new ArrayList<>();
    /**
     * The single loading dialog, which is also in dialogs; null when none is open.
     */
    private Dialog loading;
    private boolean autoShow = true;
    private boolean anchorMode;

    public static synchronized UserDialogManager getInstance() {
        if (sInstance == null) {
            sInstance = new UserDialogManager();
        }
        return sInstance;
    }

    public void init(FragmentActivity activity, FragmentManager fm) {
        bindActivity(activity, fm);
    }

    public void bindActivity(FragmentActivity activity, FragmentManager fm) {
        // Only the activity is kept; the FragmentManager is not stored.
        activityRef = new WeakReference<>(activity);
    }

    public void setAutoShow(boolean autoShow) {
        this.autoShow = autoShow;
    }

    public boolean isAutoShow() {
        return autoShow;
    }

    public void setAnchorMode(boolean anchorMode) {
        this.anchorMode = anchorMode;
    }

    /** The anchor manages the room (ban a speaker, see the ban marks). */
    public boolean isManager() {
        return anchorMode;
    }

    /** Lists shown to the anchor say so when they are empty. */
    public boolean shouldShowEmptyText() {
        return anchorMode;
    }

    public boolean isEmptyTipEnabled() {
        return anchorMode;
    }

    public boolean isShowing() {
        // True if any tracked dialog is on screen, the loading dialog included.
        for (Dialog d : dialogs) {
            if (d.isShowing()) {
                return true;
            }
        }
        return false;
    }

    private FragmentActivity activity() {
        FragmentActivity a = activityRef.get();
        // Null for a gone or finishing activity; each show method returns early on null.
        return a == null || a.isFinishing() ? null : a;
    }

    private Dialog track(AlertDialog.Builder builder) {
        AlertDialog dialog = builder.create();
        // Added before show and removed on dismiss, so the list holds the dialogs still open. This
        // listener replaces any dismiss listener set on the builder.
        dialogs.add(dialog);
        dialog.setOnDismissListener(d -> dialogs.remove(dialog));
        dialog.show();
        return dialog;
    }

    /** Calls the listener with a view whose id tells the button (btn_confirm or btn_cancel). */
    private static void click(Context context, View.OnClickListener listener, int id) {
        if (listener != null) {
            // A throwaway view carries the id: a confirm press calls listener.onClick with a view
            // whose getId() is R.id.btn_confirm. A null listener means the press only closes the
            // dialog.
            View v = new View(context);
            v.setId(id);
            listener.onClick(v);
        }
    }

    public void showUserDialog(boolean anchor, long showId, long roomId, long uid, View.OnClickListener listener) {
        FragmentActivity a = activity();
        // A uid of 0 shows nothing.
        if (a == null || uid == 0) {
            return;
        }
        AlertDialog.Builder b = new AlertDialog.Builder(a).setTitle("用户 " + uid)
                .setNegativeButton("关闭", null);
        // Without a listener, the card offers only the close button.
        if (listener != null) {
            b.setPositiveButton("关注", (d, w) -> click(a, listener, R.id.btn_confirm));
        }
        track(b);
    }

    public void showUserCard(boolean anchor, long showId, long roomId, long uid, View.OnClickListener listener) {
        showUserDialog(anchor, showId, roomId, uid, listener);
    }

    public void showFollowDialog(boolean isFollow, long showId, long roomId, long authorId, View.OnClickListener listener) {
        FragmentActivity a = activity();
        if (a == null) {
            return;
        }
        track(new AlertDialog.Builder(a).setTitle("主播 " + authorId)
                .setMessage(isFollow ? "已关注" : "关注主播，开播不错过")
                .setPositiveButton(isFollow ? "送礼物" : "关注", (d, w) -> click(a, listener, R.id.btn_confirm))
                .setNegativeButton("关闭", null));
    }

    public void showAudienceList(long showId, long roomId) {
        FragmentActivity a = activity();
        if (a == null) {
            return;
        }
        track(new AlertDialog.Builder(a).setTitle("在线观众").setMessage("房间 " + roomId)
                .setNegativeButton("关闭", null));
    }

    public void showConfirmDialog(FragmentManager fm, String title, String msg, String confirm, String cancel,
                                  View.OnClickListener listener) {
        // Back and outside touches can close this one without calling the listener.
        showCancelableConfirmDialog(fm, title, msg, confirm, cancel, true, listener);
    }

    public void showCancelableConfirmDialog(FragmentManager fm, String title, String msg, String confirm,
                                            String cancel, boolean cancelable, View.OnClickListener listener) {
        FragmentActivity a = activity();
        if (a == null) {
            return;
        }
        // With cancelable false, only the two buttons close it.
        track(new AlertDialog.Builder(a).setTitle(title).setMessage(msg).setCancelable(cancelable)
                .setPositiveButton(confirm, (d, w) -> click(a, listener, R.id.btn_confirm))
                .setNegativeButton(cancel, (d, w) -> click(a, listener, R.id.btn_cancel)));
    }

    public void showNoticeDialog(FragmentManager fm, String title, String msg, View.OnClickListener listener) {
        showDialog(fm, title, msg, listener);
    }

    /** A message with one button; the listener hears it. */
    public void showDialog(FragmentManager fm, String title, String msg, View.OnClickListener listener) {
        FragmentActivity a = activity();
        if (a == null) {
            return;
        }
        track(new AlertDialog.Builder(a).setTitle(title).setMessage(msg)
                .setPositiveButton("知道了", (d, w) -> click(a, listener, R.id.btn_confirm)));
    }

    public void showIncomeDialog(FragmentManager fm, int income) {
        // The income is shown as its plain decimal value, for example 1250, under a single dismiss
        // button.
        showDialog(fm, "本场收益", String.valueOf(income), null);
    }

    public void showQuitDialog(Activity activity, FragmentManager fm, String anchorHead, View.OnClickListener listener) {
        // Uses the activity passed in rather than the bound one, but the dialog is still tracked
        // and closed by dismissDialogs.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        track(new AlertDialog.Builder(activity).setMessage("关注主播，下次开播不错过")
                .setPositiveButton("直接退出", (d, w) -> click(activity, listener, R.id.btn_confirm))
                .setNegativeButton("关注并退出", (d, w) -> click(activity, listener, R.id.btn_cancel)));
    }

    public void showShareDialog(Activity activity, ShareHelper.ShareListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Made through ShareHelper and never added to dialogs, so dismissDialogs does not close
        // it.
        ShareHelper.with(activity).setTitle("分享直播间").setShareListener(listener).build();
    }

    /** The viewer's share sheet of a room; the ids go to its share log. */
    public void showShareDialog(Activity activity, ShareHelper.ShareListener listener, long roomId, long showId,
                                long anchorUid) {
        // Logged before the activity check in the call below, so the event is recorded even when
        // nothing is shown.
        com.zalretor.live.log.LiveLogger.trackEvent("stream_room_share_card_show", "", roomId, showId, anchorUid);
        showShareDialog(activity, listener);
    }

    public void showToast(String msg) {
        showToast(activity(), msg);
    }

    public void showToast(Context context, String msg) {
        // A null context or empty text gives no toast; the one-argument form passes the bound
        // activity, which may be null.
        if (context != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void showLoading() {
        FragmentActivity a = activity();
        // At most one loading dialog exists: a second call while it shows does nothing.
        if (a == null || (loading != null && loading.isShowing())) {
            return;
        }
        // Not cancelable, so it stays until hideLoading or dismissDialogs closes it.
        loading = track(new AlertDialog.Builder(a).setMessage("加载中…").setCancelable(false));
    }

    public void hideLoading() {
        if (loading != null) {
            loading.dismiss();
            // Cleared so the next showLoading makes a new one; the dismiss also lets track's
            // listener drop it from dialogs.
            loading = null;
        }
    }

    /** A server message's action: a link opens through the room's scheme router. */
    public void handleAction(Activity activity, String action) {
        if (activity != null && !TextUtils.isEmpty(action)) {
            SchemeRouter.route(activity, action);
        }
    }

    /** Fetches a voice comment's file (checked against md5) into the live source folder. */
    public void download(String url, String md5, NormalAudioHolder.IDownloadStatus status) {
        // An empty url fails at once through status.error().
        if (TextUtils.isEmpty(url)) {
            if (status != null) {
                status.error();
            }
            return;
        }
        String name = Uri.parse(url).getLastPathSegment();
        // The suffix keeps the dot: a last segment voice.amr gives .amr. A segment without a dot,
        // or a url without a path, gives an empty suffix.
        String suffix = name != null && name.contains(".") ? name.substring(name.lastIndexOf('.')) : "";
        // Either outcome reaches status only when status is non-null.
        DownloadUtil.download(url, md5, suffix).subscribe(path -> {
            if (status != null) {
                status.success();
            }
        }, t -> {
            if (status != null) {
                status.error();
            }
        });
    }

    public void dismissDialogs() {
        // Iterates over a copy because each dismiss listener removes its dialog from the list; the
        // clear below empties the list at once instead of waiting for those listeners.
        for (Dialog d : new ArrayList<>(dialogs)) {
            d.dismiss();
        }
        dialogs.clear();
        loading = null;
    }

    public void clearDialogs() {
        dismissDialogs();
    }

    public void reset() {
        // Closes the dialogs and restores autoShow, but keeps anchorMode and the bound activity.
        dismissDialogs();
        autoShow = true;
    }

    public void release() {
        dismissDialogs();
        // Also forgets anchor mode and the activity, so later show calls do nothing until
        // bindActivity runs again.
        anchorMode = false;
        activityRef = new WeakReference<>(null);
    }
}
