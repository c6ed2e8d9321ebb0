/*
 * Central state and scheduling for login pops shown to logged-out users. Entry points check login
 * state, the background state and daily and per-process caps read from Preference and popConfig.
 * They then bump the counters, wrap the caller's listener and post a Runnable to a main-looper
 * Handler that opens the login UI later. The listeners and runnables in this package read and
 * write the shared singleton fields dialogModel, popupPending and unloginPopShown. parsePopConfig
 * must succeed before any follow, collect or download pop can open, because a null popConfig
 * blocks them.
 */
package com.baidu.haokan.app.feature.setting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.context.ImageUtils2;
import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.app.feature.setting.entity.DownloadStatEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.login.ILoginListener;
import com.baidu.haokan.external.login.LoginController;
import com.baidu.haokan.external.reporting.AppConfig2;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.widget.dialog.DialogActionModel;
import com.baidu.haokan.widget.dialog.DialogShowHelper;
import com.baidu.haokan.widget.dialog.PopupDialogHelper;
import com.baidu.haokan.widget.dialog.event.DialogManager;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.share.ShareStorage;
import com.baidu.sofire.ac.FH;
import com.lorvidor.elvetor.R;

import java.util.HashMap;
import java.util.List;

/**
 * 弹窗统一管理类
 */
public class PopupManager{
    /**
     * Double-checked locking; volatile makes a fully built instance visible to every thread that
     * reads it.
     */
    private static volatile PopupManager instance;
    /**
     * The wrapper listeners set this to false when login is cancelled.
     */
    private boolean unloginPopShown;
    /**
     * Bound to the main looper, so every posted login runnable runs on the UI thread, whatever
     * thread called the try or open method.
     */
    private Handler handler;
    /**
     * Current pop model. showDialogOnMain and setDialogModel replace it; the detainment success
     * log reads it.
     */
    private DialogActionModel dialogModel;
    /**
     * Per-process counters. They start at 0 with the singleton and are only incremented in this
     * class, so the session caps span the life of the process.
     */
    private int myTabPopCount;
    private int followCollectPopCount;
    private DownloadStatEntity popConfig;
    /**
     * True when the unlogin dialog went to the login pop because share accounts existed. It
     * selects the hutong label in reportLoginSuccessPop.
     */
    private boolean popupPending;
    private boolean uriPopTarget;
    private boolean isMiniVideo;

    private PopupManager() {
        handler = new Handler(Looper.getMainLooper());
        // Starts with an empty model, so getDialogModel has an object before any pop is shown.
        dialogModel = new DialogActionModel();
        popupPending = false;
        isMiniVideo = false;
        followCollectPopCount = 0;
        myTabPopCount = 0;
    }

    public static PopupManager getInstance() {
        if (instance == null) {
            synchronized (PopupManager.class) {
                if (instance == null) {
                    instance = new PopupManager();
                }
            }
        }
        return instance;
    }

    public DialogActionModel getDialogModel() {
        return dialogModel;
    }

    /**
     * 是否显示弹框
     */
    public void showLoginPopIfNeeded(Context context, DialogActionModel model) {
        // The model is stored and shown only when shouldShowUnloginPop passes; otherwise nothing
        // changes.
        if (shouldShowUnloginPop(model)) {
            showDialogOnMain(context, model);
        }
    }

    /**
     * 展示弹窗
     */
    private void showDialogOnMain(Context context, DialogActionModel model) {
        // Saved before the background check, so a backgrounded app keeps the model without showing
        // anything.
        this.dialogModel = model;
        if (BackgroundChecker.isBackground(context)) {
            return;
        }
        handler.post(new ShowDialogRunnable(this,context,model));
    }

    private void openLoginPopDelayed(Context context, String title, String subTitle, ILoginListener listener) {
        // The argument order swaps here: subTitle becomes the runnable's title and title becomes
        // its tag.
        handler.post(new MainLoginPopRunnable(this,subTitle,context,listener,title));
    }

