/*
 * Static entry points for the halo bottom sheets and the clipboard. showConfirmDialog and
 * showMenuDialog each build a NewBottomSheetDialog from a layout and attach a ViewCreatedListener,
 * then show the dialog. That listener holds the dialog itself so its click handlers can dismiss
 * it. showDeleteCopyMenu builds an ordered map from label to action and hands it to
 * showMenuDialog. The three nested interfaces define what the action and listener classes forward
 * to.
 */
package com.baidu.haokan.newhaokan.view.halo.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.baidu.haokan.widget.dialog.NewBottomSheetDialog;
import com.lorvidor.elvetor.R;

import java.util.LinkedHashMap;
import java.util.Map;

public class HaloDialogs {
    public interface ConfirmCallback {
        void onConfirm();
        void onCancel();
    }

    public interface MenuAction {
        void execute();
    }

    public interface ActionCallback {
        void onDelete();
        void onCopy();
        void onCancel();
    }

    public static void showConfirmDialog(Context context, String title, String confirmText,
            String cancelText, ConfirmCallback callback) {
        if (context == null) return;
        NewBottomSheetDialog dialog = NewBottomSheetDialog
                .newInstance(R.layout.dialog_ask_halo, 214);
        dialog.setViewCreatedListener(new ConfirmSheetCallback(
                title, confirmText, cancelText, callback, dialog));
        dialog.show(context);
    }

    public static void showMenuDialog(Context context, final Map<String, MenuAction> items) {
        // A null or empty map returns before any dialog is created, so an empty sheet never
        // appears.
        if (context == null || items == null || items.size() == 0) return;
        NewBottomSheetDialog dialog = NewBottomSheetDialog
                .newInstance(R.layout.dialog_menu_halo, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setViewCreatedListener(new MenuSheetCallback(context, items, dialog));
        dialog.show(context);
    }

    public static void showDeleteCopyMenu(Context context, boolean hasDelete, ActionCallback callback) {
        if (context == null) return;
        // LinkedHashMap keeps insertion order, and that order sets the rows shown: Delete (only
        // when hasDelete), then Copy, then Cancel. Labels are the keys, so two equal label strings
        // would merge into one row.
        Map<String, MenuAction> items = new LinkedHashMap<>();
        if (hasDelete) {
            items.put(context.getResources().getString(com.baidu.spswitch.R.string.delete), new DeleteAction(callback));
        }
        items.put(context.getResources().getString(R.string.copy), new CopyAction(callback));
        items.put(context.getResources().getString(com.baidu.spswitch.R.string.cancel), new CancelAction(callback));

        showMenuDialog(context, items);
    }

    public static void copyToClipboard(Context context, String text) {
        // Null or empty text returns early. The context is not null-checked here.
        if (TextUtils.isEmpty(text)) return;
        ClipboardManager cpm = (ClipboardManager)
                context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("", text);
        cpm.setPrimaryClip(clip);
    }
}
