/*
 * Shows the signed-in user's account details and lets the user change the avatar, nickname and
 * sex. Each resume reloads the nickname, avatar, masked phone or WeChat name, and sex from
 * AccountUtils. Touches on the rows open bottom dialogs. Nickname and sex changes are sent as Gson
 * JSON through pipHelper's API, and each one is saved locally only when the reply code is "A0000".
 * The avatar goes through a permission request, ImagePicker, PNG re-encoding into the "usericon"
 * directory, and FileUploader, whose reply supplies the new icon URL. A changed iconUrl or
 * nickName is returned to the caller through prepareResult when the screen is left.
 */
package com.lorvidor.elvetor;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.AuthorLayout;
import com.lorvidor.elvetor.commonlib.FileUtil2;
import com.lorvidor.elvetor.commonlib.IoUtil;
import com.lorvidor.elvetor.event.AvatarChangedEvent;
import com.lorvidor.elvetor.log.EventLogger;
import com.lorvidor.elvetor.network.user.ChangeNickReq;
import com.lorvidor.elvetor.network.user.ChangeSexReq;
import com.lorvidor.elvetor.pip.Pip;
import com.lorvidor.elvetor.uikit.app.BaseActivity;
import com.lorvidor.elvetor.uikit.dialog.DialogFragment;
import com.lorvidor.elvetor.uikit.dialog.DialogViewHolder;
import com.lorvidor.elvetor.uikit.dialog.SimpleDialog;
import com.lorvidor.elvetor.uikit.dialog.ViewConverter;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.FileUploader;
import com.lorvidor.elvetor.util.pick.ImagePicker;
import com.zalretor.android.foundation.speedy.CodeThrowable;
import com.zalretor.android.foundation.speedy.okhttp.BaseRsp;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.foundation.speedy.okhttp.RspCall;
import com.zalretor.android.lib.util.AndroidUtil;
import com.zalretor.login.LoginManager;
import com.zalretor.login.base.BaseLoginListener;
import com.zalretor.permission.PermissionUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.UUID;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * The ARouter path lets other modules open this screen by route string instead of by class.
 */
@Route(path = "/act/accountCenterActivity")
public class AccountCenterActivity extends com.lorvidor.elvetor.uikit.app.BaseActivity {
    /**
     * Built once when the class loads, from the external storage path; both temporary image URIs
     * below are derived from it.
     */
    private static final String storageRoot = "file:///" + Environment.getExternalStorageDirectory().getPath();
    private Pip pipHelper;
    private RelativeLayout editHeadLayout;
    private ImageView backView;
    private TextView titleView;
    private LinearLayout.LayoutParams layoutParams;
    private TextView nickView;
    private TextView wechatView;
    private RelativeLayout editWechatLayout;
    private TextView phoneView;
    private RelativeLayout editNickLayout;
    private RelativeLayout editPhoneLayout;
    private RelativeLayout logoutLayout;
    private View maskView;
    /**
     * Target of the crop intent's EXTRA_OUTPUT, and the source that saveCroppedImage reads the
     * cropped picture back from.
     */
    private Uri tempAlbumUri = Uri.parse(storageRoot + "/tempAlbum.jpg");
    /**
     * Passed to cropImage as the crop input when a result arrives with request code 0.
     */
    private Uri tempCameraUri = Uri.parse(storageRoot + "/tempCamera.jpg");
    /**
     * Overwritten with a new UUID-named path by every call to saveCroppedImage or
     * compressImageFile.
     */
    private String iconFilePath;
    private TextView sexView;
    private AuthorLayout authorLayout;
    private String phone;

