/*
 * Keeps one shared list of server-sent popup items keyed by id, fetches that list and single
 * dialog details through the dispatcher, and decides what to show on the home screen.
 * requestItemList, requestTaskDialogDetail and requestSchemeDialog each register this object for
 * their response code (2000, 2001, 2002) before handing a query to LogicDispatcher. onLogicNotify
 * then either merges list items into items or passes a single model to the caller's
 * DialogCallback, which rides along in a CallbackHolder. A list response triggers showHomePopup,
 * which runs the privacy, update, permission and login steps. findBestItem later picks the item to
 * show for a position, and pendingAdSplash carries a deferred update check from showPrivacyDialog
 * to showPendingAdDialog.
 */
package com.baidu.haokan.widget.dialog.event;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.activity.splash.AdSplashActivity;
import com.baidu.haokan.app.context.PermissionGroups;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.privacy.PrivacyDialog;
import com.baidu.haokan.app.feature.privacy.PrivacyManager;
import com.baidu.haokan.app.feature.setting.PopupManager;
import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.app.hkvideoplayer.utils.PictureInPictureUtils;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.login.ILoginListener;
import com.baidu.haokan.external.login.LoginController;
import com.baidu.haokan.external.login.LoginManager;
import com.baidu.haokan.external.login.OneKeyLoginPrefs;
import com.baidu.haokan.external.reporting.StatisticsReporter;
import com.baidu.haokan.external.update.UpdateChecker;
import com.baidu.haokan.framework.manager.ActivityStack;
import com.baidu.haokan.newhaokan.basic.utils.QueryBuilder;
import com.baidu.haokan.newhaokan.logic.core.DataDispatcher;
import com.baidu.haokan.newhaokan.logic.dispatch2.LogicDispatcher;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.newhaokan.view.subscribe.uiutils.ContactPermissionHelper;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.preference.PrivacyPrefs;
import com.baidu.haokan.widget.dialog.DialogActionModel;
import com.baidu.haokan.widget.dialog.DialogShowHelper;
import com.baidu.haokan.widget.dialog.PopupDialogHelper;
import com.baidu.rm.utils.PermissionUtils;
import com.baidu.sofire.ac.FH;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class DialogManager implements DataDispatcher.DataListener {

    /**
     * Written once, inside the lock in getInstance; volatile so other threads see the fully built
     * object.
     */
    public static volatile DialogManager instance;

    /**
     * Popup items keyed by their id, filled from 2000 responses and addItem, and read by
     * showHomePopup and findBestItem.
     */
    public SparseArray<DialogActionModel> items;
    /**
     * The dialog last passed to setCurrentDialog; dismissDialog closes it.
     */
    public Dialog dialog;
    public Context mContext;
    /**
     * True when the last list response had location 1 or no location key; it picks the location
     * permission set on the first home display.
     */
    public boolean defaultLocation;
    /**
     * Raw text of the last 2000 response, set before parsing, so it is updated even when parsing
     * then fails.
     */
    public String lastResponse;
    /**
     * Set when the update check was deferred because the ad splash was on top; showPendingAdDialog
     * clears it.
     */
    public boolean pendingAdSplash;

    private DialogManager(Context context) {
        items = new SparseArray<>();
        defaultLocation = true;
        lastResponse = "";
        pendingAdSplash = false;
        mContext = context;
    }

    /**
     * Double-checked locking: the first check skips the lock once the instance exists, and the
     * second stops two threads that both saw null from building two instances.
     */
    public static DialogManager getInstance() {
        if (instance == null) {
            synchronized (DialogManager.class) {
                if (instance == null) {
                    instance = new DialogManager(Application.get());
                }
            }
        }
        return instance;
    }

    @Override
    public void onLogicNotify(int code, Object data, DataDispatcher.State state, Object extra) {
        // Null data and non-success states return before the unregister calls, so the
        // registrations stay in place for a later notification.
        if (data == null) {
            return;
        }

        try {
            if (state != DataDispatcher.State.SUCCESS) {
                return;
            }

            // data must be a JSONObject. A missing "list" key makes getJSONArray throw, and the
            // catch logs it, leaving items and defaultLocation unchanged and skipping the
            // unregister calls.
            if (code == 2000) {
                lastResponse = data.toString();
                JSONObject json = (JSONObject) data;
                JSONArray list = json.getJSONArray("list");

                int location = json.optInt("location", 1);
                defaultLocation = location == 1;

                if (list != null) {
                    for (int j = 0; j < list.length(); j++) {
                        DialogActionModel model = DialogActionModel.fromJson(list.getJSONObject(j));
                        // The enabled flag of an earlier item with the same id is kept, so a
                        // refresh does not reset it; every other field comes from the new JSON.
                        DialogActionModel prev = items.get(model.getId());
                        if (prev != null) {
                            model.setEnabled(prev.isEnabled());
                        }
                        // SparseArray.append falls back to put when the key is not above the
                        // largest key, so an existing id is replaced, not duplicated.
                        items.append(model.getId(), model);
                    }

                    // Runs the home popup steps with resume false, then posts a tab event of type
                    // 10100 on the default EventBus.
                    showHomePopup(false);
                    EventBus.getDefault().post(new TabParamBuilder().setType(10100));
                }
            } else if (code == 2001) {
                DialogActionModel model = (DialogActionModel) data;
                // extra must be the CallbackHolder passed to setData; another type throws
                // ClassCastException, which the catch swallows. The callback itself may be null.
                DialogCallback callback = (DialogCallback) ((CallbackHolder) extra).obj;
                if (callback != null) {
                    callback.onResult(0, model);
                }
            } else if (code == 2002) {
                // Same rule as code 2001: extra must be the CallbackHolder set by
                // requestSchemeDialog.
                DialogActionModel model = (DialogActionModel) data;
                DialogCallback callback = (DialogCallback) ((CallbackHolder) extra).obj;
                if (callback != null) {
                    callback.onResult(0, model);
                }
            }

            // Any successful notification removes this listener from all three codes, not only the
            // one answered. Each request method registers again before it sends.
            DataDispatcher.getInstance().unregister(2000, this);
            DataDispatcher.getInstance().unregister(2001, this);
            DataDispatcher.getInstance().unregister(2002, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestItemList() {
        String ids = buildFilterIds();
        String ext = getExt();
        // Seven days is 604,800,000 ms. The difference is multiplied by 1000, so the default begin
        // time is one week ago in microseconds.
        long weekAgo = (System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000L) * 1000;
        String messageCommentTime = Preference.getLoadMessageBeginTime(0);
        String messageFansTime = Preference.getLoadMessageBeginTime(1);
        String messageLikeTime = Preference.getLoadMessageBeginTime(2);
        // haloTime gets no default and is sent only when both immersive checks below pass.
        String haloTime = Preference.getLoadMessageBeginTime(5);

        if (TextUtils.isEmpty(messageFansTime)) {
            messageFansTime = String.valueOf(weekAgo);
        }

        if (TextUtils.isEmpty(messageLikeTime)) {
            messageLikeTime = String.valueOf(weekAgo);
        }

        if (TextUtils.isEmpty(messageCommentTime)) {
            messageCommentTime = String.valueOf(weekAgo);
        }

        // Registration comes before handle so that the response finds this listener.
        DataDispatcher.getInstance().register(2000, this);
        QueryBuilder builder = new QueryBuilder(this, 2000);
        builder.appendParam("filter_ids", ids);
        builder.appendParam("ext", ext);

        builder.appendParam("comment_begin_time", messageCommentTime);
        builder.appendParam("fans_begin_time", messageFansTime);
        builder.appendParam("like_begin_time", messageLikeTime);
        if (IndexImmersiveMode.isBigScreenEnabled() && IndexImmersiveMode.isModeAActive()) {
            builder.appendParam("halo_begin_time", haloTime);
        }

        LogicDispatcher.getInstance().handle(builder);
    }

    public void showHomePopup(boolean resume) {
        // If there is no item 41101, needUpdate stays true and isPrivacyShowing false. If that
        // item exists, isPrivacyShowing becomes true and the method goes on only when the item is
        // enabled.
        boolean needUpdate = true;
        boolean isPrivacyShowing = false;
        for (int i = 0; i < items.size(); i++) {
            DialogActionModel item = items.valueAt(i);
            if (item.getId() == 41101) {
                needUpdate = item.isEnabled();
                isPrivacyShowing = true;
            }
        }

        if (!needUpdate) {
            return;
        }

        StatisticsReporter.report();

        // The top activity is cast, so it must be an Activity. With none, the privacy, permission
        // and login steps below are all skipped.
        Activity activity = (Activity) ActivityStack.getInstance().getTopActivity();
        if (activity == null) {
            return;
        }

        showPrivacyDialog(activity, isPrivacyShowing);

        // Privacy init runs on resume, or when no 41101 item arrived and privacy was not yet
        // clicked. The clicked flag is set first, so the second condition holds only once.
        if (resume || (!isPrivacyShowing && !PrivacyManager.isClicked())) {
            PrivacyManager.setClicked(true);
            PrivacyManager.init();
        }

        // Only on the first home display: request permissions and prepare login
        if (Preference.getIsFirstShowHome()) {
            // The flag is cleared before the requests, so later calls skip this block even if a
            // step below throws.
            Preference.setIsFirstShowHome();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String[] permissions = PermissionGroups.phoneStatePermissions;
                // defaultLocation from the last 2000 response chooses the location set over the
                // phone-state set.
                if (defaultLocation) {
                    permissions = PermissionUtils.PHONE_LOCATION_PERMISSIONS;
                }

                // Only the permissions not yet granted are logged, but the whole set is requested.
                List<String> unGrantedPermissions = new ArrayList<String>();
                for (String permission : permissions) {
                    if (!PermissionUtils.hasPermission(activity, permission)) {
                        unGrantedPermissions.add(permission);
                    }
                }
                List<Map.Entry<String, String>> keyValue = new ArrayList<>();
                keyValue.add(new AbstractMap.SimpleEntry("authority", unGrantedPermissions.toString()));
                KPILog.sendNoticeLog("authority_notice", keyValue);
                PictureInPictureUtils.prepareForPermissionRequest(activity);
                // 弹起授权弹窗
                PermissionUtils.requestPermissions(activity, permissions, 101);
            }

            // Both agreement flags are set true on the first home display, whether or not the
            // one-key switch is on.
            OneKeyLoginPrefs.setOneKeyLoginPrivacy(true);
            LoginManager.setAgreeDangerousProtocol(true);

            // 获取一键登陆数据
            if (OneKeyLoginPrefs.getOneKeySwitch()) {
                LoginManager.getOneKeyLoginIsAvailable(Application.get());
            }

        }
    }

    private void showPrivacyDialog(Activity activity, boolean isPrivacyShowing) {
        // This runs only when no 41101 item exists. On the ad splash the update check is deferred
        // through pendingAdSplash; otherwise it runs now, and any RuntimeException is swallowed.
        if (!isPrivacyShowing) {
            try {
                if (activity instanceof AdSplashActivity) {
                    pendingAdSplash = true;
                } else {
                    UpdateChecker.fetchUpdate(activity, true, false, null, null);
                }
            } catch (RuntimeException e) {
            }
        }
    }

    /**
     * Forwards closeType 0 and an empty vid, source and from; id goes into the isScheme argument.
     */
    public void requestTaskDialog(int position, int id, DialogCallback callback) {
        requestTaskDialogDetail(position, 0, "", "", id, "", callback);
    }

    public void requestTaskDialogFrom(int position, int id, String from, DialogCallback callback) {
        requestTaskDialogDetail(position, 0, "", "", id, from, callback);
    }

    /**
     * source is passed in the vid argument, and isScheme is 0.
     */
    public void requestTaskDialogSource(int position, String source, DialogCallback callback) {
        requestTaskDialogDetail(position, 0, source, "", 0, "", callback);
    }

    /**
     * The callback travels in a CallbackHolder set as the query data and comes back as extra in
     * onLogicNotify for code 2001. Registration must happen before handle.
     */
    public void requestTaskDialogDetail(int position, int closeType, String vid, String source, int isScheme, String from, DialogCallback callback) {
        DataDispatcher.getInstance().register(2001, this);
        QueryBuilder builder = new QueryBuilder(this, 2001);
        
        String cuid = FH.gzfi(Application.get(), LoginController.getUID(), 2100, null);
        CallbackHolder holder = new CallbackHolder();
        holder.obj = callback;
        builder.setData(holder);
        builder.appendParam("id", position);
        builder.appendParam("task_id", closeType);
        builder.appendParam("is_scheme", isScheme);
        builder.appendParam("zid", cuid);
        builder.appendParam("vid", vid);
        builder.appendParam("source", source);
        builder.appendParam("from", from);
        LogicDispatcher.getInstance().handle(builder);
    }

    /**
     * The response arrives as code 2002, and replace is sent as is_scheme.
     */
    public void requestSchemeDialog(int id, int replace, DialogCallback callback) {
        DataDispatcher.getInstance().register(2002, this);
        QueryBuilder builder = new QueryBuilder(this, 2002);

        String cuid = FH.gzfi(Application.get(), LoginController.getUID(), 2100, null);
        CallbackHolder holder = new CallbackHolder();
        holder.obj = callback;
        builder.setData(holder);
        builder.appendParam("id", id);
        builder.appendParam("is_scheme", replace);
        builder.appendParam("&zid", cuid);
        LogicDispatcher.getInstance().handle(builder);
    }

    public void showItemByIdString(String idString) {
        try {
            // Input that is not a number throws NumberFormatException, which the catch below
            // swallows, so nothing happens.
            final int id = Integer.parseInt(idString);

            // A logged-out user sees SMS login first. The dialog is fetched only after login
            // succeeds, and a cancel drops the request.
            if (!LoginController.isLogin()) {
                LoginManager.openSMSLogin(mContext, new ILoginListener() {
                    @Override
                    public void onSuccess() {
                        boolean isPriorShareV2 = PopupManager.getInstance().hasV2ShareAccounts();
                        KPILog.sendLoginSuccessPopLog(id, "login_suc", "login_popup_window",
                                PopupManager.getInstance().getHutongLabel(isPriorShareV2), "0");
                        fetchAndShow(id);
                        // Records that the logged-out popup path has been shown, after the fetch
                        // has started.
                        PopupManager.getInstance().setUnloginPopShown(true);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            } else {
                fetchAndShow(id);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Requests with replace 1. A null item is ignored, and the dialog goes to whatever activity is
     * on top when the response arrives, or is skipped if none is.
     */
    private void fetchAndShow(int id){
        // show if login
        getInstance().requestSchemeDialog(id, 1, new DialogCallback() {
            @Override
            public void onResult(int pos, DialogActionModel item) {
                if (item == null) {
                    return;
                }
                Activity activity = (Activity) ActivityStack.getInstance().getTopActivity();
                if (activity != null) {
                    PopupDialogHelper.showDefaultDialog(activity, item);
                }
            }
        });
    }

    public DialogActionModel findBestItem(int position) {
        // Nothing is picked while the splash is showing.
        if (!DialogShowHelper.isSplashNotShowing()) {
            return null;
        }

        DialogActionModel bestItem = null;
        // Starting at -1 lets items of weight 0 win. The strict > keeps the first of equal weights
        // in ascending id order, so with weight 3 at ids 10 and 20, id 10 is returned.
        int bestWeight = -1;
        for (int i = 0; i < items.size(); i++) {
            DialogActionModel item = items.valueAt(i);
            boolean hasChance = DialogShowHelper.hasRemainingShows(mContext, item);
            boolean passedTime = DialogShowHelper.isShowIntervalPassed(mContext, item);
            boolean passedVersion = DialogShowHelper.isVersionInRange(mContext, item);
            boolean isEligible = DialogShowHelper.isDialogEligible(item);

            // The position must match or be 0, which fits any position. The item must be 41101 or
            // not enabled, and must pass all four helper checks.
            if ((item.getPosition() == position || item.getPosition() == 0)
                    && item.getWeight() > bestWeight &&
                    ((item.getId() == 41101 || !item.isEnabled()))
                    && hasChance && passedTime && passedVersion && isEligible) {
                bestWeight = item.getWeight();
                bestItem = item;
            }
        }

        return bestItem;
    }

    public void addItem(DialogActionModel model) {
        if (model == null) {
            return;
        }
        // put replaces any item with the same id and keeps its enabled flag as given, unlike the
        // merge in onLogicNotify.
        items.put(model.getId(), model);
    }

    public void setCurrentDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public void dismissDialog() {
        try {
            // Any exception from dismiss is swallowed.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    private String getExt() {
        String ext = null;
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject entry = new JSONObject();
            entry.put("id", String.valueOf(41101));
            // "1" when PrivacyManager reports a first install, else "3" when isFirstInstall says
            // the app was never updated, else "2". An example result is
            // [{"id":"41101","user_status":"2"}], and null comes back if building throws.
            String userStatus = (PrivacyManager.isFirstInstall() ? "1" : isFirstInstall() ? "3" : "2");
            entry.put("user_status", userStatus);
            jsonArray.put(entry);
            ext = jsonArray.toString();
        } catch (Exception e) {
        }

        return ext;
    }

    /**
     * 判断是否是第一次安装
     */
    public static boolean isFirstInstall() {
        try {
            String pkgName = Application.get().getPackageName();
            PackageInfo info = Application.get().getPackageManager().getPackageInfo(pkgName, 0);
            // Equal times mean the package has not been updated since install; a PackageManager
            // failure gives false.
            if (info.firstInstallTime == info.lastUpdateTime) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    private String buildFilterIds() {
        // Starts from the ids already displayed and adds ids to exclude, and appendId keeps each
        // id once.
        String ids = DialogShowHelper.getDisplayedDialogIds(mContext);
        if (!PrivacyDialog.shouldShow()) {
            ids = appendId(ids, 41101);
        }

        if (!YoungModeManager.getInstance().isNewDay()) {
            ids = appendId(ids, 50002);
        }

        if (ContactPermissionHelper.canShowContacts() &&
                ContactPermissionHelper.hasContactsAccess(mContext)) {
            ids = appendId(ids, 54101);
        }

        if (shouldShowNoticeDialog(mContext)) {
            ids = appendId(ids, 51301);
        }

        // With the big screen on, 51401 and 51402 are always filtered; otherwise each is filtered
        // only when SkinManager says its popup cannot show.
        if (IndexImmersiveMode.isBigScreenEnabled()) {
            ids = appendId(ids, 51401);
            ids = appendId(ids, 51402);
        } else {
            if (!SkinManager.getInstance().canShowFirstSkinPopup()) {
                ids = appendId(ids, 51401);
            }
            if (!SkinManager.getInstance().canShowSecondSkinPopup()) {
                ids = appendId(ids, 51402);
            }
        }
        // Exactly one of 59003 and 50091 is added.
        if (IndexImmersiveMode.isBigScreenEnabled()) {
            ids = appendId(ids, 59003);
        } else {
            ids = appendId(ids, 50091);
        }
        return ids;
    }

    private String appendId(String original, int id) {
        // Wrapping in commas matches whole ids only: "141101" with id 41101 gives ",141101,",
        // which lacks ",41101,", so the id is appended, while "12,41101" comes back unchanged.
        if (("," + original + ",").contains("," + id + ",")) {
            return original;
        }

        // An empty list yields just the id, for example "41101", with no leading comma.
        if (TextUtils.isEmpty(original)) {
            original = original + id;
        } else {
            original = original + "," + id;
        }

        return original;
    }

    public boolean shouldShowNoticeDialog(Context context) {
        try {
            // Returns true only when a stored JSON exists, parses, and its show interval has not
            // yet passed; buildFilterIds then filters 51301. A parse error gives false.
            String json = DialogShowHelper.getLocalShowDaycountOnline(context);
            if (!TextUtils.isEmpty(json)) {
                DialogActionModel model = DialogActionModel.fromJson(new JSONObject(json));
                if (!DialogShowHelper.isShowIntervalPassed(context, model)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return false;
    }

    // 申请定位权限
    public void requestLocationPermission() {
        Activity activity = (Activity) ActivityStack.getInstance().getTopActivity();
        if (activity == null) {
            return;
        }

        // Asks only for coarse location. It uses request code 101, the same as the first-home
        // request, and records the request time in PrivacyPrefs.
        String[] permissions = {"android.permission.ACCESS_COARSE_LOCATION"};
        List<String> unGrantedPermissions = new ArrayList<String>();
        unGrantedPermissions.add("android.permission.ACCESS_COARSE_LOCATION");

        boolean hasGranted = PermissionUtils.hasPermission(activity, unGrantedPermissions.get(0));
        if (hasGranted) {
            return;
        }

        List<Map.Entry<String, String>> keyValue = new ArrayList<>();
        keyValue.add(new AbstractMap.SimpleEntry("authority", unGrantedPermissions.toString()));
        KPILog.sendNoticeLog("authority_notice", keyValue);

        PermissionUtils.requestPermissions(activity, permissions, 101);
        PrivacyPrefs.updateLocLastTime();
    }

    public void showPendingAdDialog(Activity activity) {
        if (!pendingAdSplash) {
            return;
        }

        // The flag is cleared before the check, so each deferral runs at most one update check.
        pendingAdSplash = false;

        UpdateChecker.fetchUpdate(activity, true, false, null, null);
    }

    public void clearItems() {
        if (items != null) {
            // Empties the list, so findBestItem and showHomePopup see no items until the next list
            // response or addItem.
            items.clear();
        }
    }

    /**
     * Gets the single model from a 2001 or 2002 response; onLogicNotify always passes 0 as pos.
     */
    public interface DialogCallback {
        void onResult(int pos, DialogActionModel item);
    }

}
