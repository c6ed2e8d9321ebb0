/*
 * Shows and edits the signed-in user's profile: avatar, nickname, signature, sex, birthday,
 * constellation and city. onApplyData calls initData, which sends a query keyed 1403 through
 * LogicDispatcher when the network is up. The reply comes back through onLogicNotify, which
 * replaces mUserInfo and redraws the rows. Edits come from dialogs and child activities. Sex,
 * birthday, signature and city all go through saveUserInfo (key 1405), which resends all four
 * fields, while nicknames use key 1404 and avatars use the AsyncTask in UserInfoEditorActivity$2.
 * Rows take clicks only when the profile type is "ugc".
 */
package com.baidu.haokan.newhaokan.view.personalcenter.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.haokan.activity.BaseSwipeActivity;
import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.app.feature.setting.entity.UserInfoEntity;
import com.baidu.haokan.app.feature.setting.entity.UserInfoUtils;
import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.basic.utils.QueryBuilder;
import com.baidu.haokan.newhaokan.logic.core.DataDispatcher;
import com.baidu.haokan.newhaokan.logic.dispatch2.LogicDispatcher;
import com.baidu.haokan.newhaokan.view.my.activity.ImagePickerActivity;
import com.baidu.haokan.newhaokan.view.my.activity.PickerActivity;
import com.baidu.haokan.newhaokan.view.my.uiutils.BitmapUtils;
import com.baidu.haokan.newhaokan.view.my.widget.BirthdayPickerDialog;
import com.baidu.haokan.newhaokan.view.my.widget.UserInfoEditDialog;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.uicommon.HkTitleBar;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.widget.ErrorView;
import com.baidu.haokan.widget.glide.CircleBitmapTransform;
import com.baidu.rm.utils.PrefsCache;
import com.baidu.rm.utils.UrlUtils;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.lorvidor.elvetor.R;

import org.json.JSONObject;

/**
 * Receives the query replies as a DataDispatcher listener and handles row clicks as their
 * OnClickListener.
 */
public class UserInfoEditorActivity extends BaseSwipeActivity implements View.OnClickListener, DataDispatcher.DataListener {
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult;
     * REQUEST_EDIT_USER_DATE and REQUEST_EDIT_USER_CONSTELLATION are handed to
     * BirthdayPickerDialog instead.
     */
    private static final int REQUEST_CAMERA = 1001;
    private static final int REQUEST_EDIT_CITY = 1007;
    private static final int REQUEST_EDIT_SEX = 1002;
    private static final int REQUEST_EDIT_USER_CONSTELLATION = 1006;
    private static final int REQUEST_EDIT_USER_DATE = 1005;
    /**
     * Logged as the source when the launching intent has no "source" extra.
     */
    private static final String SOURCE_UNKNOWN = "default";
    public ConstraintLayout mAccountAvatar;
    public ConstraintLayout mAccountNickName;
    public ImageView mAccountAvatarIcon;
    public ImageView mAccountNickNameIcon;
    public RelativeLayout mAccountUserName;
    public RelativeLayout mAccountSignature;
    public RelativeLayout mAccountSex;
    public RelativeLayout mAccountBirthday;
    public RelativeLayout mAccountConstellation;
    public RelativeLayout mAccountCity;
    public FrameLayout mRoot;
    public LinearLayout mLine;
    public HkTitleBar mTitleBar;
    public TextView mAccountNameText;
    public TextView mAccountUserNameText;
    public TextView mUserinfoUpdateInfo;
    public TextView mAvatarText;
    public TextView mAccountNickNameTv;
    public TextView mAccountNickNameText;
    public ImageView mAccountSignatureIcon;
    public ImageView mAccountSexIcon;
    public ImageView mAccountBirthdayIcon;
    public ImageView mAccountConstellationIcon;
    public TextView mAccountSignatureText;
    public TextView mAccountSignatureTitle;
    public TextView mAccountSexTitle;
    public TextView mAccountSexText;
    public TextView mAccountBirthdayTitle;
    public TextView mAccountBirthdayText;
    public TextView mAccountConstellationTitle;
    public TextView mAccountConstellationText;
    public ImageView mAccountCityIcon;
    public TextView mAccountCityText;
    public TextView mAccountCityTitle;
    /**
     * Set by the upload task's onPreExecute and closed through dismissDialog by both the task and
     * its callback.
     */
    public ProgressDialog progressDialog;
    public ErrorView mErrorView;
    public View mErrorviewReload;