    /**
     * 解析弹窗配置
     */
    public void parsePopConfig(String value) {
        // Empty input keeps the previous config. A parse exception is printed and also leaves
        // popConfig unchanged, because the assignment never happens.
        if (!TextUtils.isEmpty(value)) {
            try {
                popConfig = DownloadStatEntity.fromJson(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public DownloadStatEntity getPopConfig() {
        return popConfig;
    }

    public boolean hasV2ShareAccounts() {
        // True only for a non-null, non-empty share model list.
        return SapiAccountManager.getInstance().getV2ShareModelList() != null && SapiAccountManager.getInstance()
                .getV2ShareModelList().size() > 0;
    }

    public ShareStorage.StorageModel getFirstV2ShareModel() {
        List<ShareStorage.StorageModel> models = SapiAccountManager.getInstance().getV2ShareModelList();
        if (models == null || models.size() == 0) {
            return null;
        }
        return SapiAccountManager.getInstance().getV2ShareModelList().get(0);
    }

    /**
     * 判断是否显示登陆弹窗
     */
    public boolean shouldShowUnloginPop(DialogActionModel model) {
        // 已经登陆
        if (UserEntity.get().isLogin()) {
            return false;
        }

        // A total count of -1 means no cap. The pop is allowed without checking show counts,
        // spacing or whether another dialog is showing.
        int totalOnCount = model.getTotalCount();
        if (totalOnCount == -1) {
            return true;
        }

        int todayExclusiveShowTimes = DialogShowHelper.getLocalShowTimes(Application.get(), model.getId());
        long lastShowTime = Preference.getLastColdStartUnloginPopTime();
        // Whole days since the last cold-start pop, by integer division: 36 hours gives 1 and 23
        // hours gives 0.
        long distanceDays = (System.currentTimeMillis() - lastShowTime) / (1000 * 60 * 60 * 24);
        // Any dialog already on screen blocks a capped pop.
        if(PopupDialogHelper.isShowing()){
            return false;
        }
        // Example: total 3, local show count 2 for this id, showStepNum 1 and a last pop 2 days
        // ago give 2 < 3 and 2 >= 1, so the result is true. A fourth attempt after three shows
        // gives false.
        if (todayExclusiveShowTimes < totalOnCount && distanceDays >= model.getShowStepNum()) {
            return true;
        }

        return false;
    }

    /**
     * 打开评论登录框
     */
    public void openCommentLogin(Context context, ILoginListener listener) {
        // Posted rather than run at once, so the login screen opens on the main thread.
        handler.post(new CommentLoginRunnable(this,context,listener));
    }

    /**
     * 打开举报登录弹层
     */
    public void openReportLogin(Context context, final ILoginListener listener) {
        // Posted to the main-looper handler, so the report login opens on the UI thread.
        handler.post(new ReportLoginRunnable(this,context,listener));
    }

    public boolean isUnloginPopShown() {
        return unloginPopShown;
    }

    public void setUnloginPopShown(boolean shown) {
        this.unloginPopShown = shown;
    }

    /**
     * 关注
     */
    public int tryAttentionLogin(Context context, String source, ILoginListener loginListener) {
        // Return codes: -1 means already logged in, 0 means backgrounded or capped, and 1 means a
        // pop was posted.
        if (UserEntity.get().isLogin()) {
            return -1;
        }
        if (BackgroundChecker.isBackground(context)) {
            return 0;
        }
        final ILoginListener listener = loginListener;
        // After wrapping, a cancel first reaches the caller's listener and then clears
        // unloginPopShown.
        loginListener = new AttentionLoginListener(this,listener);

        boolean open = tryFollowLoginPop(context, "", Preference.getAttentionTitle(), loginListener, source);
        // 弹窗去了就返回1，没有弹窗返回0
        return open ? 1 : 0;
    }

    /**
     * 下载
     */
    public int tryDownloadLogin(Context context, String source, ILoginListener loginListener) {
        // Same return codes as tryAttentionLogin. It uses the download title and the follow,
        // collect and download quota they all share.
        if (UserEntity.get().isLogin()) {
            return -1;
        }
        if (BackgroundChecker.isBackground(context)) {
            return 0;
        }
        final ILoginListener listener = loginListener;
        loginListener = new DownloadLoginListener(this,listener);

        boolean open = tryDownloadLoginPop(context, "", Preference.getDownLoadTitle(), loginListener, source);
        // 弹窗去了就返回1，没有弹窗返回0
        return open ? 1 : 0;
    }

    /**
     * 收藏
     */
    public int tryCollectLogin(Context context, String source, ILoginListener loginListener) {
        // Same return codes and shared quota as tryAttentionLogin, with the collect title and
        // CollectLoginListener wrapping.
        if (UserEntity.get().isLogin()) {
            return -1;
        }
        if (BackgroundChecker.isBackground(context)) {
            return 0;
        }
        final ILoginListener listener = loginListener;
        loginListener = new CollectLoginListener(this,listener);

        boolean open = tryCollectLoginPop(context, "", Preference.getCollectTitle(), loginListener, source);
        // 弹窗去了就返回1，没有弹窗返回0
        return open ? 1 : 0;
    }

    /**
     * 点赞
     */
    public int tryPraiseLogin(Context context, String source, String title, ILoginListener loginListener) {
        // A fast double click returns -1, the same code as being already logged in.
        if (ImageUtils2.isFastDoubleClick()) {
            return -1;
        }
        if (UserEntity.get().isLogin()) {
            return -1;
        }

        if (BackgroundChecker.isBackground(context)) {
            return 0;
        }

        // Praise checks no show cap: once past these checks the pop is posted and 1 is returned.
        loginListener = new PraiseLoginListener(this,loginListener);
        // An empty or null title falls back to the praise_title string resource.
        if (TextUtils.isEmpty(title)) {
            openLikeLoginPop(context, "", context.getResources().getString(R.string.praise_title), loginListener, source);
        } else {
            openLikeLoginPop(context, "", title, loginListener, source);
        }
        // 弹窗去了就返回1，没有弹窗返回0
        return 1;
    }

    private void openLikeLoginPop(Context context, String subTitle, String title, ILoginListener listener, String source) {
        handler.post(new LikeLoginRunnable(this,context,title,listener,subTitle,source));
    }

    public void showDetainmentLogin(final Context context, final String source) {
        // Double clicks are dropped silently.
        if (ImageUtils2.isFastDoubleClick()) {
            return;
        }

        DialogManager.DialogCallback detainmentCallback = new DetainmentDialogCallback(this,context,source);

        // Asks DialogManager for the task dialog of code 47507. The callback opens the pop only
        // when a non-null model arrives.
        DialogManager.getInstance().requestTaskDialogSource(47507, "", detainmentCallback);
    }

    public boolean tryFollowLoginPop(Context context, String subTitle, String title, ILoginListener listener, String source) {
        boolean open = shouldCanShowFollowCollectPop();
        if (open) {
            // Both the daily Preference count and the per-process count rise when the pop is
            // posted. Each follow, download or collect pop therefore uses the same shared quota.
            Preference.addOnDayFollowCollectDownloadUnloginShowTimes();
            followCollectPopCount++;
        } else {
            return false;
        }

        handler.post(new FollowLoginRunnable(this,context,title,listener,subTitle,source));
        return true;
    }

    public boolean tryDownloadLoginPop(Context context, String subTitle, String title, ILoginListener listener, String source) {
        boolean open = shouldCanShowFollowCollectPop();
        if (open) {
            Preference.addOnDayFollowCollectDownloadUnloginShowTimes();
            followCollectPopCount++;
        } else {
            return false;
        }

        handler.post(new DownloadLoginRunnable(this,context,title,listener,subTitle,source));
        return true;
    }

    public boolean tryCollectLoginPop(Context context, String subTitle, String title, ILoginListener listener, String source) {
        boolean open = shouldCanShowFollowCollectPop();
        if (open) {
            Preference.addOnDayFollowCollectDownloadUnloginShowTimes();
            followCollectPopCount++;
        } else {
            return false;
        }

        handler.post(new CollectLoginRunnable(this,context,title,listener,subTitle,source));
        return true;
    }

    public void showDetainmentLoginPop(Context context, String subTitle, String title, ILoginListener listener, String source) {
        // No cap or login check here; DetainmentDialogCallback decides when this runs.
        handler.post(new DetainmentLoginRunnable(this,context,title,listener,subTitle,source));
    }

    private void doSendLoginPopLog(final DialogActionModel model, final String result, final String reject, final String args,
                                   final int popFrom) {
        if (model != null) {
            // The last argument comes from a fresh hasV2ShareAccounts check. popFrom is sent as
            // its label, for example 47507 as detainment.
            KPILog.sendLoginPopLog(model.getId(), String.valueOf(model.getLogId()), model.getPopupName(), result,
                    reject, args, getInstance().getPopFromLabel(popFrom),
                    getInstance().hasV2ShareAccounts() ? "hutong" : "no_hutong");
        }
    }

    private boolean shouldCanShowFollowCollectPop() {
        // A global disable or a missing popConfig blocks every follow, collect and download pop.
        if (AppConfig2.loginPopDisabled) {
            return false;
        }

        if (popConfig == null) {
            return false;
        }

        int haveShowTimes = Preference.getOnDayFollowCollectDownloadUnloginShowTimes();
        int totalOnCount = popConfig.getLikeFollowDownloadCnt();

        int todayShowTimes = followCollectPopCount;
        int totalOnTimes = popConfig.getLikeFollowDownloadSession();

        // Both caps need room. Example: a daily limit of 3 with 2 shown and a session limit of 2
        // with 1 shown gives true; reaching either limit gives false.
        if (haveShowTimes < totalOnCount && todayShowTimes < totalOnTimes) {
            return true;
        }

        return false;
    }

    /**
     * 判断未登录时“我的”tab泡泡是否会超限
     *
     * @return true：需要展示；false：不予展示
     */
    public boolean canShowMyTabPop() {

        // Unlike shouldCanShowFollowCollectPop, a true result increments myTabPopCount here, so
        // each call that returns true uses a session slot. The daily Preference count is not
        // changed here.
        if (AppConfig2.loginPopDisabled) {
            return false;
        }

        int haveShowTimes = Preference.getOnDayMyTabUnloginShowTimes();
        int totalOnCount = Preference.getMaxMyBottomTabDayDisplay();

        int todayShowTimes = myTabPopCount;
        int totalOnTimes = Preference.getMaxMyBottomTabSession();

        if (haveShowTimes < totalOnCount && todayShowTimes < totalOnTimes) {
            myTabPopCount++;
            return true;
        }

        return false;
    }

    public String parsePopFrom(Intent intent) {
        if (intent == null) {
            return "";
        } else {
            // A missing pop_from extra defaults to 0, which maps to an empty label.
            int type = intent.getIntExtra("pop_from", 0);
            return getPopFromLabel(type);
        }
    }

    public void setPopupPending(boolean pending) {
        this.popupPending = pending;
    }

    public void reportLoginSuccessPop(Context context, int popFrom, DialogActionModel model, String reject) {
        if (model != null) {
            // Only models flagged as receive trigger the success log and the receive request;
            // other models do nothing.
            if (model.isReceive()) {
                String hutong = getHutongLabel(popupPending);
                KPILog.sendLoginSuccessPopLog(model.getId(), "login_suc",
                        "login_popup_window", hutong, "0");

                // The FH.gzfi result for the current UID is sent as zid next to the model id.
                String zeus = FH.gzfi(Application.get(), LoginController.getUID(),
                        2100, null);
                HashMap data = new HashMap<>();
                // The form body is one data field, for example id=12&zid= followed by that value.
                data.put("data", "id=" + model.getId() + "&zid=" + zeus);

                // popFrom becomes the listener's popType, which picks the failure toast.
                HttpPoolManager.request(ApiConstant.getApiBase(ApiConstant.API_COMMON_POP_RECEIVE), data,
                        new CommonPopReceiveListener(this, context, popFrom));
            }
        }
    }

    /**
     * Static package-level accessors let this package's listeners and runnables reach the private
     * state and methods of a given manager.
     */
    static DialogActionModel setDialogModel(PopupManager popupManager, DialogActionModel model) {
        popupManager.dialogModel = model;
        return model;
    }

    static boolean isPopupPending(PopupManager popupManager) {
        return popupManager.popupPending;
    }

    static DialogActionModel readDialogModel(PopupManager popupManager) {
        return popupManager.dialogModel;
    }

    static void openLoginPop(PopupManager popupManager, Context context, String title, String subTitle, ILoginListener listener) {
        popupManager.openLoginPopDelayed(context,title,subTitle,listener);
    }

    static void sendLoginPopLog(final PopupManager popupManager,final DialogActionModel model, final String result, final String reject, final String args,
                                      final int popFrom) {
        popupManager.doSendLoginPopLog(model,result,reject,args,popFrom);
    }

    public void setUriPopTarget(boolean target) {
        uriPopTarget = target;
    }

    public boolean isUriPopTarget() {
        return uriPopTarget;
    }

    public void parseUriForPop(Uri uri) {
        // Starts false, so a null uri, an exception or any non-matching link clears the stored
        // target.
        boolean uriPopTarget = false;
        try {
            String scheme = uri.getScheme();
            String schemeHost = uri.getHost();
            String path = uri.getPath();
            // A single trailing slash is dropped, so /live/ matches /live.
            if (!TextUtils.isEmpty(path) && path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }

            // Only the expected app scheme is considered; any other scheme leaves the flag false.
            if ("baidulazymelon".equals(scheme)) {
                boolean liveHome = "home".equals(schemeHost) && "/live".equals(path);
                boolean indexHome = "home".equals(schemeHost) && "/index".equals(path);

                // For home with /live or /index, the link counts only with a non-empty vid or an
                // auto_play_index of 0 or more. A missing or non-numeric index stays at -100.
                if (liveHome || indexHome) {
                    String vid = uri.getQueryParameter("vid");
                    String autoPlayIndexStr = uri.getQueryParameter("auto_play_index");
                    int autoPlayIndex = -100;
                    try {
                        autoPlayIndex = Integer.valueOf(autoPlayIndexStr);
                    } catch (Exception e) {
                    }

                    if (!TextUtils.isEmpty(vid) || autoPlayIndex > -1) {
                        uriPopTarget = true;
                    }
                } else {
                    // Other links need an exact host and path pair, for example video with
                    // /details.
                    if (("video".equals(schemeHost) && "/details".equals(path))
                            || ("minivideo".equals(schemeHost) && "/videodetails".equals(path))
                            ||("video".equals(schemeHost) && "/live".equals(path))
                            || ("home".equals(schemeHost) && "/live".equals(path))
                            ) {
                        uriPopTarget = true;
                    }
                }
            }
        } catch (Exception e) {
        }

        this.setUriPopTarget(uriPopTarget);
    }

    public boolean getIsMiniVideo() {
        return isMiniVideo;
    }

    public void setIsMiniVideo(boolean isMiniVideo) {
        this.isMiniVideo = isMiniVideo;
    }

    /**
     * Static so CommentLoginRunnable can call it without the instance. It returns false whenever
     * the user is logged in.
     */
    public static boolean shouldInterceptLogin() {
        // 登录态
        if (UserEntity.get().isLogin()) {
            return false;
        }

        // 开关
        return Preference.getInterceptSwitchOn();
    }

    public String getHutongLabel(boolean pending) {
        return pending ? "hutong" : "no_hutong";
    }

    /**
     * Codes 3 and 47504 both map to follow. Unknown codes give an empty string, which the logs
     * then carry.
     */
    public String getPopFromLabel(int popFrom) {
        if (popFrom == 1) {
            return "lq";
        } else if (popFrom == 2) {
            return "comment";
        } else if (popFrom == 3) {
            return "follow";
        } else if (popFrom == 47504) {
            return "follow";
        } else if (popFrom == 47506) {
            return "collection";
        } else if (popFrom == 47505) {
            return "download";
        } else if (popFrom == 47507) {
            return "detainment";
        } else {
            return "";
        }
    }
}
