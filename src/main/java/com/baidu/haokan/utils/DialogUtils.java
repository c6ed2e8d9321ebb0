/*
 * Builds the app's stock dialogs on a few shared helpers. Each two-button variant goes through
 * twoButtons, which creates a CustomDialog, fills in the title, text and button labels (falling
 * back to string resources) and wires each button to an Action. The public overloads differ only
 * in how they adapt the caller's listener type into those two Actions. isDialogShowing is shared
 * static state: twoButtons sets it when it configures a dialog, and a dismiss listener clears it.
 * The single-button guide dialogs come from guide, while the report list and the pay spinner are
 * built and shown directly.
 */
package com.baidu.haokan.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.baidu.haokan.app.feature.video.detail.comment.report.ReportBean;
import com.baidu.haokan.widget.CustomDialog;
import com.baidu.haokan.widget.dialog.ImageTextDialog2;
import com.baidu.haokan.widget.dialog.LoadingDialog;
import com.baidu.haokan.widget.dialog.ThreeButtonDialog;
import com.lorvidor.elvetor.R;

import java.util.List;

/**
 * The app's common dialogs. The two-button dialogs are CustomDialogs: the right button confirms,
 * the left one cancels, and either closes the dialog before its listener runs. isDialogShowing
 * is on while one of these dialogs is up (the player holds back its own pop-ups then).
 */
public class DialogUtils {
    /**
     * Static and unsynchronised. twoButtons writes it and the dismiss listener resets it, so it
     * reads true between configuring a dialog and its dismissal.
     */
    public static boolean isDialogShowing = false;

    /**
     * Used by one showDoubleChoseConfirmDialog overload: onPositiveClick for the right button,
     * onNegtiveClick for the left.
     */
    public interface DialogClick {
        void onNegtiveClick();

        void onPositiveClick();
    }

    /**
     * Unlike the other listeners, this one also hears onDismiss, which fires on any dismissal of
     * the dialog, whether from a button or not.
     */
    public interface OnChoiceDialogListener {
        void onDismiss();

        void doYesClick();

        void doNoClick();
    }

    /**
     * Both calls get the CustomDialog's inner Dialog, on which dismiss has already been called.
     */
    public interface ChoseDialogListener {
        void onOkClick(Dialog dialog);

        void onCancelClick(Dialog dialog);
    }

    /**
     * true for the right button, false for the left; a dismissal without a button calls neither.
     */
    public interface ActionCallback {
        void onAction(boolean confirm);
    }

    /**
     * The showConfirmDialog overload taking this listener always passes null as data.
     */
    public interface DialogBtnClickListener {
        void onPositiveClicked(Object data);

        void onNegativeClicked(Object data);
    }

    public interface DialogItemClick {
        void onItemClick(ReportBean bean);
    }

    /** What a button of a CustomDialog does; the dialog is closed first. */
    private interface Action {
        /**
         * Receives the clicked CustomDialog and the clicked button view.
         */
        void run(CustomDialog dialog, View view);
    }

