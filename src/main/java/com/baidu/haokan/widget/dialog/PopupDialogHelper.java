/*
 * Builds and shows the app's operational popups from a DialogActionModel. A model can come from an
 * intent or bundle extra, from a position lookup, or directly. showDialogStyled may first ask the
 * event DialogManager for fresh data, then showDialogInternal dispatches on the model's style to a
 * toast, a scheme jump, a login popup or one of many dialog controllers. For a real dialog a
 * branch creates a PopupDialogHelper bound to an Activity, installs a DialogCallback and a
 * GuideDialogContentProvider that draws the content, calls showDialog, and in most branches
 * registers the result with DialogManager.show. The static TAG and AutoPlayHelper.isDialogShowing
 * are state shared across all calls.
 */
package com.baidu.haokan.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.clientupdate.appinfo.ClientUpdateInfo;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.context.ScreenInfo;
import com.baidu.haokan.app.feature.privacy.PrivacyDialog;
import com.baidu.haokan.app.feature.privacy.PrivacyManager;
import com.baidu.haokan.app.feature.setting.PopupManager;
import com.baidu.haokan.app.feature.setting.SettingsManager;
import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.app.feature.skin.views.SkinDialog;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.app.hkvideoplayer.HkBaseVideoView;
import com.baidu.haokan.app.hkvideoplayer.utils.PictureInPictureUtils;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.KpiParams;
import com.baidu.haokan.framework.manager.ActivityStack;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.widget.dialog.callback.DialogCallbacks;
import com.baidu.rm.utils.UiUtils;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lorvidor.elvetor.R;

import org.json.JSONObject;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

/**
 * Wraps one SkinDialog and its content provider; the static methods below create a fresh instance
 * per popup. T is the model type the content provider hands back to its own createView.
 */
public class PopupDialogHelper<T> {

    /**
     * Null when the constructor's context was not a live Activity; showDialog checks it, so such a
     * helper shows nothing.
     */
    public SkinDialog dialog;
    /**
     * Content provider that fills the dialog; setListener makes it draw into dialog immediately.
     */
    public GuideDialogContentProvider<T> listener;
    /**
     * Receives onBackPressed(true) just before the dialog shows; setListener replaces a null value
     * with DefaultDialogCallback.
     */
    public DialogCallback callback;

    /**
     * Source label copied from a bundle's "tab" entry in showFromBundle and passed to controllers
     * and KPI logs; being static, the last value set stays for every later popup until
     * overwritten.
     */
    public static String TAG;

    /**
     * Accessor used by the static show methods, which hold raw-typed helpers.
     */
    public static SkinDialog getDialog(PopupDialogHelper helper) {
        return helper.dialog;
    }

    public static void refreshDialogState(Context context) {
        notifyDialogState(context);
    }

    /**
     * Called by showDialogWithDismiss once the dialog is dismissed, after the event
     * DialogManager's current dialog has been cleared.
     */
    public interface DismissCallback {
        void onDismiss();
    }

    /**
     * Hook handed to PrivacyDialog in the style 8 branch; its onAction records the privacy popup
     * as shown.
     */
    public interface ShowAction {
        void onAction();
    }

