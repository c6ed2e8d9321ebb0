/*
 * Builds and shows the two confirmation dialogs of the fullscreen comment view, one for deleting a
 * reply and one for blacklisting. Each dialog is kept in a static field so that click listeners in
 * this package can close it through the dismiss methods. Each show method creates the dialog,
 * marks its window not focusable, shows it, hides the system bars on its decor view, and only then
 * lets the window take focus again. A delete runs through DeleteClickListener, DeleteCallback and
 * ConfirmClickListener; blacklisting runs through BlackListClickListener.
 */
package com.baidu.haokan.app.feature.comment.feature.fullscreen.analytics;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.baidu.haokan.app.feature.comment.base.entity.CommentOperationEntity;
import com.baidu.haokan.app.feature.comment.base.entity.ReplyRequestEntity;
import com.baidu.haokan.app.feature.comment.base.action.CommentBlackList;
import com.baidu.haokan.app.feature.comment.base.action.DeleteDialog;
import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.haokan.widget.CustomDialog;
import com.baidu.rm.utils.AppContext;
import com.lorvidor.elvetor.R;

public class CommentDialogs {
    /**
     * Last delete dialog shown. showDeleteDialog sets it and dismissDeleteDialog resets it to
     * null, so it is null whenever no delete dialog is tracked.
     */
    public static AlertDialog deleteDialog;
    /**
     * Same role for the blacklist dialog, paired with showBlackListDialog and
     * dismissBlackListDialog.
     */
    public static AlertDialog blackListDialog;

    public CommentDialogs() {
    }

    public static void showDeleteDialog(Context context,ReplyRequestEntity request,
                                        DeleteDialog.DeleteListener listener) {
        // The cancel button ends in dismissDeleteDialog. The confirm listener runs only after the
        // server delete succeeds, because DeleteCallback invokes it from onLoad.
        deleteDialog = createDeleteDialog(context,request,new DismissClickListener(),
                 new ConfirmClickListener(listener,request));
        // createDeleteDialog returns null for a context that is not an Activity, and then nothing
        // is shown.
        if (deleteDialog != null) {

            addFullscreenFlag(deleteDialog.getWindow());
            deleteDialog.show();
            // The window is read again because hideSystemUi needs its decor view; the flag helpers
            // around this block return at once on a null window.
            if (deleteDialog.getWindow() != null) {
                hideSystemUi(deleteDialog.getWindow().getDecorView());
            }
            clearFullscreenFlag(deleteDialog.getWindow());
        }
    }

    public static void dismissDeleteDialog() {
        if (deleteDialog != null) {
            if (deleteDialog.isShowing()) {
                deleteDialog.dismiss();
            }
            // The field is cleared even when the dialog is no longer showing, so a second call
            // does nothing.
            deleteDialog = null;
        }
    }

    public static AlertDialog createDeleteDialog(Context context,ReplyRequestEntity request,
            View.OnClickListener dismissClickListener,View.OnClickListener confirmClickListener) {
        // This local hides the static field of the same name; the show method stores the returned
        // dialog there.
        AlertDialog deleteDialog = null;
        // The builder needs an Activity, so any other Context yields null.
        if (context instanceof Activity) {
           deleteDialog = CustomDialog.createDialogBuilder((Activity)context,
                    context.getString(R.string.del_comment),""
                    ,context.getString(com.baidu.spswitch.R.string.cancel)
                    , new DelegateClickListener(dismissClickListener),
                    context.getString(R.string.more_delete_text),
                    new DeleteClickListener(request,context,confirmClickListener)
            ).create();
           Window window = deleteDialog.getWindow();
           if (window != null) {
               // A transparent window background means only the dialog's own layout is drawn.
               window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
           }
           // Both the back key and a tap outside the dialog close it.
           deleteDialog.setCancelable(true);
           deleteDialog.setCanceledOnTouchOutside(true);
        }
        return deleteDialog;
    }


    public static void showBlackListDialog(DetailComment comment,Context context,CommentOperationEntity entity
            ,CommentBlackList.BlackListListener listener) {
        blackListDialog = createBlackListDialog(comment,context,entity,listener);
        if (blackListDialog != null) {
            addFullscreenFlag(blackListDialog.getWindow());
            blackListDialog.show();
            if (blackListDialog.getWindow() != null) {
                hideSystemUi(blackListDialog.getWindow().getDecorView());
            }
            clearFullscreenFlag(blackListDialog.getWindow());
        }
    }

    public static void dismissBlackListDialog() {
        if (blackListDialog != null) {
            if (blackListDialog.isShowing()) {
                blackListDialog.dismiss();
            }
            blackListDialog = null;
        }
    }

    public static AlertDialog createBlackListDialog(DetailComment comment,Context context, CommentOperationEntity entity
            , CommentBlackList.BlackListListener listener) {
        AlertDialog blackListDialog = null;
        if (context instanceof Activity) {
            // Title and message come from the application resources, not the passed context. The
            // confirm button is BlackListClickListener, which dismisses the dialog itself.
            blackListDialog = CustomDialog.createDialogBuilder((Activity) context,
                    AppContext.get().getResources().getString(R.string.comment_add_black_list),
                    AppContext.get().getResources().getString(R.string.comment_add_black_list_dialog_title),
                    context.getString(com.baidu.spswitch.R.string.cancel)
                    , new DismissBlackListClickListener(),
                    context.getString(R.string.dialog_ok),
                    new BlackListClickListener(listener,entity,comment)
            ).create();
            Window window = blackListDialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            blackListDialog.setCancelable(true);
            blackListDialog.setCanceledOnTouchOutside(true);
        }
        return blackListDialog;
    }
    /**
     * Hides the status and navigation bars on the given view and installs a listener that
     * reapplies the same flags; a null view is ignored.
     */
    public static void hideSystemUi(View view) {
        if (view == null) {
            return;
        }
        int visible;
        // KitKat and later use sticky immersive mode. Older releases lack that flag and use low
        // profile instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            visible = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        } else {
            visible = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        view.setSystemUiVisibility(visible);
        // Bars the system shows again are hidden at once, because the listener writes these same
        // flags back. This replaces any earlier visibility listener on the view.
        view.setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener(view,visible));
    }

    /**
     * Clears every system UI flag. It leaves the listener from hideSystemUi in place, so a later
     * visibility change can hide the bars again.
     */
    public static void showSystemUi(View view) {
        if (view == null) {
            return;
        }
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    /**
     * Despite its name, this sets only FLAG_NOT_FOCUSABLE. The show methods call it before show so
     * the window opens without taking focus.
     */
    public static void addFullscreenFlag(Window window) {
        if (window == null) {
            return;
        }
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * Removes that flag once the bars are hidden, so the shown dialog can take focus again.
     */
    public static void clearFullscreenFlag(Window window) {
        if (window == null) {
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
}