    /**
     * Every two-button dialog here is built by this method. A null confirmText or cancelText falls
     * back to the ok or cancel string, and a null or empty title or content is not set. Example:
     * twoButtons(ctx, "Delete?", null, null, null, a, null) gives a titled dialog with the default
     * labels whose left button only closes it.
     */
    private static CustomDialog twoButtons(Context context, String title, String content, String confirmText,
                                           String cancelText, final Action confirm, final Action cancel) {
        CustomDialog dialog = new CustomDialog(context);
        // When CustomDialog has no inner Dialog, the bare object comes back unconfigured and
        // isDialogShowing is left alone, so callers always get a non-null result.
        if (dialog.dialog == null) {
            return dialog;
        }
        isDialogShowing = true;
        // A Dialog keeps one dismiss listener, so a caller that sets its own replaces this one and
        // must clear isDialogShowing itself, as the OnChoiceDialogListener overload does.
        dialog.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                isDialogShowing = false;
            }
        });
        if (title != null && !title.isEmpty()) {
            dialog.setTitle(title);
        }
        if (content != null && !content.isEmpty()) {
            dialog.setMessage(content);
        }
        dialog.setLeftButton(cancelText == null ? context.getString(R.string.dialog_utils_cancel) : cancelText,
                new CustomDialog.OnDialogButtonClickListener() {
                    @Override
                    public void onClick(CustomDialog d, View view) {
                        // With a null action the button only closes the dialog.
                        d.dismiss();
                        if (cancel != null) {
                            cancel.run(d, view);
                        }
                    }
                });
        dialog.setRightButton(confirmText == null ? context.getString(R.string.dialog_utils_ok) : confirmText,
                new CustomDialog.OnDialogButtonClickListener() {
                    @Override
                    public void onClick(CustomDialog d, View view) {
                        d.dismiss();
                        if (confirm != null) {
                            confirm.run(d, view);
                        }
                    }
                });
        return dialog;
    }

    /**
     * Adapts a View.OnClickListener to an Action that hands on the clicked button view. null stays
     * null, so that button only closes the dialog.
     */
    private static Action click(final View.OnClickListener listener) {
        return listener == null ? null : new Action() {
            @Override
            public void run(CustomDialog dialog, View view) {
                listener.onClick(view);
            }
        };
    }

    /**
     * Confirm-only variant: the left button just closes the dialog.
     */
    public static CustomDialog showConfirmDialog(Context context, String title, String content, String confirmText,
                                                 String cancelText, View.OnClickListener confirm) {
        return twoButtons(context, title, content, confirmText, cancelText, click(confirm), null);
    }

    public static CustomDialog showConfirmDialog(Context context, String title, String content, String confirmText,
                                                 String cancelText, View.OnClickListener confirm,
                                                 View.OnClickListener cancel) {
        return twoButtons(context, title, content, confirmText, cancelText, click(confirm), click(cancel));
    }

    public static CustomDialog showConfirmDialog(Context context, String title, String content,
                                                 View.OnClickListener confirm, View.OnClickListener cancel) {
        // Uses the default ok and cancel labels.
        return twoButtons(context, title, content, null, null, click(confirm), click(cancel));
    }

    public static CustomDialog showConfirmDialog(Context context, String title, View.OnClickListener confirm) {
        // Title only, with default labels; the left button just closes the dialog.
        return twoButtons(context, title, null, null, null, click(confirm), null);
    }

    public static CustomDialog showConfirmDialog(Context context, String title, String content,
                                                 final ActionCallback callback) {
        return twoButtons(context, title, content, null, null, new Action() {
            @Override
            public void run(CustomDialog dialog, View view) {
                if (callback != null) {
                    callback.onAction(true);
                }
            }
        }, new Action() {
            @Override
            public void run(CustomDialog dialog, View view) {
                if (callback != null) {
                    callback.onAction(false);
                }
            }
        });
    }

    public static CustomDialog showConfirmDialog(Context context, String title, final DialogBtnClickListener listener) {
        return twoButtons(context, title, null, null, null, new Action() {
            @Override
            public void run(CustomDialog dialog, View view) {
                if (listener != null) {
                    listener.onPositiveClicked(null);
                }
            }
        }, new Action() {
            @Override
            public void run(CustomDialog dialog, View view) {
                if (listener != null) {
                    listener.onNegativeClicked(null);
                }
            }
        });
    }

    /**
     * Produces the same dialog as the six-argument showConfirmDialog; nothing here places it
     * differently.
     */
    public static CustomDialog showBottomConfirmDialog(Context context, String title, String content, String confirmText,
                                                       String cancelText, View.OnClickListener confirm) {
        return showConfirmDialog(context, title, content, confirmText, cancelText, confirm);
    }

    public static CustomDialog showDoubleChoseConfirmDialog(Context context, String title, String content,
                                                            String confirmText, String cancelText,
                                                            final DialogClick click) {
        return twoButtons(context, title, content, confirmText, cancelText, new Action() {
            @Override
            public void run(CustomDialog dialog, View view) {
                if (click != null) {
                    click.onPositiveClick();
                }
            }
        }, new Action() {
            @Override
            public void run(CustomDialog dialog, View view) {
                if (click != null) {
                    click.onNegtiveClick();
                }
            }
        });
    }

    public static CustomDialog showDoubleChoseConfirmDialog(Context context, String title, String content,
                                                            String confirmText, String cancelText,
                                                            final OnChoiceDialogListener listener) {
        CustomDialog dialog = twoButtons(context, title, content, confirmText, cancelText, new Action() {
            @Override
            public void run(CustomDialog d, View view) {
                if (listener != null) {
                    listener.doYesClick();
                }
            }
        }, new Action() {
            @Override
            public void run(CustomDialog d, View view) {
                if (listener != null) {
                    listener.doNoClick();
                }
            }
        });
        // This replaces the dismiss listener that twoButtons attached, so the replacement must
        // clear isDialogShowing before notifying the caller. With a null listener, the original
        // listener stays.
        if (dialog.dialog != null && listener != null) {
            dialog.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    isDialogShowing = false;
                    listener.onDismiss();
                }
            });
        }
        return dialog;
    }

    public static CustomDialog showDoubleChoseConfirmDialog(Context context, String title, String content,
                                                            String confirmText, String cancelText,
                                                            final ChoseDialogListener listener) {
        return twoButtons(context, title, content, confirmText, cancelText, new Action() {
            @Override
            public void run(CustomDialog d, View view) {
                if (listener != null) {
                    // The listener gets d.dialog after dismiss was called on it, so it need not
                    // close it.
                    listener.onOkClick(d.dialog);
                }
            }
        }, new Action() {
            @Override
            public void run(CustomDialog d, View view) {
                if (listener != null) {
                    listener.onCancelClick(d.dialog);
                }
            }
        });
    }

    /** Asks the user to give a permission in the system settings, which the button opens. */
    public static CustomDialog showPermissionDialog(Context context) {
        return showPermissionDialog(context, null, null);
    }

    /**
     * A null message falls back to the default permission text. The left label always falls back
     * to the default cancel string, since null is passed for it.
     */
    public static CustomDialog showPermissionDialog(final Context context, String message,
                                                    final View.OnClickListener cancel) {
        return twoButtons(context, context.getString(R.string.dialog_utils_permission_title),
                message == null ? context.getString(R.string.dialog_utils_permission_message) : message,
                context.getString(R.string.dialog_utils_go_settings), null, new Action() {
                    @Override
                    public void run(CustomDialog dialog, View view) {
                        openAppSettings(context);
                    }
                }, click(cancel));
    }

    /**
     * Opens this app's details page in the system settings, where permissions can be granted by
     * hand.
     */
    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, or the platform throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // A RuntimeException, such as no activity handling the intent, is swallowed, so the call
        // may do nothing.
        try {
            context.startActivity(intent);
        } catch (RuntimeException ignored) {
        }
    }

    /** The spinner shown while a payment is sent. */
    public static LoadingDialog showPayLoadingDialog(Context context) {
        LoadingDialog dialog = new LoadingDialog(context);
        // Shown only while the Activity is not finishing, since adding a window for a finishing
        // Activity can fail. A context that is not an Activity is shown without the check. The
        // dialog is returned either way, so the caller can dismiss it.
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    public static ThreeButtonDialog showThreeVerticalButtonDialog(Context context, String title, String message,
                                                                  String topText, String middleText,
                                                                  String bottomText) {
        // This method only creates the dialog through the builder and does not call show.
        return new ThreeButtonDialog.Builder(context).setTitle(title).setMessage(message).setTopText(topText)
                .setMiddleText(middleText).setBottomText(bottomText).create();
    }

    /**
     * Shared base for the single-button guide dialogs: a title and a subtitle from string
     * resources, and one "know" button that only dismisses. Callers may replace the button text
     * and listener afterwards.
     */
    private static ImageTextDialog2 guide(Context context, int title, int message) {
        ImageTextDialog2 dialog = new ImageTextDialog2(context);
        dialog.setTitleRes(title).setSubTitleRes(message).setSingleButtonRes(R.string.dialog_utils_know)
                .setSingleButtonListener(new ImageTextDialog2.OnDialogClickListener() {
                    @Override
                    public void onClick(ImageTextDialog2 d, View view) {
                        d.dismiss();
                    }
                });
        return dialog;
    }

    /** Explains the floating-window permission; the button opens the settings to give it. */
    public static ImageTextDialog2 showSmallWindowPermissionGuideDialog(final Context context, String from) {
        ImageTextDialog2 dialog = guide(context, R.string.dialog_utils_small_window_title,
                R.string.dialog_utils_small_window_message);
        // Overrides the button set by guide, so the only button leads to settings instead of just
        // closing.
        dialog.setSingleButtonRes(R.string.dialog_utils_go_settings)
                .setSingleButtonListener(new ImageTextDialog2.OnDialogClickListener() {
                    @Override
                    public void onClick(ImageTextDialog2 d, View view) {
                        d.dismiss();
                        // Asks for the overlay permission page, scoped to this app by the
                        // "package:" URI.
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + context.getPackageName()));
                        if (!(context instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        // If that page cannot be started, the general app details page opens
                        // instead.
                        try {
                            context.startActivity(intent);
                        } catch (RuntimeException e) {
                            openAppSettings(context);
                        }
                    }
                });
        return dialog;
    }

    public static ImageTextDialog2 showSmallWindowIntroduceGuideDialog(Context context) {
        return guide(context, R.string.dialog_utils_small_window_intro_title,
                R.string.dialog_utils_small_window_intro_message);
    }

    public static ImageTextDialog2 showLuckySmilePravcyGuideDialog(Context context, String from) {
        return guide(context, R.string.dialog_utils_lucky_smile_title, R.string.dialog_utils_lucky_smile_message);
    }

    /** A paid video is unlocked: the title names what was bought. */
    public static CustomDialog showPayVideoSuccessDialog(Context context, int titleRes) {
        // Both actions are null, so any button only closes the dialog. The confirm label is the
        // "know" string.
        CustomDialog dialog = twoButtons(context, context.getString(titleRes), null,
                context.getString(R.string.dialog_utils_know), null, null, null);
        // Also called when twoButtons returned an unconfigured CustomDialog.
        dialog.setSingleButton();
        return dialog;
    }

    /** The reasons to report, one row each; the chosen one goes to the callback. */
    public static Dialog showReportDialog(Context context, int layoutRes, final DialogItemClick callback,
                                          final List<ReportBean> beans) {
        // n is fixed once, so the row labels and the bounds check below use the same count. A null
        // list gives no rows.
        final int n = beans == null ? 0 : beans.size();
        CharSequence[] items = new CharSequence[n];
        for (int i = 0; i < n; i++) {
            items[i] = beans.get(i).description;
        }
        AlertDialog dialog = new AlertDialog.Builder(context).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // The dialog closes before the callback runs.
                d.dismiss();
                // which is checked against n before indexing, so an index outside the rows is
                // dropped. Example: with three beans, tapping the second row gives which = 1 and
                // so beans.get(1).
                if (callback != null && which >= 0 && which < n) {
                    callback.onItemClick(beans.get(which));
                }
            }
        }).create();
        // Same finishing check as the pay spinner; the built dialog is returned whether or not it
        // was shown.
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            dialog.show();
        }
        return dialog;
    }
}