    /**
     * Both stay null until an avatar upload or nickname change succeeds; prepareResult adds only
     * the non-empty ones to the result intent.
     */
    String iconUrl;
    String nickName;
    private Long lastTime = 0l;
    private int tapCount = 0;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view must be set before initViews, because initViews looks up every row with
        // findViewById.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_center);
        // Supplies the API and the enqueue method that submitNickname and updateSex use, so it
        // must be assigned before any row can be tapped.
        pipHelper = MainApplication.getInstance().getPip();
        initViews();
        permissionUtil = new PermissionUtil();
    }

    private void initViews() {
        // Full-size params so that the mask view covers the whole window when it is added over the
        // content.
        layoutParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        maskView = new View(this);
        backView = findViewById(R.id.layout_back);
        titleView = findViewById(R.id.account_center_tv_title);
        // Enlarges the back button's touch area, passing 100 to AndroidUtil.
        AndroidUtil.setTouchDelegate(backView, 100);
        // Alpha 128 out of 255 gives a half-transparent black overlay; it starts GONE so it does
        // not hide the screen.
        maskView.setBackgroundColor(Color.argb(128, 0, 0, 0));
        maskView.setVisibility(View.GONE);
        getWindow().addContentView(maskView, layoutParams);
        editHeadLayout = findViewById(R.id.layout_edit_head);
        // The avatar, sex, nickname and logout rows share touchListener, which picks the action
        // from the view id.
        editHeadLayout.setOnTouchListener(touchListener);
        authorLayout = findViewById(R.id.account_author_layout);

        findViewById(R.id.layout_edit_user_sex).setOnTouchListener(touchListener);

        nickView = findViewById(R.id.account_center_tv_user_nick);
        editNickLayout = (RelativeLayout) findViewById(R.id.layout_edit_user_nick);
        editNickLayout.setOnTouchListener(touchListener);

        phoneView = findViewById(R.id.account_center_tv_user_phone);
        sexView = findViewById(R.id.account_center_tv_user_sex);
        wechatView = findViewById(R.id.account_center_tv_wechat);
        editWechatLayout = (RelativeLayout) findViewById(R.id.layout_edit_user_wechat);
        editPhoneLayout = (RelativeLayout) findViewById(R.id.layout_edit_user_phone);
        logoutLayout = (RelativeLayout) findViewById(R.id.account_center_ll_logout);
        logoutLayout.setOnTouchListener(touchListener);
        // A login listener is registered only when no account is signed in at the time the views
        // are built.
        if (!AccountUtils.isLogin(this)) {
            LoginManager.getInstance().registerLoginListener(newLoginListener());
        }
        initData();
    }

    /**
     * Static, so the listener holds no reference to the activity; its success handler only calls
     * the base implementation.
     */
    private static BaseLoginListener newLoginListener() {
        return new BaseLoginListener() {
            @Override public void onLoginSuccess() {
                super.onLoginSuccess();
                return;
            }
        };
    }


    private void initData() {
    }

    /**
     * Gives touch feedback by hand. ACTION_DOWN greys the row, ACTION_UP runs the row's action and
     * turns the row white again, and ACTION_CANCEL only turns it white. The listener has to
     * consume ACTION_DOWN by returning true, or Android would not deliver the ACTION_UP that
     * triggers the action.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The back button is left out of the highlight, so its background is never
                    // repainted.
                    if (v.getId() != R.id.layout_back) {
                        v.setBackgroundColor(getResources().getColor(R.color.gray_E0E0E0));
                    }
                    break;

                case MotionEvent.ACTION_UP:

                    switch (v.getId()) {
                        case R.id.layout_back:
                            // The result has to be set before finish, so that the caller receives
                            // any changed icon URL or nickname.
                            prepareResult();
                            finish();
                            break;
                        case R.id.layout_edit_head:

                            // Avatar dialog with take-photo, album and cancel choices; each choice
                            // closes the dialog.
                            SimpleDialog.newInstance()
                                .setLayoutId(R.layout.popup_upate_head)
                                .setConvertListener(new ViewConverter() {
                                    @Override protected void convertView(DialogViewHolder holder, final DialogFragment dialog) {
                                        holder.getView(R.id.head_layout_take).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // CAMERA must stay first in the array, because
                                                // requestPermissionAndPick and openPicker both test
                                                // perms[0] to choose camera mode over album mode.
                                                String[] perms = new String[] {
                                                    Manifest.permission.CAMERA,
                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                    Manifest.permission.READ_EXTERNAL_STORAGE };
                                                requestPermissionAndPick(perms,
                                                    getString(R.string.permission_open_camera_describe),
                                                    getString(R.string.permission_account_camera_title));
                                                /* 有权限则由权限回调去触发 */
                                                dismissDialog(dialog);
                                            }
                                        });
                                        holder.getView(R.id.head_layout_album).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Without CAMERA at index 0, the same helpers take
                                                // the album path.
                                                String[] perms = new String[] {
                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                    Manifest.permission.READ_EXTERNAL_STORAGE };
                                                requestPermissionAndPick(perms,
                                                    getString(R.string.permission_write_storage_describe),
                                                    getString(R.string.permission_account_hint_title));
                                                /* 有权限则由权限回调去触发 */
                                                dismissDialog(dialog);
                                            }
                                        });
                                        holder.getView(R.id.head_layout_cancel).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dismissDialog(dialog);
                                            }
                                        });
                                    }
                                })
                                .setOutCancel(true)
                                .setAnimStyle(R.style.EnterExitAnimation)
                                .setDimAmount(0.3F)
                                .show(getSupportFragmentManager());
                            EventLogger.getInstance().logEvent(MainApplication.getInstance(), "avatar_edit", "");
                            break;
                        case R.id.layout_edit_user_nick:
                            SimpleDialog.newInstance()
                                .setLayoutId(R.layout.popup_upate_nick)
                                .setConvertListener(new ViewConverter() {
                                    @Override protected void convertView(DialogViewHolder holder, final DialogFragment dialog) {
                                        // Prefills the saved nickname and puts the cursor at its
                                        // end, so the user can edit it in place.
                                        final EditText nickEdit = (EditText) holder.getView(R.id.pop_user_nick);
                                        nickEdit.setText(AccountUtils.getNickName(AccountCenterActivity.this));
                                        nickEdit.setSelection(nickEdit.getText().length());
                                        holder.getView(R.id.btn_continue_update).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Stored in a field rather than passed on, because
                                                // submitNickname and its asynchronous success
                                                // handler both read pendingNick. An empty entry
                                                // shows a toast and leaves the dialog open.
                                                pendingNick = nickEdit.getText().toString();
                                                if (!TextUtils.isEmpty(pendingNick)) {
                                                    submitNickname();
                                                    dismissDialog(dialog);
                                                } else {
                                                    ToastUtil.show(AccountCenterActivity.this, "昵称不能为空");
                                                }
                                            }
                                        });
                                        holder.getView(R.id.btn_cancel_update).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dismissDialog(dialog);
                                            }
                                        });
                                    }
                                })
                                .setOutCancel(false)
                                .setSoftInputMode(16)
                                .setAnimStyle(R.style.EnterExitAnimation)
                                .setDimAmount(0.3F)
                                .show(getSupportFragmentManager());
                            EventLogger.getInstance().logEvent(MainApplication.getInstance(), "nickname_edit", "");
                            break;
                        case R.id.layout_edit_user_sex:
                            SimpleDialog.newInstance()
                                .setLayoutId(R.layout.popup_upate_sex)
                                .setConvertListener(new ViewConverter() {
                                    @Override protected void convertView(DialogViewHolder holder, final DialogFragment dialog) {
                                        holder.getView(R.id.layout_sex_boy).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Codes 1 and 2 match the labels that
                                                // refreshUserInfo and updateSex display, where 1 is
                                                // male and 2 is female.
                                                updateSex(1, dialog);
                                            }
                                        });
                                        holder.getView(R.id.layout_sex_girl).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                updateSex(2, dialog);
                                            }
                                        });
                                        holder.getView(R.id.layout_cancel).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dismissDialog(dialog);
                                            }
                                        });
                                    }
                                })
                                .setOutCancel(true)
                                .setAnimStyle(R.style.EnterExitAnimation)
                                .setDimAmount(0.3F)
                                .show(getSupportFragmentManager());
                            EventLogger.getInstance().logEvent(MainApplication.getInstance(), "gender_edit", "");
                            break;
                    }

                    // Turns the row white again after its action, so the grey pressed state does
                    // not stay on screen while the dialog is open.
                    if (v.getId() != R.id.layout_back) {
                        v.setBackgroundColor(getResources().getColor(R.color.white));
                    }
                    break;

                case MotionEvent.ACTION_CANCEL:
                    if (v.getId() != R.id.layout_back) {
                        v.setBackgroundColor(getResources().getColor(R.color.white));
                    }
                    break;
            }
            // Returning true consumes every event, including the ones for layout_back.
            return true;
        }
    };

    /**
     * Written by the nickname dialog's confirm button and read again when the server reply
     * arrives.
     */
    private String pendingNick;

    /**
     * Sends ChangeNickReq(mUdid, pendingNick) as JSON through pipHelper. The confirm event is
     * logged as soon as the request is queued, whatever the outcome.
     */
    private void submitNickname() {
        String json = new Gson().toJson(new ChangeNickReq(mUdid, pendingNick));
        Call<BaseRsp> call = pipHelper.getApi().changeNick(json);
        RspCall repCall = new RspCall<Object>(Object.class) {

            @Override public void onReturn(Object ret) {
                // The generic callback delivers Object, so the reply is cast to RealRsp to read
                // its code and msg.
                RealRsp realRsp = (RealRsp) ret;
                handleResult(realRsp);
            }

            @Override public void onError(Throwable e) {
                if (e instanceof CodeThrowable) {
                    // A CodeThrowable carries a message that can be shown, so the user sees that
                    // text directly.
                    ToastUtil.show(AccountCenterActivity.this, e.getMessage());
                } else {
                    // Any failure that is not a CodeThrowable is reported as a generic failure.
                    ToastUtil.show(AccountCenterActivity.this, "修改失败，请重试");
                }
            }

            // Only code "A0000" counts as success. On success the label, the saved nickname and
            // the nickName field returned to the caller all take pendingNick as it is when the
            // reply arrives. Any other code shows the server's msg.
            public void handleResult(RealRsp<Object> repData) {
                if ("A0000".equals(repData.code)) {
                    nickView.setText(pendingNick);
                    AccountUtils.saveNickName(AccountCenterActivity.this, pendingNick);
                    ToastUtil.show(AccountCenterActivity.this, "修改成功");
                    nickName = pendingNick;
                } else {
                    ToastUtil.show(AccountCenterActivity.this, repData.msg);
                }
            }
        };
        pipHelper.enqueue(call, repCall);
        EventLogger.getInstance().logEvent(MainApplication.getInstance(), "nickname_edit_confirm", "");
    }

    /**
     * Runs from onResume, so values changed elsewhere, such as a login or an avatar update, appear
     * whenever the screen comes back.
     */
    private void refreshUserInfo() {
        String nickStr = AccountUtils.getNickName(this);
        String wechatName = AccountUtils.getWechatName(this);

        if (!TextUtils.isEmpty(nickStr))
            nickView.setText(nickStr);
        else
            nickView.setText(getString(R.string.user_nick_name_default));

        // The default unlogged-in avatar is passed as the fallback image for when no saved icon
        // URL can be loaded.
        authorLayout.loadIcon(this, AccountUtils.getIconUrl(this), R.drawable.default_avatar_unlogineds);

        // An empty phone means the phone row is hidden and the WeChat name row is shown instead;
        // otherwise it is the other way round.
        phone = AccountUtils.getPhone(this);
        if (TextUtils.isEmpty(phone)) {
            wechatView.setText(wechatName);
            editPhoneLayout.setVisibility(View.GONE);
            editWechatLayout.setVisibility(View.VISIBLE);
        } else {
            // Keeps the first three characters and everything from index 7 onward, so
            // "12345678901" is shown as "123****8901".
            phoneView.setText(phone.substring(0, 3) + "****" + phone.substring(7));
            editPhoneLayout.setVisibility(View.VISIBLE);
            editWechatLayout.setVisibility(View.GONE);
        }

        int sex = AccountUtils.getSex(MainApplication.getInstance());
        // Any value other than 1 or 2, for example an unset 0, shows an empty label.
        sexView.setText(sex == 1 ? "男" : (sex == 2 ? "女" : ""));
    }

    @Override
    public void onBackPressed() {
        // Set before super.onBackPressed, because the super call finishes the activity.
        prepareResult();
        super.onBackPressed();
    }

    /**
     * Always reports RESULT_OK, even when nothing changed; the caller has to check which extras
     * are present.
     */
    private void prepareResult() {
        Intent intent = new Intent();
        if (!TextUtils.isEmpty(iconUrl))
            intent.putExtra("icon_url", iconUrl);
        if (!TextUtils.isEmpty(nickName))
            intent.putExtra("nick_name", nickName);
        setResult(RESULT_OK, intent);
    }

    /**
     * Sets the same result and then finishes, exactly as the back row and onBackPressed do.
     */
    public void backOff(View view) {
        prepareResult();
        finish();
    }

    /**
     * Lets the click handlers pass the dialog in without checking it for null themselves.
     */
    private void dismissDialog(DialogFragment dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Any value other than 1 or 2 is rejected with a toast before any request is made. The dialog
     * is closed before the request is sent, so a failure shows only a toast. The value is saved
     * and displayed only when the reply code is "A0000".
     */
    private void updateSex(final int value, DialogFragment dialog) {
        if (value != 1 && value != 2) {
            ToastUtil.show(this, "请选择性别");
            return;
        }
        dismissDialog(dialog);
        String json = new Gson().toJson(new ChangeSexReq(mUdid, value));
        Call<BaseRsp> call = pipHelper.getApi().changeSex(json);
        RspCall repCall = new RspCall<Object>(Object.class) {

            @Override public void onReturn(Object ret) {
                RealRsp realRsp = (RealRsp) ret;
                handleResult(realRsp);
            }

            @Override public void onError(Throwable e) {
                // Network errors and CodeThrowable alike get the same generic failure toast here,
                // unlike the nickname request.
                ToastUtil.show(AccountCenterActivity.this, "修改失败，请重试");
            }

            public void handleResult(RealRsp<Object> repData) {
                if ("A0000".equals(repData.code)) {
                    AccountUtils.saveSex(AccountCenterActivity.this, value);
                    sexView.setText(value == 1 ? "男" : (value == 2 ? "女" : ""));
                    ToastUtil.show(AccountCenterActivity.this, "修改成功");
                } else {
                    ToastUtil.show(AccountCenterActivity.this, "修改失败，请重试");
                }
            }
        };
        pipHelper.enqueue(call, repCall);
        EventLogger.getInstance().logEvent(MainApplication.getInstance(), "gender_edit_confirm", "");
    }

    /**
     * Request code 1 carries a picked image URI to crop, code 0 crops tempCameraUri, and code 2
     * means the crop finished and its output at tempAlbumUri is saved and uploaded. Results other
     * than RESULT_OK are ignored.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    try {
                        Uri uri = data.getData();
                        if (uri != null) {
                            cropImage(uri);
                        }
                        // Leaves the switch from inside the try; a missing URI just skips the
                        // crop.
                        break;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        break;
                    }
                }
                break;
            case 0:
                if (resultCode == RESULT_OK) {
                    try {
                        cropImage(tempCameraUri);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {

                    try {
                        File file = saveCroppedImage();
                        if (file != null) {
                            FileUploader.upload(file, "icon", "{}", false, uploadCallback);
                        }
                        // The confirm event is logged even when saveCroppedImage returned null and
                        // nothing was uploaded.
                        EventLogger.getInstance().logEvent(MainApplication.getInstance(), "avatar_edit_confirm", "");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;
        }
        // Called for every request code, so the base class still sees results this switch does not
        // handle.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Decodes the crop output and writes it as PNG under a new UUID name, so an upload never
     * overwrites an earlier file. Any exception returns null. This includes decodeStream returning
     * null for unreadable data, which then fails at compress. Both streams are closed in finally
     * whatever happens.
     */
    private File saveCroppedImage() {
        FileOutputStream fos = null;
        InputStream is = null;
        Bitmap bitmap;
        try {
            is = getContentResolver().openInputStream(tempAlbumUri);
            iconFilePath = FileUtil2.getDir("usericon").getAbsolutePath() + File.separator + "uhh_" + java.util.UUID.randomUUID()
                .toString()
                + ".png";
            fos = new FileOutputStream(iconFilePath);
            bitmap = BitmapFactory.decodeStream(is);
            // PNG is lossless, so Android ignores the quality of 50 for this format; the file is
            // re-encoded, not made lossy.
            bitmap.compress(Bitmap.CompressFormat.PNG, 50, fos);
            bitmap.recycle();
            return new File(iconFilePath);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        } finally {
            IoUtil.closeQuietly(is);
            IoUtil.closeQuietly(fos);
        }
    }

    /**
     * Same decode and PNG re-encoding as saveCroppedImage, but it reads the file handed over by
     * ImagePicker. It also overwrites iconFilePath and returns null on any exception.
     */
    private File compressImageFile(File file) {
        FileOutputStream fos = null;
        InputStream is = null;
        Bitmap bitmap;
        try {
            is = new FileInputStream(file);
            iconFilePath = FileUtil2.getDir("usericon").getAbsolutePath() + File.separator + "uhh_" + java.util.UUID.randomUUID()
                .toString()
                + ".png";
            fos = new FileOutputStream(iconFilePath);
            bitmap = BitmapFactory.decodeStream(is);
            bitmap.compress(Bitmap.CompressFormat.PNG, 50, fos);
            bitmap.recycle();
            return new File(iconFilePath);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        } finally {
            IoUtil.closeQuietly(is);
            IoUtil.closeQuietly(fos);
        }
    }

    /**
     * Shared by both avatar paths, the crop result and the picker; progress updates are ignored.
     */
    private FileUploader.UploadCallback uploadCallback = new FileUploader.UploadCallback() {
        @Override
        public void onProgress(long writeLen, long totalSize, boolean done) {

        }

        @Override
        public void onResponse(Call<ResponseBody> call, String url) {
            try {
                JSONObject obj = new JSONObject(url);
                AccountUtils.saveIconUrl(AccountCenterActivity.this, obj.getString("icon_url"));
                AccountCenterActivity.this.iconUrl = obj.getString("icon_url");
                authorLayout.loadIcon(AccountCenterActivity.this, AccountUtils.getIconUrl(AccountCenterActivity.this),
                    R.drawable.default_avatar_unlogineds);
                ToastUtil.show(AccountCenterActivity.this, "头像修改成功");
                EventBus.getDefault().post(new AvatarChangedEvent());
            } catch (Exception ex) {
                ex.printStackTrace();
                ToastUtil.show(AccountCenterActivity.this, "网络异常，请重新上传头像");
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable e) {
            // A CodeThrowable's own message is shown; any other failure gets a generic re-upload
            // prompt.
            if (e instanceof CodeThrowable) {
                ToastUtil.show(AccountCenterActivity.this, e.getMessage());
            } else {
                ToastUtil.show(AccountCenterActivity.this, "网络异常，请重新上传头像");
            }
        }
    };

    /**
     * Asks the system crop activity for a 1:1 square scaled to 200 by 200. Because return-data is
     * false, the image is written to tempAlbumUri through EXTRA_OUTPUT instead of being returned
     * inside the intent. Request code 2 routes the result to saveCroppedImage.
     */
    public void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, tempAlbumUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override protected void onResume() {
        super.onResume();
        // Reloads the displayed info every time the screen becomes visible, including the first
        // time after onCreate.
        refreshUserInfo();
    }

    private PermissionUtil permissionUtil;

    /**
     * A null or empty array does nothing. perms[0] being CAMERA selects the "take_photo" key, and
     * anything else selects "open_album". A grant goes on to onPermissionGranted, and the denial
     * callback does nothing. Its content parameter is not forwarded to the permission call.
     */
    private void requestPermissionAndPick(String[] perms, String content, String setting) {
        if (perms == null || perms.length <= 0) {
            return;
        }

        boolean isCamera = Manifest.permission.CAMERA.equals(perms[0]);
        String perm = isCamera ? "take_photo" : "open_album";

        new PermissionUtil().requestPermissions(this, () -> onPermissionGranted(perms), index -> {

        }, perm, setting, "", getString(R.string.user_icon_update_fail_describe), false, perms);

    }

    private void onPermissionGranted(String[] perms) {
        openPicker(perms);
    }

    /**
     * ImagePicker hands back a file from either the camera or the album. Cancel returns silently
     * and failure shows a toast. Otherwise the file is re-encoded as PNG and uploaded through
     * uploadCallback, and the confirm event is logged only when the compressed file exists.
     */
    private void openPicker(@NonNull String[] perms) {
        ImagePicker picker = ImagePicker.with(this)
            .setCallback(new ImagePicker.PickCallback() {
                @Override
                public void onPick(int pickType, File file) {
                    if (pickType == ImagePicker.PICK_CANCELED) {
                        // 取消
                        return;
                    } else if (pickType == ImagePicker.PICK_FAILED) {
                        ToastUtil.show(AccountCenterActivity.this,"修改失败，请重试");
                        return;
                    } else {
                        // 不论相机还是相册, 都是回传文件
                        File compressFile = compressImageFile(file);
                        if (compressFile != null && compressFile.exists()) {
                            FileUploader.upload(compressFile, "icon", "{}", false, uploadCallback);
                            EventLogger.getInstance().logEvent(MainApplication.getInstance(), "avatar_edit_confirm", "");
                        } else {
                            ToastUtil.show(AccountCenterActivity.this,"修改失败，请重试");
                        }

                    }
                }
            });
        // The mode is chosen by the same perms[0] test that requestPermissionAndPick uses, so the
        // caller's array order decides camera or album.
        if (Manifest.permission.CAMERA.equals(perms[0])) {
            picker.setCamera(true);
        } else {
            picker.setAlbum(true);
        }
        picker.pick();
    }
}