    /**
     * Creates a SkinDialog with AlertDialogStyle only for an Activity that is neither finishing
     * nor, on API 17 and above, destroyed; isDestroyed exists only from API 17, hence the version
     * check. A null or non-Activity context leaves dialog null.
     */
    public PopupDialogHelper(Context context) {

        if (context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                return;
            }
            dialog = new SkinDialog(context, R.style.AlertDialogStyle);
        }
    }

    /**
     * Same guards as the one-argument constructor, but builds an AutoDismissDialog with the given
     * theme and type; the style 17 branch passes the play time as type.
     */
    public PopupDialogHelper(Context context, int theme, int type) {
        if (context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                return;
            }
            dialog = new AutoDismissDialog(context, theme, type);
        }
    }

    /**
     * Shows when a callback is set, the dialog exists and is not showing, DialogManager reports no
     * dialog showing, and the Activity is alive. Returns false on those refusals and on any
     * exception, including the ClassCastException a non-Activity context raises. It also returns
     * true when nothing happened because callback or dialog is null or the dialog was already
     * showing, so true does not prove the dialog appeared.
     */
    public boolean showDialog(Context context, DialogCallback dialogCallbacks) {
        try {
            Activity activity = (Activity) context;
            if (callback != null && dialog != null && !dialog.isShowing()) {
                if (DialogManager.isDialogShowing()) {
                    return false;
                }
                if (activity == null || activity.isFinishing()) {
                    return false;
                }
                // Only HomeActivity exposes getHkVideoView; its player gets onBackPressed before
                // the popup opens, and a null view is skipped.
                if (activity instanceof HomeActivity) {
                    HkBaseVideoView hkVideoView = ((HomeActivity) activity).getHkVideoView();
                    if (hkVideoView != null) {
                        hkVideoView.onBackPressed();
                    }
                }
                // The boolean returned here is not used, so the dialog shows whatever the callback
                // answers.
                callback.onBackPressed(true);
                dialog.show();
                // Runs after show(), so the event DialogManager's current dialog is only set when
                // show() did not throw.
                com.baidu.haokan.widget.dialog.event.DialogManager.getInstance().setCurrentDialog(dialog);
                if (dialogCallbacks != null) {
                    dialogCallbacks.onDialogShow();
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Variant of showDialog without the DialogManager.isDialogShowing check and without a try
     * block, so a non-Activity context throws ClassCastException to the caller. It installs its
     * own dismiss listener, replacing any listener set earlier on the dialog.
     */
    public void showDialogWithDismiss(Context context, final DismissCallback dismissCallback) {
        Activity activity = (Activity) context;
        if (callback != null && dialog != null && !dialog.isShowing()) {
            if (activity == null || activity.isFinishing()) {
                return;
            }

            callback.onBackPressed(true);
            dialog.show();
            com.baidu.haokan.widget.dialog.event.DialogManager.getInstance().setCurrentDialog(dialog);

            // On dismiss the event DialogManager's current dialog is cleared first, then
            // dismissCallback runs if it is not null.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    com.baidu.haokan.widget.dialog.event.DialogManager.getInstance().setCurrentDialog(null);
                    if (dismissCallback != null) {
                        dismissCallback.onDismiss();
                    }
                }
            });
        }
    }

    /**
     * Stores the provider and lets it build its view into the dialog at once, passing its own
     * getModelObject(). A null callback is replaced here with DefaultDialogCallback so that
     * showDialog's callback check passes; this happens even when the provider is null. A null
     * provider or null dialog skips createView.
     */
    public void setListener(GuideDialogContentProvider<T> listener) {
        this.listener = listener;
        if (callback == null) {
            callback = new DefaultDialogCallback();
        }
        if (this.listener == null) {
            return;
        }
        if (this.dialog != null) {
            this.listener.createView(dialog, listener.getModelObject());
        }
    }

    /**
     * Overwrites any callback, including the default from setListener; setting null after
     * setListener makes showDialog do nothing.
     */
    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    /**
     * No-op callback whose onBackPressed always returns true; used where no presenter exists, such
     * as the update and login popups.
     */
    public static class DefaultDialogCallback implements DialogCallback {
        //no implement
        @Override
        public void onDialogShow() {
        }

        @Override
        public boolean onBackPressed(boolean needExit) {
            return true;
        }

        @Override
        public void onDialogDismiss() {
        }
    }

    /**
     * Reads a JSON DialogActionModel from the intent's "activity_ext" string extra and shows it
     * through showDialogInfo. The extra is removed only after that call, so handling the same
     * intent again returns false instead of showing the popup twice. A missing or empty extra, a
     * null model, or malformed JSON (caught and logged) gives false.
     */
    public static boolean handleActivityExt(Context context, Intent intent) {
        if (intent != null && intent.hasExtra("activity_ext")) {
            String activityExt = intent.getStringExtra("activity_ext");
            if (!TextUtils.isEmpty(activityExt)) {
                try {
                    DialogActionModel dialogAction = DialogActionModel.fromJson(new JSONObject(activityExt));
                    if (dialogAction == null) {
                        return false;
                    }
                    showDialogInfo(context, dialogAction, true);
                    intent.removeExtra("activity_ext");
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Bundle counterpart of handleActivityExt: it reads "activity_ext" but leaves the key in the
     * bundle, and first copies an optional "tab" string into TAG. Returns true once showDialogInfo
     * has been called, which does not mean a dialog appeared.
     */
    public static boolean showFromBundle(Context context, Bundle bundle, boolean showDirect) {
        if (bundle != null && bundle.containsKey("activity_ext")) {
            String activityExt = bundle.getString("activity_ext");
            if (!TextUtils.isEmpty(activityExt)) {
                try {
                    // TAG changes only when "tab" is present; otherwise the previous value stays.
                    if(bundle.containsKey("tab")){
                        TAG = bundle.getString("tab");
                    }
                    DialogActionModel dialogAction = DialogActionModel.fromJson(new JSONObject(activityExt));
                    if (dialogAction == null) {
                        return false;
                    }
                    showDialogInfo(context, dialogAction, showDirect);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * 先展示跳转类弹窗，如果没有跳转类，再按位置展示弹窗
     */
    public static void showFromBundleAt(Context context, Bundle bundle, int position) {
        // A null context ends here before the bundle is read; a bundle popup takes priority, and
        // the position lookup runs only when showFromBundle returned false.
        if (context == null) {
            return;
        }

        if(!showFromBundle(context, bundle, true)){
            // The position path passes needCheck false, while the bundle path passes showDirect
            // true.
            showDialogByPosition(context, position, false);
        }
    }

    /**
     * 展示跳转弹窗
     */
    public static void showDialogInfo(Context context, DialogActionModel dialogAction, boolean showDirect) {
        // A null model is ignored; otherwise any current dialog is dismissed first so the jump
        // popup replaces it, and kpiType 1 maps to type 1 in showDialogStyled.
        if (dialogAction != null) {
            DialogManager.dismissDialog();
            showDialogStyled(context, dialogAction, 1, showDirect);
        }
    }

    /**
     * Gives up when a dialog is showing, when DialogManager reports suppressed or status two, when
     * the event DialogManager has no best item, when the item belongs to another position, or when
     * picture-in-picture is active.
     */
    public static void showDialogByPosition(Context context, int position, boolean needCheck) {
        if (context == null) {
            return;
        }
        if (DialogManager.isDialogShowing()) {
            return;
        }
        if (DialogManager.isSuppressed()) {
            return;
        }
        if (DialogManager.isStatusTwo()) {
            return;
        }

        DialogActionModel dialogAction = com.baidu.haokan.widget.dialog.event.DialogManager.getInstance().findBestItem(position);
        if (dialogAction == null) {
            return;
        }
        // A model position of 0 matches any request. Example: an item with position 2 is skipped
        // when position 1 asks but shown when position 2 asks; an item with position 0 is shown
        // for both.
        if (dialogAction.getPosition() != 0) {
            if (position != dialogAction.getPosition()) {
                return;
            }
        }
        if (PictureInPictureUtils.isPipActive()) {
            return;
        }

        // kpiType 3 becomes type 0 in showDialogStyled.
        showDialogStyled(context, dialogAction, 3, needCheck);
    }

    /**
     * type is 1 only when kpiType is 1, otherwise 0; e.g. kpiType 3 from showDialogByPosition
     * gives 0. type goes to the task request and some controllers, while kpiType goes to
     * DialogManager.show. The GuideDialogPresenter built for the model becomes the DialogCallback
     * of whatever dialog showDialogInternal builds.
     */
    public static void showDialogStyled(Context context, DialogActionModel dialogAction, final int kpiType, boolean needCheck) {
        final int type = kpiType == 1 ? 1 : 0;
        if (context == null) {
            return;
        }

        if (dialogAction == null) {
            return;
        }

        // With the uri pop target flag set, a model marked undisplayed is dropped and the flag
        // cleared, so only the first such model is dropped.
        if (PopupManager.getInstance().isUriPopTarget() && dialogAction.isUndisplayed()) {
            PopupManager.getInstance().setUriPopTarget(false);
            return;
        }

        final GuideDialogPresenter<DialogActionModel> presenter = new GuideDialogPresenter<>(context, dialogAction);

        /**
         * 活动需要向后端请求数据
         */
        if (dialogAction.isActivity() && dialogAction.isCheck()) {
            // Activity models with the check flag are requested again by id; the returned model,
            // not the original, is enabled, shown and added. The status argument is not read, and
            // a null model ends silently.
            com.baidu.haokan.widget.dialog.event.DialogManager.getInstance().requestTaskDialog(dialogAction.getId(), type, new com.baidu.haokan.widget.dialog.event.DialogManager.DialogCallback() {
                @Override
                public void onResult(int status, DialogActionModel model) {
                    if (model == null) {
                        return;
                    }

                    model.setEnabled(true);
                    showDialogInternal(context, model, type, kpiType, presenter, null);
                    com.baidu.haokan.widget.dialog.event.DialogManager.getInstance().addItem(model);
                }
            });
        } else {
            // Enabled before the show call; several branches in showDialogInternal set it back to
            // false when the popup cannot show. addItem runs once showDialogInternal returns,
            // which for image styles can be before the image has loaded.
            dialogAction.setEnabled(true);
            showDialogInternal(context, dialogAction, type, kpiType, presenter, null);
            com.baidu.haokan.widget.dialog.event.DialogManager.getInstance().addItem(dialogAction);
        }

    }

    /**
     * Passes no DialogCallback, so it suits styles whose branch checks dialogCallback for null (8,
     * 12, 17 and the default image dialogs) or never reads it (3 to 7 and 18).
     */
    public static void showDefaultDialog(final Context context, final DialogActionModel dialogAction) {
        showDialogInternal(context, dialogAction, 1, 1, null, null);
    }

    /**
     * Like showDefaultDialog but forwards callbacks; only the style 12 prize dialog and the style
     * 1 image-only dialog receive them.
     */
    public static void showDialogWithCallback(final Context context, final DialogActionModel dialogAction, final DialogCallbacks callbacks) {
        showDialogInternal(context, dialogAction, 1, 1, null, callbacks);
    }

    /**
     * Dispatches on getStyle(): 3 to 7 end in a toast, scheme or login popup without a helper; 18,
     * 13, 19, 14, 15, 20, 16, 8, 12 and 17 have their own branches; every other style, 1 included,
     * falls through to the image dialogs at the end. Most branches load the image with Glide first
     * and build the dialog only in onResourceReady, so a failed load shows nothing from here.
     */
    public static void showDialogInternal(final Context context, final DialogActionModel dialogAction, final int type, final int kpiType,
                                           final DialogCallback dialogCallback, final DialogCallbacks callbacks) {

        if (dialogAction == null) {
            return;
        }

        if (dialogAction.getStyle() == 6) {
            MToast.showToastMessage(dialogAction.getContent());
            return;
        }

        if (dialogAction.getStyle() == 5) {
            new SchemeBuilder(dialogAction.getScheme()).handle(context);
            return;
        }

        if (dialogAction.getStyle() == 4) {
            PopupManager.getInstance().showLoginPopIfNeeded(context, dialogAction);
            return;
        }

        // Styles 3 and 7 run identical code: an ad toast on ActivityStack's top Activity, whatever
        // context was passed, then a display log tagged with TAG.
        if (dialogAction.getStyle() == 3) {
            Activity activity = (Activity) ActivityStack.getInstance().getTopActivity();
            SettingsManager.getInstance().showAdToast(activity, dialogAction, TAG);
            KPILog.sendGoldAddToast(TAG, "display", dialogAction.getScheme(), dialogAction.getExt(), String.valueOf(dialogAction.getId()));
            return;
        }

        if (dialogAction.getStyle() == 7) {
            Activity activity = (Activity) ActivityStack.getInstance().getTopActivity();
            SettingsManager.getInstance().showAdToast(activity, dialogAction, TAG);
            KPILog.sendGoldAddToast(TAG, "display", dialogAction.getScheme(), dialogAction.getExt(), String.valueOf(dialogAction.getId()));
            return;
        }

        // Shows an interactive toast once the image is ready, only while a HomeActivity is
        // resumed; otherwise the model is disabled. After showing it records the display, logs the
        // ext's "loc" value and schedules showDialogDelayed.
        if (dialogAction.getStyle() == 18) {
            HaokanGlide.with(context).load(dialogAction.getImageUrl()).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    boolean isResume = false;
                    if (context != null && context instanceof HomeActivity) {
                        isResume = ((HomeActivity) context).isResume();
                    }
                    if (!isResume) {
                        dialogAction.setEnabled(false);
                        return;
                    }
                    SettingsManager.getInstance().showInteractiveToast((HomeActivity) context, dialogAction);
                    DialogShowHelper.recordDialogShown(context, dialogAction);
                    /** kp统计 */
                    try {
                        // An empty ext skips the log; malformed ext JSON is caught here, so
                        // showDialogDelayed still runs.
                        if (!TextUtils.isEmpty(dialogAction.getExt())) {
                            JSONObject ext = new JSONObject(dialogAction.getExt());
                            List list = new ArrayList<>();
                            list.add(new AbstractMap.SimpleEntry("loc", ext.optString("loc")));

                            KPILog.sendDialogLog(dialogAction.getId(), dialogAction.getLogId(), dialogAction.getPopupName(), "display", "pop_up", list);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    showDialogDelayed(context, dialogAction);
                }
            });
            return;
        }

        // The display log is sent before the image loads. AutoPlayHelper.isDialogShowing is raised
        // only when auto-play style is on, and the paths that give up for young mode, a paused
        // activity or a failed show set it back to false and disable the model.
        if (dialogAction.getStyle() == 13) {
            KPILog.sendCommonPackLog("display", "teenagers_pop_up", "", "", null);
            if (AutoPlayHelper.isAutoPlayStyleOn()) {
                AutoPlayHelper.isDialogShowing = true;
            }
            HaokanGlide.with(context).load(dialogAction.getImageUrl()).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {

                    final boolean isResume = context != null && context instanceof HomeActivity && ((HomeActivity) context).isResume();
                    // Only id 50002 continues, and only if a HomeActivity was resumed when the
                    // image arrived; the guide then opens 2000 ms later.
                    if (dialogAction.getId() == 50002 && isResume) {
                        UiUtils.runOnUiThreadDelay(new Runnable() {
                            @Override
                            public void run() {
                                // isResume was captured when the image arrived and is not read
                                // again after the delay; young mode switched on meanwhile cancels
                                // the guide.
                                if (YoungModeManager.getInstance().isYoungMode() || !isResume) {
                                    AutoPlayHelper.isDialogShowing = false;
                                    dialogAction.setEnabled(false);
                                    return;
                                }
                                if (PictureInPictureUtils.isPipActive()) {
                                    return;
                                }
                                PopupDialogHelper helper = new PopupDialogHelper(context);
                                YoungModeGuideController controller = new YoungModeGuideController(context, dialogAction, "index", TAG, dialogCallback);
                                ((GuideDialogPresenter) dialogCallback).setModel(dialogAction);
                                helper.setCallback(dialogCallback);
                                helper.setListener(controller);
                                // The guide is registered and recorded only when showDialog
                                // returns true.
                                if (helper.showDialog(context, dialogCallback)) {
                                    DialogManager.show(PopupDialogHelper.getDialog(helper), kpiType, dialogAction);
                                    YoungModeManager.getInstance().recordGuideShown();
                                } else {
                                    AutoPlayHelper.isDialogShowing = false;
                                    dialogAction.setEnabled(false);
                                }
                            }
                        }, 2000);
                    } else {
                        AutoPlayHelper.isDialogShowing = false;
                        dialogAction.setEnabled(false);
                    }

                }
            });
            return;
        }

        // Skipped in big screen mode without disabling the model. Id 51401 shows only in day mode
        // on a device supporting dark mode, id 51402 only in night mode, both only with a resumed
        // HomeActivity; e.g. id 51402 in day mode is disabled.
        if (dialogAction.getStyle() == 19) {
            if (IndexImmersiveMode.isBigScreenEnabled()) {
                return;
            }
            // Resume state is read once here, before any image load, and reused inside the Glide
            // callback.
            final boolean isResume = context != null && context instanceof HomeActivity && ((HomeActivity) context).isResume();
            // Without an image URL the guide shows at once; with one it waits for the image.
            if (TextUtils.isEmpty(dialogAction.getImageUrl())) {
                if (((dialogAction.getId() == 51401 && !SkinManager.getInstance().isNightMode() && SkinManager.getInstance().isDarkModeSupported())
                        || (dialogAction.getId() == 51402 && SkinManager.getInstance().isNightMode())) && isResume) {
                    PopupDialogHelper helper = new PopupDialogHelper(context);
                    DarkModeGuideDialog controller = new DarkModeGuideDialog(context, dialogAction, "index", TAG, dialogCallback);
                    ((GuideDialogPresenter) dialogCallback).setModel(dialogAction);
                    helper.setCallback(dialogCallback);
                    helper.setListener(controller);
                    helper.showDialog(context, dialogCallback);
                    // DialogManager.show is called whatever showDialog returned.
                    DialogManager.show(getDialog(helper), kpiType, dialogAction);
                } else {
                    dialogAction.setEnabled(false);
                }
            } else {
                HaokanGlide.with(context).load(dialogAction.getImageUrl()).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        if (((dialogAction.getId() == 51401 && !SkinManager.getInstance().isNightMode() && SkinManager.getInstance().isDarkModeSupported())
                                || (dialogAction.getId() == 51402 && SkinManager.getInstance().isNightMode())) && isResume) {
                            PopupDialogHelper helper = new PopupDialogHelper(context);
                            DarkModeGuideDialog controller = new DarkModeGuideDialog(context, dialogAction, "index", TAG, dialogCallback);
                            ((GuideDialogPresenter) dialogCallback).setModel(dialogAction);
                            helper.setCallback(dialogCallback);
                            helper.setListener(controller);
                            helper.showDialog(context, dialogCallback);
                            DialogManager.show(getDialog(helper), kpiType, dialogAction);
                        } else {
                            dialogAction.setEnabled(false);
                        }
                    }
                });
            }
            return;
        }

        // Built once the image loads, with no resume check.
        if (dialogAction.getStyle() == 14) {
            HaokanGlide.with(context).load(dialogAction.getImageUrl()).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    PopupDialogHelper helper = new PopupDialogHelper(context);
                    AddressBookGuideDialog controller = new AddressBookGuideDialog(context, dialogAction, "index", TAG, dialogCallback);
                    ((GuideDialogPresenter) dialogCallback).setModel(dialogAction);
                    helper.setCallback(dialogCallback);
                    helper.setListener(controller);
                    helper.showDialog(context, dialogCallback);
                    DialogManager.show(getDialog(helper), kpiType, dialogAction);
                }
            });
            return;
        }

        // Styles 15 and 20 raise the auto-play flag here and hand over to showDialogFromType and
        // showDialogFromExt, which choose by the ext's "type".
        if (dialogAction.getStyle() == 15) {
            if (AutoPlayHelper.isAutoPlayStyleOn()) {
                AutoPlayHelper.isDialogShowing = true;
            }
            showDialogFromType(context, dialogAction, kpiType, dialogCallback);
            return;
        }

        if (dialogAction.getStyle() == 20) {
            if (AutoPlayHelper.isAutoPlayStyleOn()) {
                AutoPlayHelper.isDialogShowing = true;
            }
            showDialogFromExt(context, dialogAction, kpiType, dialogCallback);
            return;
        }

        // Built after the image loads; refreshDialogState runs after DialogManager.show.
        if (dialogAction.getStyle() == 16) {
            if (AutoPlayHelper.isAutoPlayStyleOn()) {
                AutoPlayHelper.isDialogShowing = true;
            }
            HaokanGlide.with(context).load(dialogAction.getImageUrl()).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    PopupDialogHelper helper = new PopupDialogHelper(context);
                    UnmuteGuideDialog controller = new UnmuteGuideDialog(context, dialogAction, dialogCallback);
                    ((GuideDialogPresenter) dialogCallback).setModel(dialogAction);
                    helper.setCallback(dialogCallback);
                    helper.setListener(controller);
                    helper.showDialog(context, dialogCallback);
                    DialogManager.show(getDialog(helper), kpiType, dialogAction);
                    refreshDialogState(context);
                }
            });
            return;
        }

        /* 用户隐私弹框 */
        if (dialogAction.getStyle() == 8) {
            if (AutoPlayHelper.isDialogShowing) {
                return;
            }
            if (AutoPlayHelper.isAutoPlayStyleOn()) {
                AutoPlayHelper.isDialogShowing = true;
            }
            PopupDialogHelper helper = new PopupDialogHelper(context);
            // The dialog gets 60% of the screen height, truncated to int: a height of 2000 gives
            // 1200.
            double screenHeight = ScreenInfo.getScreenHeight(context);
            // When it runs it marks privacy as clicked, records the popup as shown, saves its id
            // and refills KPI parameters.
            final PopupDialogHelper.ShowAction showTime = new PopupDialogHelper.ShowAction() {
                @Override
                public void onAction() {
                    PrivacyManager.setClicked(true);
                    DialogShowHelper.recordDialogShown(context, dialogAction);
                    DialogShowHelper.saveDisplayedDialogId(context, dialogAction.getId());
                    KpiParams.fillParams(context);
                }
            };
            PrivacyDialog dialog = new PrivacyDialog(context, (int)(screenHeight * 0.6), dialogAction, "index", TAG, showTime, dialogCallback);
            // Without a presenter setCallback is skipped and setListener installs
            // DefaultDialogCallback instead.
            if (dialogCallback != null) {
                ((GuideDialogPresenter) dialogCallback).setModel(dialogAction);
                helper.setCallback(dialogCallback);
            }
            helper.setListener(dialog);
            helper.showDialog(context, dialogCallback);
            DialogManager.show(getDialog(helper), kpiType, dialogAction);
            refreshDialogState(context);
            return;
        }

        // The controller gets the helper, type and callbacks itself, and this branch does not call
        // DialogManager.show; context must be an Activity for the cast.
        if (dialogAction.getStyle() == 12) {
            HaokanGlide.with(context).load(dialogAction.getImageUrl()).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    PopupDialogHelper<DialogActionModel> helper = new PopupDialogHelper<DialogActionModel>(context);
                    PrizeDialog controller = new PrizeDialog((Activity) context, dialogAction, helper, type,callbacks);
                    if (dialogCallback != null) {
                        ((GuideDialogPresenter) dialogCallback).setModel(dialogAction);
                    }
                    helper.setCallback(dialogCallback);
                    helper.setListener(controller);
                    helper.showDialog(context, dialogCallback);
                }
            });
            return;
        }

        // Uses a bottom AutoDismissDialog and does not wait for an image. showTime defaults to 5
        // and otherwise is the model's play time; a non-numeric play time makes parseInt throw
        // NumberFormatException, which is not caught here.
        if (dialogAction.getStyle() == 17) {
            if (AutoPlayHelper.isAutoPlayStyleOn()) {
                AutoPlayHelper.isDialogShowing = true;
            }
            int showTime = 5;
            if (!TextUtils.isEmpty(dialogAction.getPlayTime())) {
                showTime = Integer.parseInt(dialogAction.getPlayTime());
            }
            PopupDialogHelper helper = new PopupDialogHelper(context, R.style.dialog_bottom_full, showTime);
            OnekeyLoginPanelDialog controller = new OnekeyLoginPanelDialog(context, dialogAction, dialogCallback);
            if (dialogCallback != null) {
                ((GuideDialogPresenter) dialogCallback).setModel(dialogAction);
            }
            helper.setCallback(dialogCallback);
            helper.setListener(controller);
            helper.showDialog(context, dialogCallback);
            DialogManager.show(helper.dialog, kpiType, dialogAction);
            return;
        }

        // Style 1 gets OnlyImageDialogHelper with callbacks, any other style ImageTextDialog; both
        // are shown after the image loads, followed by showDialogDelayed.
        HaokanGlide.with(context).load(dialogAction.getImageUrl()).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                PopupDialogHelper<DialogActionModel> helper = new PopupDialogHelper<DialogActionModel>(context);
                GuideDialogContentProvider controller;
                if (dialogAction.getStyle() == 1) {
                    controller = new OnlyImageDialogHelper(dialogAction, helper, type, callbacks);
                } else {
                    controller = new ImageTextDialog(context, dialogAction, helper, type);
                }
                if (dialogCallback != null) {
                    ((GuideDialogPresenter) dialogCallback).setModel(dialogAction);
                }
                helper.setCallback(dialogCallback);
                helper.setListener(controller);
                helper.showDialog(context, dialogCallback);
                DialogManager.show(getDialog(helper), kpiType, dialogAction);
                showDialogDelayed(context, dialogAction);
            }
        });
    }

    /**
     * An ext "type" of 1 loads the ext's "cover_url", any other value the model's image URL; both
     * then build the same VideoAdDialog only while a HomeActivity is resumed. The drawable goes
     * into the static VideoAdDialog.coverDrawable, shared by all instances, after the controller
     * is built but before setListener runs createView. A missing or malformed ext throws inside
     * the try and is only logged, so nothing is shown.
     */
    public static void showDialogFromExt(final Context context, final DialogActionModel dialogAction, final int kpiType, final DialogCallback dialogCallback) {
        try {
            JSONObject jsonObject = new JSONObject(dialogAction.getExt());
            if (jsonObject.optInt("type") == 1) {
                final String url = jsonObject.optString("cover_url");
                HaokanGlide.with(context).load(url).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        boolean isResume = false;
                        if (context != null && context instanceof HomeActivity) {
                            isResume = ((HomeActivity) context).isResume();
                        }
                        if (!isResume) {
                            dialogAction.setEnabled(false);
                            return;
                        }
                        PopupDialogHelper helper = new PopupDialogHelper(context);
                        VideoAdDialog controller = new VideoAdDialog(context, dialogAction, dialogCallback);
                        VideoAdDialog.coverDrawable = resource;
                        ((GuideDialogPresenter) dialogCallback).setModel(dialogAction);
                        helper.setCallback(dialogCallback);
                        helper.setListener(controller);
                        helper.showDialog(context, dialogCallback);
                        DialogManager.show(getDialog(helper), kpiType, dialogAction);
                        refreshDialogState(context);
                    }
                });
            } else {
                final String url = dialogAction.getImageUrl();
                HaokanGlide.with(context).load(url).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        boolean isResume = false;
                        if (context != null && context instanceof HomeActivity) {
                            isResume = ((HomeActivity) context).isResume();
                        }
                        if (!isResume) {
                            dialogAction.setEnabled(false);
                            return;
                        }
                        PopupDialogHelper helper = new PopupDialogHelper(context);
                        VideoAdDialog controller = new VideoAdDialog(context, dialogAction, dialogCallback);
                        VideoAdDialog.coverDrawable = resource;
                        ((GuideDialogPresenter) dialogCallback).setModel(dialogAction);
                        helper.setCallback(dialogCallback);
                        helper.setListener(controller);
                        helper.showDialog(context, dialogCallback);
                        DialogManager.show(getDialog(helper), kpiType, dialogAction);
                        refreshDialogState(context);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ext "type" 1 builds PictureVideoDialog at once, only with a resumed HomeActivity, otherwise
     * disabling the model; any other type waits for the image and has no resume check. Ext parse
     * failures are caught and logged, and nothing is shown.
     */
    public static void showDialogFromType(final Context context, final DialogActionModel dialogAction, final int kpiType, final DialogCallback dialogCallback) {
        try {
            JSONObject jsonObject = new JSONObject(dialogAction.getExt());
            if (jsonObject.optInt("type") == 1) {
                boolean isResume = false;
                if (context != null && context instanceof HomeActivity) {
                    isResume = ((HomeActivity) context).isResume();
                }
                if (!isResume) {
                    dialogAction.setEnabled(false);
                    return;
                }
                PopupDialogHelper helper = new PopupDialogHelper(context);
                PictureVideoDialog controller = new PictureVideoDialog(context, dialogAction, dialogCallback);
                ((GuideDialogPresenter) dialogCallback).setModel(dialogAction);
                helper.setCallback(dialogCallback);
                helper.setListener(controller);
                helper.showDialog(context, dialogCallback);
                DialogManager.show(getDialog(helper), kpiType, dialogAction);
                refreshDialogState(context);
            } else {
                final String url = dialogAction.getImageUrl();
                HaokanGlide.with(context).load(url).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        PopupDialogHelper helper = new PopupDialogHelper(context);
                        PictureVideoDialog controller = new PictureVideoDialog(context, dialogAction, dialogCallback);
                        ((GuideDialogPresenter) dialogCallback).setModel(dialogAction);
                        helper.setCallback(dialogCallback);
                        helper.setListener(controller);
                        helper.showDialog(context, dialogCallback);
                        DialogManager.show(getDialog(helper), kpiType, dialogAction);
                        refreshDialogState(context);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * After 1000 ms on the UI thread the model's id is saved as displayed only when
     * DialogShowHelper.isUnderTotalLimit returns false.
     */
    public static void showDialogDelayed(Context context, DialogActionModel dialogAction) {
        /**
         * 延迟一秒，未超过展示限制时保存已展示的弹窗id
         */
        UiUtils.runOnUiThreadDelay(new Runnable() {
            @Override
            public void run() {
                if (!DialogShowHelper.isUnderTotalLimit(context, dialogAction)) {
                    DialogShowHelper.saveDisplayedDialogId(context, dialogAction.getId());
                }
            }
        }, 1000);
    }

    /**
     * 升级弹窗：当前有其他弹窗（非50002）正在展示时不展示，否则先关闭当前弹窗再展示
     */
    public static void showUpdateDialog(Context context, ClientUpdateInfo model, DialogStyleUpdate.UpdateActionListener listener, DialogInterface.OnDismissListener dismissListener) {
        // If a current model with an id other than 50002 has a showing dialog, nothing happens;
        // with no current model or the 50002 guide, dismissIfStatusThree runs first. A current
        // non-50002 model whose dialog is not showing falls through without that dismiss.
        DialogActionModel item = DialogManager.getCurrentModel();
        if (item != null && item.getId() != 50002) {
            if (DialogManager.getCurrentDialog() != null && DialogManager.getCurrentDialog().isShowing()) {
                return;
            }
        } else {
            DialogManager.dismissIfStatusThree();
        }

        PopupDialogHelper helper = new PopupDialogHelper(context);
        DialogStyleUpdate controller = new DialogStyleUpdate(model, listener);
        // A fresh no-op callback stands in for a presenter; showDialog still runs its
        // DialogManager.isDialogShowing check, which can refuse.
        DefaultDialogCallback callbackTmp = new DefaultDialogCallback();
        helper.setCallback(callbackTmp);
        helper.setListener(controller);
        helper.showDialog(context, callbackTmp);
        // The caller's dismiss listener is attached only if the helper got a dialog; registration
        // uses kpiType 2 and no model.
        if (helper.dialog != null) {
            helper.dialog.setOnDismissListener(dismissListener);
        }

        DialogManager.show(helper.dialog, 2, null);
    }

    /**
     * The model is changed in place, taking the no-pass account picture as image URL and style 1,
     * so later readers of this model see those values. Nothing happens for a null model or when
     * isShowing reports a visible dialog.
     */
    public static void showLoginPopDialog(final Context context, final DialogActionModel model) {
        if (model == null) {
            return;
        }
        if (isShowing()) {
            return;
        }
        final String url = model.getNoPassAccountPic();
        model.setImageUrl(url);
        model.setStyle(1);
        HaokanGlide.with(context).load(url).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                PopupDialogHelper<DialogActionModel> helper = new PopupDialogHelper<DialogActionModel>(context);
                LoginPopDialog controller = new LoginPopDialog( model, helper);
                DefaultDialogCallback callbackTmp = new DefaultDialogCallback();
                helper.setCallback(callbackTmp);
                // setLogInfo runs before setListener calls createView, while setCloseVisible and
                // setUseScheme run after it.
                controller.setLogInfo(0, "", PopupManager.getInstance().getPopFromLabel(1), "no_hutong");
                helper.setListener(controller);
                controller.setCloseVisible(true);
                controller.setUseScheme(false);
                helper.showDialog(context, callbackTmp);
                DialogManager.show(getDialog(helper), 3, model);
            }
        });
    }

    /**
     * True only when DialogManager has a current holder whose dialogRef still yields a dialog that
     * is showing; a cleared reference counts as not showing.
     */
    public static boolean isShowing() {
        return DialogManager.getCurrentHolder() != null && DialogManager.getCurrentHolder().dialogRef != null
                && DialogManager.getCurrentHolder().dialogRef.get() != null && DialogManager.getCurrentHolder().dialogRef.get().isShowing();
    }

    public static void notifyDialogState(Context context){
    }

}
