/*
 * Loads a user's profile page into the bridged WebView and answers the actions the page sends to
 * native code. On create, the "uid" extra is parsed and passed to loadAuthorInfo, whose network
 * response fills authorInfo and calls loadProfilePage to build and load the page URL from that
 * data. initSelfAction routes page requests to the account center, the profile counters, avatar
 * editing, nickname saving and the flower list. Avatar editing runs popup, permission request,
 * image picker, JPEG re-encode and upload, and the outcome is reported back to the page through
 * sendIconResult. A static instance field is replaced on each create, and the previous activity is
 * finished.
 */
package com.lorvidor.elvetor;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.lorvidor.elvetor.activity.CampaignActivity;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.commonlib.FileUtil2;
import com.lorvidor.elvetor.commonlib.IoUtil;
import com.lorvidor.elvetor.event.AvatarChangedEvent;
import com.lorvidor.elvetor.jsbridge.action.JsAction;
import com.lorvidor.elvetor.jsbridge.base.BaseWebActivity;
import com.lorvidor.elvetor.jsbridge.callback.JsBridgeCallback;
import com.lorvidor.elvetor.jsbridge.callback.JsCallback;
import com.lorvidor.elvetor.jsbridge.config.ActionConfig;
import com.lorvidor.elvetor.log.EventLogger;
import com.lorvidor.elvetor.network.AuthorInfo.AuthorInfoReq;
import com.lorvidor.elvetor.pip.Pip;
import com.lorvidor.elvetor.uikit.dialog.ConfirmDialog;
import com.lorvidor.elvetor.uikit.dialog.DialogFragment;
import com.lorvidor.elvetor.uikit.dialog.DialogListener;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.AppInfoUtil;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.util.FeatureSwitch;
import com.lorvidor.elvetor.util.FileUploader;
import com.lorvidor.elvetor.util.pick.ImagePicker;
import com.zalretor.android.foundation.speedy.CodeThrowable;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.foundation.speedy.okhttp.RspCall;
import com.zalretor.android.lib.core.base.param.feed.AuthorInfoRsp;
import com.zalretor.login.base.LoginCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.List;
import java.util.UUID;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

@Route(path = "/act/userprofile")
public class UserProfileActivity extends BaseWebActivity implements AvatarPopupWindow.OnAvatarActionListener {

    /**
     * The profile type defaults to "1".
     */
    public static void start(Context context, long uid) {

        start(context, uid, "1");

    }

    /**
     * Navigates through the router to the "/act/singleRnActivity" route with moduleName
     * "userProfile", not to this activity. NEW_TASK lets a non-activity context start it, and
     * CLEAR_TOP closes the activities above an existing instance in the task.
     */
    public static void start(Context context, long uid, String type) {
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/act/singleRnActivity")
                .withString("moduleName", "userProfile").withString("uid", String.valueOf(uid))
                .withString("profileType", type).withFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation();
    }

    /**
     * Opens the profile of the given author; the page itself works out whether it is the user's own
     * (isSelf is what the caller already knows).
     */
    public static void open(Context context, boolean isSelf, AuthorInfoRsp info) {
        // Only the uid travels in the intent, and initData fetches everything else again through
        // loadAuthorInfo.
        Intent intent = new Intent(context, UserProfileActivity.class);
        intent.putExtra("uid", String.valueOf(info.getUid()));
        // A context that is not an activity has no task to start into, so NEW_TASK must be added
        // there.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void start(Context context, boolean isSelf, AuthorInfoRsp info) {
        open(context, isSelf, info);
    }