    /**
     * Starts as an empty entity and is replaced as a whole when the 1403 reply arrives; the save
     * paths only copy fields into it.
     */
    public UserInfoEntity mUserInfo = new UserInfoEntity();
    public ImageView imgIcon;
    public String mSource = SOURCE_UNKNOWN;
    /**
     * URL of the avatar last handed to Glide; updateImg compares against it to skip reloading the
     * same picture.
     */
    public String mUserIcon = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfoeditor);
        // The three keys are registered before any query can be sent so every reply reaches
        // onLogicNotify; onDestroy unregisters the same three.
        DataDispatcher.getInstance().register(1403, this);
        DataDispatcher.getInstance().register(1404, this);
        DataDispatcher.getInstance().register(1405, this);
        KPILog.sendUserInfoEditorAccessLog("personal_data", mSource);
        initView();
    }

    @Override
    public void onBindListener() {
        super.onBindListener();
        // The back arrow lands in onClick under hk_titlebar_left_image, which finishes the
        // activity.
        mTitleBar.setLeftBackClickListener(this);
    }

    @Override
    public void onQueryArguments(Intent intent) {
        super.onQueryArguments(intent);
        // Without the extra, mSource keeps its "default" value.
        if (intent.hasExtra("source")) {
            mSource = intent.getStringExtra("source");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onApplyData() {
        super.onApplyData();
        // The reload control reruns initData, so a user who was offline can retry without
        // reopening the screen.
        mErrorviewReload.setOnClickListener(new UserInfoEditorActivity$1(this));
        initData();
    }

    /**
     * When offline, only the error view is shown and no query is sent; when online, the error view
     * is hidden and the 1403 detail query goes out.
     */
    final void initData() {
        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
            mErrorView.setVisibility(View.VISIBLE);
        } else {
            mErrorView.setVisibility(View.GONE);
            getUserDetailInfo();
        }
    }

    /**
     * Called from initUserInfo and again 4000 ms after a successful upload. When logged out,
     * clearing mUserIcon makes the next load after login happen even if the URL is unchanged.
     */
    final void updateImg() {
        if (!UserEntity.get().isLogin()) {
            mUserIcon = "";
            return;
        }
        String iconUrl = mUserInfo.getAvatar();
        // For "ugc" profiles a non-empty icon on UserEntity takes precedence over the avatar in
        // mUserInfo. For example, "p.jpg?cdnversion=5" becomes "p.jpg?".
        if ("ugc".equals(mUserInfo.getType()) && !TextUtils.isEmpty(UserEntity.get().icon)) {
            //去掉 cdnversion 及其后面的部分
            String icon = UserEntity.get().icon;
            iconUrl = icon.split("cdnversion")[0];
        }
        // The chosen URL is stored in Preference even when it is empty.
        Preference.addUserAvatar(iconUrl);
        if (TextUtils.isEmpty(iconUrl)) {
            imgIcon.setImageResource(R.drawable.image_251);
        } else if (!mUserIcon.equals(iconUrl)) {
            mUserIcon = iconUrl;
            // The circle crop and the default placeholder/error drawable are applied as two
            // separate option sets, followed by a 300 ms cross-fade.
            final RequestOptions placeholder = new RequestOptions().placeholder(R.drawable.image_251).error(R.drawable.image_251);
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new CircleBitmapTransform(mContext));
            HaokanGlide.with(mContext)
                    .load(iconUrl)
                    .apply(requestOptions)
                    .apply(placeholder)
                    .transition(new DrawableTransitionOptions().crossFade(300))
                    .into(imgIcon);
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        mTitleBar.setTitleText(this.getResources().getString(R.string.account_manager_data));
        changeSkin(SkinManager.getInstance().isNightMode());
    }

    /**
     * Called after the detail fetch and after each successful save, so it must tolerate running
     * repeatedly: it sets listeners again and redraws every row from mUserInfo.
     */
    private void initUserInfo() {
        if (mUserInfo == null) {
            return;
        }
        initClickItem();
        mAccountUserNameText.setText(UserEntity.get().nick);
        updateImg();
        updateDefaultInfo(mAccountNickNameText, mUserInfo.getNickname());
        // The nickname is cached under "base_shared"/"nickName", the same key
        // onSaveNickNameSuccess writes.
        PrefsCache.putString2("base_shared", "nickName", mUserInfo.getNickname());
        updateDefaultInfo(mAccountSignatureText, mUserInfo.getSign());
        String sex = "";
        // "0" shows account_sex_woman, "1" shows account_sex_man, and anything else shows nothing;
        // these match the "0" and "1" that onActivityResult produces for result codes 2002 and
        // 2001.
        if (!TextUtils.isEmpty(mUserInfo.getSex())) {
            if ("0".equals(mUserInfo.getSex())) {
                sex = this.getResources().getString(R.string.account_sex_woman);
            } else if ("1".equals(mUserInfo.getSex())) {
                sex = this.getResources().getString(R.string.account_sex_man);
            } else {
                sex = "";
            }
        }
        // For non-"ugc" profiles the four extra rows keep whatever visibility the layout gives
        // them, and only the update notice is shown.
        if ("ugc".equals(mUserInfo.getType())) {
            mAccountSex.setVisibility(View.VISIBLE);
            mAccountBirthday.setVisibility(View.VISIBLE);
            mAccountConstellation.setVisibility(View.VISIBLE);
            mAccountCity.setVisibility(View.VISIBLE);
        } else {
            mUserinfoUpdateInfo.setVisibility(View.VISIBLE);
            SkinViewUtils.setTextColor2(this, mUserinfoUpdateInfo, R.color.color_tx4);
        }
        // An empty sex string leaves the row's current text, because updateDefaultInfo ignores
        // empty values.
        updateDefaultInfo(mAccountSexText, sex);
        // A birth value of "0" leaves the birthday row unchanged; any other value, null included,
        // is passed to BitmapUtils.formatDate.
        if (!"0".equals(mUserInfo.getBio())) {
            updateDefaultInfo(mAccountBirthdayText, BitmapUtils.formatDate(mUserInfo.getBio()));
        }
        // Characters 5–6 and 7–8 of an eight-character birth value are parsed as integers; for
        // example, "19900315" gives 3 and 15 for getConstellation. parseInt throws if those
        // characters are not digits.
        if (mUserInfo.getBio() != null && mUserInfo.getBio().length() == 8) {
            updateDefaultInfo(mAccountConstellationText,
                    BirthdayPickerDialog.getConstellation(Integer.parseInt(mUserInfo.getBio().substring(4, 6)),
                            Integer.parseInt(mUserInfo.getBio().substring(6, 8))));
        }
        // A city code of "0" leaves the row unchanged; any other code is looked up with
        // getCityName(1, code).
        if (!"0".equals(mUserInfo.getCity())) {
            updateDefaultInfo(mAccountCityText, UserInfoUtils.getCityName(1, mUserInfo.getCity()));
        }
    }

    /**
     * Arrows and click listeners are added only for "ugc" profiles. For any other type no row
     * listener is set here, so onClick only ever sees the back arrow.
     */
    private void initClickItem() {
        if ("ugc".equals(mUserInfo.getType())) {
            mAccountAvatarIcon.setVisibility(View.VISIBLE);
            mAccountAvatar.setOnClickListener(this);
            mAccountNickNameIcon.setVisibility(View.VISIBLE);
            mAccountNickName.setOnClickListener(this);
            mAccountSignatureIcon.setVisibility(View.VISIBLE);
            mAccountSignature.setOnClickListener(this);
            mAccountSex.setOnClickListener(this);
            mAccountBirthday.setOnClickListener(this);
            mAccountConstellation.setOnClickListener(this);
            mAccountCity.setOnClickListener(this);
            mAccountNickName.setVisibility(View.VISIBLE);
            mUserinfoUpdateInfo.setVisibility(View.GONE);
        } else {
            mUserinfoUpdateInfo.setVisibility(View.VISIBLE);
            SkinViewUtils.setTextColor2(this, mUserinfoUpdateInfo, R.color.color_tx4);
        }
    }

    /**
     * Empty values keep the layout's existing text, except on the signature row, which is always
     * overwritten so a cleared signature shows blank. The fixed colour set here comes after
     * applySkin in onGetUserDetailInfoSuccess, so it replaces the skin colour on every row that
     * receives a value.
     */
    private void updateDefaultInfo(TextView infoText, String info) {
        if (!TextUtils.isEmpty(info) || mAccountSignatureText == infoText) {
            infoText.setText(info);
            infoText.setTextColor(getResources().getColor(R.color.color_999999));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.hk_titlebar_left_image:
                finish();
                break;
            case R.id.account_avatar:
                KPILog.sendUserInfoEditorLog("personal_data", "click", "head");
                // The image picker opens only when the network is up; otherwise a toast is shown
                // and nothing starts.
                if (NetworkMonitor.getInstance().isNetworkAvailable()) {
                    Intent intent = new Intent(mContext, ImagePickerActivity.class);
                    startActivityForResult(intent, REQUEST_CAMERA);
                } else {
                    MToast.showToastMessage(R.string.network_invalid);
                }
                break;
            case R.id.account_nickname:
                KPILog.sendUserInfoEditorLog("personal_data", "click", "nickname");
                // A non-empty nick message from the server blocks editing, and the message is
                // shown as a toast instead of the dialog.
                if (TextUtils.isEmpty(mUserInfo.getNickMessage())) {
                    nameEditeDialog("nick_name", mUserInfo.getNickname());
                } else {
                    MToast.showToastMessage(mUserInfo.getNickMessage());
                }
                break;
            case R.id.account_signature:
                KPILog.sendUserInfoEditorLog("personal_data", "click", "signature");
                nameEditeDialog("signature", mUserInfo.getSign());
                break;
            case R.id.account_sex:
                KPILog.sendUserInfoEditorLog("personal_data", "click", "sexuality");
                Intent intentChooseSex = new Intent(mContext, PickerActivity.class);
                startActivityForResult(intentChooseSex, REQUEST_EDIT_SEX);
                break;
            case R.id.account_birthday:
                KPILog.sendUserInfoEditorLog("personal_data", "click", "birthday");
                // The birthday and constellation rows open the same picker, differing only in the
                // request type; either selection is saved as a birthday through
                // UserInfoEditorActivity$3.
                editUserBirth(REQUEST_EDIT_USER_DATE);
                break;
            case R.id.account_constellation:
                KPILog.sendUserInfoEditorLog("personal_data", "click", "constellation");
                editUserBirth(REQUEST_EDIT_USER_CONSTELLATION);
                break;
            case R.id.account_city:
                KPILog.sendUserInfoEditorLog("personal_data", "click", "area");
                Intent intentChooseCity = new Intent(this, UserinfoEditCityActivity.class);
                startActivityForResult(intentChooseCity, REQUEST_EDIT_CITY);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picked avatar must come back as a Bitmap under the "data" extra of a RESULT_OK
        // result; otherwise nothing happens.
        if (requestCode == REQUEST_CAMERA && null != data && Activity.RESULT_OK == resultCode) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                Bitmap bitmap = bundle.getParcelable("data");
                updateHeadPhoto(bitmap);
            }
        } else if (requestCode == REQUEST_EDIT_SEX) {
            String sex = "";
            // Result code 2001 becomes "1", 2002 becomes "0", and any other code, such as a
            // cancel, triggers no save. This branch does not check for RESULT_OK or data.
            if (resultCode == 2001) {
                sex = "1";
            } else if (resultCode == 2002) {
                sex = "0";
            }
            if (!TextUtils.isEmpty(sex)) {
                saveUserInfo(mUserInfo.getSign(), sex, mUserInfo.getBio(), mUserInfo.getCity());
            }
        } else if (requestCode == REQUEST_EDIT_CITY && null != data) {
            UserInfoEntity.LocalBean locationInfo = (UserInfoEntity.LocalBean) data.getSerializableExtra("city");
            saveUserInfo(mUserInfo.getSign(), mUserInfo.getSex(), mUserInfo.getBio(), locationInfo.getLocalId());
        }
    }

    /**
     * 图片压缩与新头像的上传
     */
    private void updateHeadPhoto(Bitmap bitmap) {
        // Null or recycled bitmaps are dropped silently. THREAD_POOL_EXECUTOR lets the compression
        // run alongside other AsyncTasks instead of waiting on the serial default executor.
        if (null != bitmap && !bitmap.isRecycled()) {
            AsyncTask<Bitmap, Void, byte[]> task = new UserInfoEditorActivity$2(this);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, bitmap);
        }
    }

    final void dismissDialog() {
        // The dialog may be null when onPreExecute ran while the activity was finishing, and a
        // finishing activity does not dismiss it.
        if (progressDialog != null && !isFinishing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * type is "nick_name" or "signature", and info pre-fills the dialog. Clearing the decor view
     * padding removes the window's default inset around the dialog content.
     */
    private void nameEditeDialog(String type, String info) {
        UserInfoEditDialog dialog = new UserInfoEditDialog(this, type, info);
        Window win = dialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        dialog.show();
    }

    /**
     * requestType is either REQUEST_EDIT_USER_DATE or REQUEST_EDIT_USER_CONSTELLATION.
     */
    private void editUserBirth(int requestType) {
        BirthdayPickerDialog dialog = new BirthdayPickerDialog(this, requestType);
        dialog.setDateSelectedListener(new UserInfoEditorActivity$3(this));
        Window win = dialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        DataDispatcher.getInstance().unregister(1403, this);
        DataDispatcher.getInstance().unregister(1404, this);
        DataDispatcher.getInstance().unregister(1405, this);
    }

    /**
     * Sends a 1404 request carrying only the nickname. setData attaches the name to the request,
     * and the 1404 branch of onLogicNotify reads the new name from its last argument.
     */
    public void saveNickName(String name) {
        QueryBuilder<String> QueryBuilder = new QueryBuilder<>(this, 1404);
        QueryBuilder.appendParam("method", "post");
        QueryBuilder.appendParam("nickname", name);
        QueryBuilder.setData(name);
        LogicDispatcher.getInstance().handle(QueryBuilder);
    }

    /**
     * Only the signature changes; sex, birthday and city are resent from mUserInfo as they stand.
     */
    public void saveSignatrueName(String name) {
        saveUserInfo(name, mUserInfo.getSex(), mUserInfo.getBio(), mUserInfo.getCity());
    }

    /**
     * The nick message comes from the server reply, and onClick checks it before allowing the next
     * nickname edit; the displayed name comes from the request.
     */
    private void onSaveNickNameSuccess(UserInfoEntity userInfo, String nickName) {
        if (userInfo != null && mUserInfo != null) {
            mUserInfo.setNickMessage(userInfo.getNickMessage());
            mUserInfo.setNickname(nickName);
            mAccountNickNameText.setText(nickName);
            PrefsCache.putString2("base_shared", "nickName", nickName);
        }
    }

    /**
     * All four fields are sent on every save, so callers pass the current mUserInfo values for the
     * fields they do not change. String.valueOf turns null into "null" before quoting; for
     * example, sign "hi", sex "1", birthday "19900315" and city "0" give
     * {"birth":"19900315","sign":"hi","gender":"1","citycode":"0"}, which is URL-encoded as attr.
     * mUserInfo itself stays as it was until the reply arrives.
     */
    final void saveUserInfo(String sign, String sex, String birthday, String cityCode) {
        UserInfoEntity info = new UserInfoEntity();
        info.setSign(sign);
        info.setBio(birthday);
        info.setSex(sex);
        info.setCity(cityCode);
        final String attr = "{\"birth\":" + JSONObject.quote(String.valueOf(birthday))
                + ",\"sign\":" + JSONObject.quote(String.valueOf(sign))
                + ",\"gender\":" + JSONObject.quote(String.valueOf(sex))
                + ",\"citycode\":" + JSONObject.quote(String.valueOf(cityCode)) + "}";
        QueryBuilder<UserInfoEntity> QueryBuilder = new QueryBuilder<>(this, 1405);
        QueryBuilder.appendParam("method", "post");
        QueryBuilder.appendParam("attr", UrlUtils.encodeUrl(attr));
        QueryBuilder.setData(info);
        LogicDispatcher.getInstance().handle(QueryBuilder);
    }

    /**
     * Copies the four saved fields into mUserInfo and redraws every row; the avatar reloads only
     * if its URL has changed.
     */
    private void onSaveUserInfoSuccess(UserInfoEntity info) {
        if (mUserInfo != null && info != null) {
            mUserInfo.setSign(info.getSign());
            mUserInfo.setBio(info.getBio());
            mUserInfo.setSex(info.getSex());
            mUserInfo.setCity(info.getCity());
            initUserInfo();
        }
    }

    private void getUserDetailInfo() {
        // A comma-separated list of the fields to fetch, sent without URL encoding, unlike the
        // attr built by saveUserInfo.
        final String attr = "nickname,gender,citycode,birth,sign,nickmtime";
        QueryBuilder<String> QueryBuilder = new QueryBuilder<>(this, 1403);
        QueryBuilder.appendParam("method", "post");
        QueryBuilder.appendParam("attr", attr);
        LogicDispatcher.getInstance().handle(QueryBuilder);
    }

    private void onGetUserDetailInfoSuccess(UserInfoEntity info) {
        // The reply replaces the old entity. initView reapplies the title and skin before the rows
        // are filled, so the values written by updateDefaultInfo keep their colour.
        mUserInfo = info;
        initView();
        initUserInfo();
    }

    @Override
    public void onLogicNotify(int i, Object o, DataDispatcher.State state, Object o1) {
        // On SUCCESS, 1403 loads the profile and 1404 confirms a nickname, and replies of the
        // wrong type are ignored. A 1405 save counts as done only in the DATA_NULL state, using
        // the entity sent with the request (o1). Any other state is passed to the superclass for
        // 1404 and 1405, while a failed 1403 leaves the screen as it was.
        if (state == DataDispatcher.State.SUCCESS) {
            switch (i) {
                case 1403: {
                    if (o == null || !(o instanceof UserInfoEntity)) {
                        return;
                    }
                    onGetUserDetailInfoSuccess((UserInfoEntity) o);
                }
                break;

                case 1404: {
                    if (o == null || !(o instanceof UserInfoEntity) || o1 == null || !(o1 instanceof String)) {
                        return;
                    }
                    onSaveNickNameSuccess((UserInfoEntity) o, (String) o1);
                }
                break;

            }
        } else if (state == DataDispatcher.State.DATA_NULL) {
            switch (i) {
                case 1405: {
                    if (o1 == null || !(o1 instanceof UserInfoEntity)) {
                        return;
                    }
                    onSaveUserInfoSuccess((UserInfoEntity) o1);
                }
                break;
            }
        } else {
            switch (i) {
                case 1404:
                case 1405: {
                    super.onLogicNotify(i, o, state, o1);
                }
                break;
            }
        }
    }

    @Override
    public void changeSkin(boolean myTheme) {
        super.changeSkin(myTheme);

        // myTheme is the night-mode flag passed in from initView; true gives the Black title bar
        // style and false gives White.
        if (myTheme) {
            mTitleBar.setColorStyle(HkTitleBar.ColorStyle.Black);
        } else {
            mTitleBar.setColorStyle(HkTitleBar.ColorStyle.White);
        }
        applySkin();
    }

    /**
     * Each row gets the same background colour and the same arrow drawable. Titles use color_tx2;
     * values use color_tx4, except sex and city, which use color_tx10.
     */
    private void applySkin() {
        SkinViewUtils.setBackgroundColor(this, mRoot, R.color.color_bg35);
        SkinViewUtils.setBackgroundColor(this, mLine, R.color.color_li1);

        SkinViewUtils.setBackgroundColor(this, mAccountAvatar, R.color.color_bg1);
        SkinViewUtils.setTextColor2(this, mAvatarText, R.color.color_tx2);
        SkinViewUtils.setImageDrawable2(this, mAccountAvatarIcon, R.drawable.image_71);

        SkinViewUtils.setBackgroundColor(this, mAccountNickName, R.color.color_bg1);
        SkinViewUtils.setTextColor2(this, mAccountNickNameTv, R.color.color_tx2);
        SkinViewUtils.setTextColor2(this, mAccountNickNameText, R.color.color_tx4);
        SkinViewUtils.setImageDrawable2(this, mAccountNickNameIcon, R.drawable.image_71);

        SkinViewUtils.setBackgroundColor(this, mAccountUserName, R.color.color_bg1);
        SkinViewUtils.setTextColor2(this, mAccountNameText, R.color.color_tx2);
        SkinViewUtils.setTextColor2(this, mAccountUserNameText, R.color.color_tx4);

        SkinViewUtils.setBackgroundColor(this, mAccountSignature, R.color.color_bg1);
        SkinViewUtils.setTextColor2(this, mAccountSignatureTitle, R.color.color_tx2);
        SkinViewUtils.setTextColor2(this, mAccountSignatureText, R.color.color_tx4);
        SkinViewUtils.setImageDrawable2(this, mAccountSignatureIcon, R.drawable.image_71);

        SkinViewUtils.setBackgroundColor(this, mAccountSex, R.color.color_bg1);
        SkinViewUtils.setTextColor2(this, mAccountSexTitle, R.color.color_tx2);
        SkinViewUtils.setTextColor2(this, mAccountSexText, R.color.color_tx10);
        SkinViewUtils.setImageDrawable2(this, mAccountSexIcon, R.drawable.image_71);

        SkinViewUtils.setBackgroundColor(this, mAccountBirthday, R.color.color_bg1);
        SkinViewUtils.setTextColor2(this, mAccountBirthdayTitle, R.color.color_tx2);
        SkinViewUtils.setTextColor2(this, mAccountBirthdayText, R.color.color_tx4);
        SkinViewUtils.setImageDrawable2(this, mAccountBirthdayIcon, R.drawable.image_71);

        SkinViewUtils.setBackgroundColor(this, mAccountConstellation, R.color.color_bg1);
        SkinViewUtils.setTextColor2(this, mAccountConstellationTitle, R.color.color_tx2);
        SkinViewUtils.setTextColor2(this, mAccountConstellationText, R.color.color_tx4);
        SkinViewUtils.setImageDrawable2(this, mAccountConstellationIcon, R.drawable.image_71);

        SkinViewUtils.setBackgroundColor(this, mAccountCity, R.color.color_bg1);
        SkinViewUtils.setTextColor2(this, mAccountCityTitle, R.color.color_tx2);
        SkinViewUtils.setTextColor2(this, mAccountCityText, R.color.color_tx10);
        SkinViewUtils.setImageDrawable2(this, mAccountCityIcon, R.drawable.image_71);

        // applySkin is only called on the error view when that view is non-null.
        if (mErrorView != null)
            mErrorView.applySkin();
    }
}
