/*
 * Keeps one process-wide slot for the dialog on screen: a weak reference to it, an int status and
 * its model, plus a separate suppressed flag. show fills the slot, and setCurrentDialog swaps the
 * dialog but keeps status and model. A dialog reclaimed by the garbage collector reads as absent.
 * The dismiss methods close the referenced dialog and empty the slot under different conditions.
 * clearIfDialog lets a dialog's own dismiss listener empty the slot only while the slot still
 * holds that dialog.
 */
package com.baidu.haokan.widget.dialog;

import android.app.Dialog;

import java.lang.ref.WeakReference;

public class DialogManager {
    /**
     * Null means no dialog; readers check it and its dialogRef before use.
     */
    public static DialogHolder currentHolder = null;
    /**
     * Changed by setSuppressed and reset to false only by clear.
     */
    public static boolean suppressed = false;

    public static boolean isSuppressed() {
        return suppressed;
    }

    public static void setSuppressed(boolean value) {
        suppressed = value;
    }

    /**
     * Replaces the whole slot, dropping any earlier status and model; it neither shows nor
     * dismisses anything.
     */
    public static void show(Dialog dialog, int status, DialogActionModel model) {
        try {
            currentHolder = new DialogHolder();
            currentHolder.dialogRef = new WeakReference<>(dialog);
            currentHolder.status = status;
            currentHolder.model = model;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog that shows now; null clears the slot when a dialog goes away. A dialog set here
     * keeps the slot's status and model.
     */
    public static void setCurrentDialog(Dialog dialog) {
        if (dialog == null) {
            currentHolder = null;
            return;
        }
        DialogHolder holder = new DialogHolder();
        holder.dialogRef = new WeakReference<>(dialog);
        // With an empty slot, the new holder starts with status 0 and a null model.
        if (currentHolder != null) {
            holder.status = currentHolder.status;
            holder.model = currentHolder.model;
        }
        currentHolder = holder;
    }

    public static DialogHolder getCurrentHolder() {
        return currentHolder;
    }

    public static Dialog getCurrentDialog() {
        if (currentHolder != null && currentHolder.dialogRef != null) {
            return currentHolder.dialogRef.get();
        }
        return null;
    }

    /**
     * Returns the model while a reference exists, even if the dialog itself was reclaimed.
     */
    public static DialogActionModel getCurrentModel() {
        if (currentHolder != null && currentHolder.dialogRef != null) {
            return currentHolder.model;
        }
        return null;
    }

    public static void clearIfDialog(Dialog dialog) {
        if (currentHolder != null && currentHolder.dialogRef != null) {
            Dialog current = currentHolder.dialogRef.get();
            // Compares by identity, so when an older dialog closes, a newer one stored by show
            // stays in the slot; a null argument never clears.
            if (current != null && current == dialog) {
                currentHolder = null;
            }
        }
    }

    /**
     * Unlike dismissDialog, also resets suppressed.
     */
    public static void clear() {
        dismissDialog();
        suppressed = false;
    }

    public static void dismissDialog() {
        if (currentHolder != null && currentHolder.dialogRef != null) {
            Dialog current = currentHolder.dialogRef.get();
            if (current != null) {
                try {
                    current.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Empties the slot even if the dialog was already gone or dismiss threw.
        currentHolder = null;
    }

    /**
     * 关闭指定位置上正在显示的弹窗（部分弹窗除外）
     *
     * @param position 弹窗所在位置
     */
    public static void dismissAtPosition(int position) {
        if (currentHolder != null && currentHolder.dialogRef != null) {
            Dialog current = currentHolder.dialogRef.get();
            DialogActionModel currentModel = currentHolder.model;
            // Only a showing dialog whose model position matches is closed. Ids 41101, 59003 and
            // 59001 stay on screen and in the slot, and the slot is also kept whenever nothing is
            // dismissed.
            boolean condition = currentModel != null && currentModel.getPosition() == position;
            boolean isShow = current != null && current.isShowing();
            if (condition && isShow) {
                try {
                    if (currentModel != null
                            && (currentModel.getId() == 41101
                            || currentModel.getId() == 59003
                            || currentModel.getId() == 59001)) {
                        //do nothing
                    } else {
                        current.dismiss();
                        currentHolder = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Dismisses only a status-3 dialog but empties the slot for any status. So a status-2 dialog
     * stays visible while isStatusTwo turns false.
     */
    public static void dismissIfStatusThree() {
        if (currentHolder != null && currentHolder.dialogRef != null
                && currentHolder.status == 3) {
            Dialog current = currentHolder.dialogRef.get();
            if (current != null) {
                try {
                    current.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        currentHolder = null;
    }

    public static boolean isStatusTwo() {
        if (currentHolder == null) {
            return false;
        }
        if (currentHolder.dialogRef == null) {
            return false;
        }
        return currentHolder.status == 2;
    }

    /**
     * False when the dialog was reclaimed or is no longer showing.
     */
    public static boolean isDialogShowing() {
        if (currentHolder != null && currentHolder.dialogRef != null) {
            Dialog current = currentHolder.dialogRef.get();
            return current != null && current.isShowing();
        }
        return false;
    }

    public static class DialogHolder {
        public DialogActionModel model;
        public WeakReference<Dialog> dialogRef;
        public int status;
    }
}