    /**
     * Works like open but takes the network package's AuthorInfoRsp type, and only its uid is
     * read.
     */
    public static void start(Context context, boolean isSelf, com.lorvidor.elvetor.network.AuthorInfo.AuthorInfoRsp info) {
        Intent intent = new Intent(context, UserProfileActivity.class);
        intent.putExtra("uid", String.valueOf(info.getUid()));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * setInstance sets it in onCreate, and clearInstance clears it in onDestroy only while it
     * still points at that activity.
     */
    public static UserProfileActivity instance;

    /**
     * Holds the path of the last JPEG that compressToJpeg wrote into the "usericon" user
     * directory.
     */
    private String croppedIconPath;
    /**
     * Request code for the account center screen that openAccountCenter starts.
     */
    int accountRequestCode = 2001;
    private AuthorInfoRsp authorInfo; // 要访问的用户的信息
    /**
     * loadProfilePage recomputes it by comparing the author's uid with the logged-in user id, and
     * the page receives it as userSettings 1 or 0.
     */
    private boolean isOwnProfile = false;
    /**
     * Non-null while the avatar popup is showing, which lets showEditIconPopup refuse to open a
     * second one.
     */
    private AvatarPopupWindow editIconPopup;

    /**
     * Sent to the page as profile_type, and replaced by the "profile_type" extra when that extra
     * is non-empty.
     */
    private String profileType = "profile";

    /**
     * Because the old instance is finished before it is replaced, opening another profile closes
     * the one already open.
     */
    public static void setInstance(UserProfileActivity ins) {
        if (instance != null) {
            instance.finish();
        }
        instance = ins;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setInstance(this);

    }

    @Override
    protected void initData() {
        String type = getIntent().getStringExtra("profile_type");
        if (!TextUtils.isEmpty(type)) {
            profileType = type;
        }
        String mUid = getIntent().getStringExtra("uid");
        // A missing or non-numeric uid makes parseLong throw (null gives a NumberFormatException),
        // so the error toast is shown and the activity closes without any request.
        try {
            loadAuthorInfo(Long.parseLong(mUid));
        }catch (Exception e){
            showCustomToast("用户信息错误～");
            finish();
        }
    }

    @Override
    protected String initLoginFrom() {
        return EMConstant.LoginPageSource.focus.toString();
    }

    /**
     * 在web上发起的登录的回调
     */
    @Override
    protected LoginCallback initLoginCallback() {
        return new LoginCallback() {

            @Override
            public void onLoginSuccess() {
                super.onLoginSuccess();

                Log.d("LM", "登录成功------");
                // After a login started from the web, the page is rebuilt 200 ms later so that
                // isOwnProfile and the uid parameters reflect the new user. new Handler() uses the
                // calling thread's looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        loadProfilePage();

                    }
                }, 200);

            }
        };
    }

    @Override
    protected void loadDataError() {
        // When the page fails to load, the activity simply closes.
        finish();
    }

    @Override
    protected JsAction initSelfAction() {
        // Returns true only for the account center and profile info actions. The avatar, nickname
        // and flower list branches do their work but still return false, and so do an empty url
        // and unknown actions.
        return new JsAction() {
            @Override
            public boolean chain(Activity activity, JSONObject param, String currentUrl, JsCallback<String> callback
                    , String call, LoginCallback loginCallback, JsBridgeCallback jsCallback) throws JSONException {
                String url = param.optString("url");
                if (TextUtils.isEmpty(url)) {
                    return false;
                }
                // Only the first "/" is removed, so "/edit_user_icon" becomes "edit_user_icon" and
                // can match the names below.
                String action = url.replaceFirst("/", "");

                if (action.equals(ActionConfig.Actions.ACCOUNT_CENTER_ACTION)) {
                    openAccountCenter();
                    return true;
                } else if (action.equals(ActionConfig.Actions.PROFILE_INFO_ACTION)) {

                    JSONObject object = new JSONObject();

                    // Answers through the "response" handler with code "A0000" and the profile
                    // counters. While authorInfo is still null nothing is sent, but true is still
                    // returned.
                    try {
                        JSONObject objData = new JSONObject();

                        if (authorInfo != null) {
                            objData.put("favoriteNum", authorInfo.getUser_favorite_count()); //用户收藏数量
                            objData.put("focusNum", authorInfo.getFocus_count());//关注的人数量
                            objData.put("fansNum", authorInfo.getFollowers_count());//粉丝数量
                            objData.put("newFollowsNum", authorInfo.getNew_followers_count());//新关注的数量
                            objData.put("isFollow", authorInfo.getIs_follow());
                            objData.put("is_alived", authorInfo.getIs_alived());
                            objData.put("user_flower_count", authorInfo.getUserFlowerCount());
                            objData.put("city", authorInfo.getLocation());

                            object.put("action", "request");
                            object.put("url", url);
                            object.put("code", "A0000");
                            object.put("msg", "ok");
                            object.put("data", objData);
                            mWebView.callHandler("response", new Object[]{object});
                        }


                    } catch (JSONException e) {
                        // A JSON build failure returns false, so the action is not reported as
                        // handled.
                        e.printStackTrace();
                        return false;
                    }

                    return true;
                } else if ("edit_user_icon".equals(action)) { // 修改头像
                    showEditIconPopup();
                } else if ("user_info_changed".equals(action)) {
                    // web调用告诉native用户名修改了
                    JSONObject dataObj = param.optJSONObject("data");
                    if (dataObj == null) {
                        return false;
                    }
                    // Only a non-empty nick_name is saved locally, and the page is not reloaded.
                    String userName = dataObj.optString("nick_name", "");
                    if (!TextUtils.isEmpty(userName)) {

                        AccountUtils.saveNickName(UserProfileActivity.this, userName); // 保存到本地
                    }

                } else if ("go_to_flower_list".equals(action)) {

                    openFlowerList();

                }
                return false;
            }
        };
    }

    /**
     * Opens the flower list in a campaign page, and the feature switch chooses between the ranking
     * page and the plain list. Both templates take the same three values in order: status bar
     * height in dp, the app version code and the logged-in user's id (not the author's).
     */
    private void openFlowerList() {
        String url;
        if(FeatureSwitch.isFlowerRankingEnabled()) {
            url = "https://h5.example/flower-ranking/ranking/?status_bar_height=%d&vapp=%d&uid=%s";
        } else {
            url = "https://h5.example/flowerlist/?status_bar_height=%d&vapp=%d&uid=%s";
        }
        CampaignActivity.startCampaign(String.format(url,
                DensityUtils.pxToDp(this, DensityUtils.getStatusBarHeight(UserProfileActivity.this)),
                MainApplication.getInstance().getVersionCode(),
                AccountUtils.getUserId(UserProfileActivity.this)), EMConstant.LoginPageSource.mine);
    }

    // 加载动态作者的信息
    private void loadProfilePage() {
        Log.d("LM", "登录成功----authorInfoRsp --" + authorInfo);
        // The nickname and the icon are both required because they are URL-encoded into the page
        // link. If either is missing, or authorInfo is null, the loading dialog is dismissed and
        // the activity closes.
        if (authorInfo == null || TextUtils.isEmpty(authorInfo.getNickName())
                || TextUtils.isEmpty(authorInfo.getUserIcon())) {

            ToastUtil.show("用户信息错误～");
            dismissDialog();
            finish();
            return;
        }

        // The uid is compared as a string with the stored user id, so author uid 123 matches a
        // stored "123".
        if (String.valueOf(authorInfo.getUid()).equals(AccountUtils.getUserId(this))) { // 是自己

            isOwnProfile = true;

        } else {
            isOwnProfile = false;
        }
        // The result of getWebUrl is used as a format string with thirteen placeholders, filled in
        // order below. Each %d argument must be an integral type, or String.format throws.
        String url = getWebUrl("profile5", "web.example/profile5/",
                "?nick_name=%s&user_icon=%s&is_follow=%d&add_time=%d&video_count=%d" +
                        "&follow_category_count=%d&status_bar_height=%d" +
                        "&userSettings=%d&is_original=%d&vapp=%d&user_role=%d&time=%s&profile_type=%s&brand=v82");

        // The one-argument URLEncoder.encode uses the platform default charset. The time value is
        // the current milliseconds, so each load gets a different URL.
        url = String.format(url,
                URLEncoder.encode(authorInfo.getNickName()),
                URLEncoder.encode(authorInfo.getUserIcon()),
                authorInfo.getIs_follow(),
                authorInfo.getAddTime(),
                authorInfo.getVideoCount(),
                authorInfo.getFollowCategoryCount(),
                DensityUtils.pxToDp(this, getStatusBarHeight()),
                isOwnProfile ? 1 : 0,
                authorInfo.getIs_original(),
                MainApplication.getInstance().getVersionCode(),
                authorInfo.getUser_role(),
                System.currentTimeMillis() + "",
                profileType);

        // On one's own profile both uid and focusuid are the author. Otherwise uid is the viewer
        // and focusuid is the author, so viewer 7 opening author 9 appends &uid=7&focusuid=9.
        if (String.valueOf(authorInfo.getUid()).equals(AccountUtils.getUserId(this))) {
            url = url + String.format("&uid=%s&focusuid=%s", authorInfo.getUid(), authorInfo.getUid());
        } else {
            url = url + String.format("&uid=%s&focusuid=%s", AccountUtils.getUserId(UserProfileActivity.this), String.valueOf(authorInfo.getUid()));
        }
        // If the WebView is null, the load is skipped.
        if (mWebView != null) {
            mWebView.loadUrl(url);
        }


    }

    private void openAccountCenter() {
        Intent i = new Intent(this, AccountCenterActivity.class);
        startActivityForResult(i, accountRequestCode);

    }


    /**
     * Valid only after authorInfo has arrived, because before that the call throws a
     * NullPointerException.
     */
    public long getUid() {
        return authorInfo.getUid();
    }

    @Override
    protected void loadPageStart() {

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_web;
    }


    @Override
    protected void onDestroy() {
        clearInstance();
        super.onDestroy();
    }

    /**
     * The reference is cleared only when it still points at this activity. An older activity
     * finished by setInstance is destroyed after the newer one has registered, and this check
     * keeps that late onDestroy from wiping the newer reference.
     */
    public void clearInstance() {
        if (this == instance) {
            instance = null;
        }
    }

    /**
     * 显示修改头像的本地或者拍照选择菜单
     */
    private void showEditIconPopup() {
        // A popup that is already showing blocks a second one.
        if (editIconPopup != null) {
            return;
        }
        editIconPopup = new AvatarPopupWindow(this);
        editIconPopup.show();
        editIconPopup.setListener(this);
        // Clearing the field on dismiss lets the popup be opened again later.
        editIconPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                editIconPopup = null;
            }
        });
    }

    /**
     * 上传图片的回调
     */
    private FileUploader.UploadCallback uploadCallback = new FileUploader.UploadCallback() {
        @Override
        public void onResponse(Call<ResponseBody> call, String body) {
            try {
                // The body must be JSON containing "icon_url". A missing key or a non-JSON body
                // throws, and the page is sent the "A0001" failure instead. On success the icon is
                // saved locally first, then the page is told, then an AvatarChangedEvent is posted
                // for other subscribers.
                JSONObject jobj = new JSONObject(body);
                // 头像上传后，直接更新本地化
                AccountUtils.saveUserIcon(getApplicationContext(), jobj.getString("icon_url"));


                String iconUrl = jobj.getString("icon_url");
                sendIconResult("A0000", "ok", iconUrl);
                showCustomToast("头像修改成功");
                EventBus.getDefault().post(new AvatarChangedEvent());
            } catch (Exception e) {
                sendIconResult("A0001", "网络异常，请重新上传头像", null);
                showCustomToast("网络异常，请重新上传头像");
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable th) {
            sendIconResult("A0001", "网络异常，请重新上传头像", null);
            // A CodeThrowable's own message is shown, and any other failure gets the generic
            // network message. The page receives "A0001" in both cases.
            if (th instanceof CodeThrowable) {
                showCustomToast(th.getMessage());
            } else {
                showCustomToast("网络异常，请重新上传头像");
            }
        }

        @Override
        public void onProgress(long progress, long max, boolean done) {

        }
    };

    /**
     * Sends {action:"edit_user_icon", code, msg, data:{iconUrl}} to the page. On failure iconUrl
     * is null, and org.json drops a key whose value is null, so data goes out empty. Any exception
     * is swallowed.
     */
    private void sendIconResult(String code, String msg, String iconUrl) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("action", "edit_user_icon");
            obj.put("code", code);
            obj.put("msg", msg);
            JSONObject data = new JSONObject();
            data.put("iconUrl", iconUrl);
            obj.put("data", data);
            mWebView.callHandler("response", new Object[]{obj});
        } catch (Exception e) {
        }
    }

    @Override
    public void onPermissionResult(int type) {
        // Type 0 asks only for storage. Type 1 puts CAMERA first, and pickImage later reads that
        // first entry to choose the camera.
        switch (type) {
            case 0:
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE}, getString(R.string.permission_write_storage_describe), getString(R.string.permission_account_hint_title));
                break;
            case 1:
                requestPermissions(new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE}, getString(R.string.permission_open_camera_describe), getString(R.string.permission_account_camera_title));
                break;
            default:
                break;

        }

    }

    private void requestPermissions(String[] permissions, String description, String title) {
        // A null or empty array requests nothing.
        if (permissions != null && permissions.length > 0) {
            com.yanzhenjie.permission.AndPermission.with(this).runtime().permission(permissions)
                    .onDenied(permissions1 -> UserProfileActivity.this
                            .onPermissionDenied(permissions, permissions1))
                    .onGranted(permissions1 -> UserProfileActivity.this
                            .onPermissionGranted(permissions, permissions1)).start();
        }
    }

    private void onPermissionDenied(final String[] permissions, List<String> permission) {
        // The settings dialog appears only when a permission was permanently denied, and an
        // ordinary denial just ends the flow.
        boolean hasAlwaysDenied = com.yanzhenjie.permission.AndPermission.hasAlwaysDeniedPermission(this, permissions);
        if (hasAlwaysDenied) {
            showSettingsDialog();
        }
    }

    private void onPermissionGranted(final String[] permissions, List<String> permission) {
        // The requested array is passed on rather than the granted list, so its first entry still
        // decides between camera and gallery.
        if (!permission.isEmpty()) {
            pickImage(permissions);
        }
    }

    private void pickImage(String[] permissions) {
        ImagePicker imagePicker = ImagePicker.with(this).setCallback(new ImagePicker.PickCallback() {
            @Override
            public void onPick(int resultCode, File file) {
                File picture = null;
                // Cancel ends quietly, failure shows a retry toast, and any other result is
                // re-encoded before upload.
                if (resultCode == ImagePicker.CODE_CANCEL) {
                    return;
                } else if (resultCode == ImagePicker.CODE_FAIL) {
                    ToastUtil.show(UserProfileActivity.this, "修改失败，请重试");
                    return;
                } else {
                    picture = compressToJpeg(file);
                }
                // compressToJpeg returns null on any error, so the file is checked before it is
                // uploaded.
                if (picture != null && picture.exists()) {
                    FileUploader.upload(picture, "icon", "{}", false, uploadCallback);
                    EventLogger.getInstance().logEvent(MainApplication.getInstance(), "avatar_edit_confirm", "");
                } else {
                    ToastUtil.show(UserProfileActivity.this, "修改失败，请重试");
                }
            }
        });
        //是否启用相机拍照
        if (Manifest.permission.CAMERA.equals(permissions[0])) {
            // The camera is used when the first requested permission was CAMERA, that is for
            // permission type 1, and the gallery otherwise.
            imagePicker.setCamera(true);
        } else {
            imagePicker.setGallery(true);
        }
        imagePicker.start();
    }

    /**
     * Re-encodes the picked image as a JPEG at quality 95 under a new random name. If the image
     * can't be decoded, decodeStream returns null and compress throws, which is caught, so the
     * method returns null. The same happens on an IO error. Both streams are closed in finally on
     * every path.
     */
    private File compressToJpeg(File file) {
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(file);

            File iconFile = FileUtil2.getUserDir("usericon");
            // Produces a path such as <usericon dir>/uhh_<random UUID>.jpg, unique for each pick.
            croppedIconPath = iconFile.getAbsolutePath() + File.separator + "uhh_" + UUID.randomUUID().toString() + ".jpg";
            outputStream = new FileOutputStream(croppedIconPath);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, outputStream);
            // Only the written file is needed after this, so the bitmap's memory is freed at once.
            bitmap.recycle();
            return new File(croppedIconPath);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtil.close(inputStream);
            IoUtil.close(outputStream);
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    private void showSettingsDialog() {
        // Asks the user to turn on the camera and storage permissions in settings, and the confirm
        // button opens this app's details screen.
        ConfirmDialog.show("权限申请", "在设置-应用-" + AppInfoUtil.getAppName(this)
                + "-权限中\n开启相机权限 和 存储空间权限", "取消", "去开启")
                .setClickListener(new DialogListener.DialogClickListener() {
                    @Override
                    public void onConfirmClick(View v, DialogFragment dialog) {
                        Intent myAppSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        myAppSettings.setData(Uri.fromParts("package", getPackageName(), null));
                        // Checking resolveActivity first avoids an ActivityNotFoundException on
                        // devices that lack this settings screen.
                        if (myAppSettings.resolveActivity(getPackageManager()) != null) {
                            startActivity(myAppSettings);
                        }
                    }

                    @Override
                    public void onCancelClick(View v, DialogFragment dialog) {

                    }
                })
                .show(getSupportFragmentManager());
    }


    /**
     * 接口获取用户信息
     */
    public void loadAuthorInfo(long uid) {
        // onError dismisses the loading dialog, and so does the invalid-data path in
        // loadProfilePage.
        showLoadingDialog();
        // The request is an AuthorInfoReq serialized to a JSON string with Gson.
        String data = new Gson().toJson(new AuthorInfoReq(uid));
        Pip pip = MainApplication.getInstance().getPip();
        pip.request(pip.getService().fetchAuthorInfo(data), new RspCall(AuthorInfoRsp.class) {
            @Override
            public void onReturn(Object object) {
                handleResponse((RealRsp<AuthorInfoRsp>) object);
            }

            void handleResponse(RealRsp<AuthorInfoRsp> rsp) {
                // rsp.data may be null. loadProfilePage then treats it as invalid and closes the
                // activity.
                authorInfo = rsp.data;
                loadProfilePage();
            }

            @Override
            public void onError(Throwable t) {
                dismissDialog();
                showCustomToast("用户信息错误～");
                finish();
            }
        });
    }

    @Override
    public int getCommonAudioResId() {
        return R.id.comment_audio_root;
    }
    @Override
    protected void userLogined() {
    }
    @Override
    protected void userUnLogin() {
    }
}
