/*
 * Runs the setup screen shown before a live broadcast: a camera preview plays while the host edits
 * a title, location and cover image, then the server is asked to start a push and control passes
 * to the live push screen. onCreate calls loadRoomInfo, which starts streaming into the preview
 * and fetches the host's room. The room, its id and its cover URL are kept in fields that
 * submitPush later depends on. A cover change is a chain of activity results: camera capture or
 * album pick, then a system crop written to albumUri, then a copy into app storage, an upload and
 * a cover update call. Location is resolved on each load and can be hidden or shown again by
 * tapping its label, and each change is reported to the server.
 */
package com.zalretor.live.business.pushstream.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.amap.api.location.AMapLocation;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.AppConfig2;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.commonlib.IoUtil;
import com.lorvidor.elvetor.uikit.app.BasePresenter;
import com.lorvidor.elvetor.uikit.dialog.DialogFragment;
import com.lorvidor.elvetor.uikit.dialog.DialogViewHolder;
import com.lorvidor.elvetor.uikit.dialog.SimpleDialog;
import com.lorvidor.elvetor.uikit.dialog.ViewConverter;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.lib.AppManger;
import com.zalretor.android.lib.stone.Folder;
import com.zalretor.android.lib.stone.Stone;
import com.zalretor.libs.location.LocationCallback;
import com.zalretor.libs.location.LocationManager;
import com.zalretor.live.R;
import com.zalretor.live.business.pushstream.PushStreamManager;
import com.zalretor.live.business.pushstream.presenter.PushStreamPresenter;
import com.zalretor.live.common.LiveFlags;
import com.zalretor.live.log.sender.LogSender2;
import com.zalretor.live.network.entity.RoomInfoResponse;
import com.zalretor.live.network.entity.RoomResponse;
import com.zalretor.live.network.entity.audio.UploadAudioResponse;
import com.zalretor.live.network.entity.stream.StartPushResponse;
import com.zalretor.live.preview.PreviewController;
import com.zalretor.live.utils.AnnouncementUtils;
import com.zalretor.live.utils.LiveCleanup;
import com.zalretor.live.utils.LivePermission;
import com.zalretor.live.utils.SchemeRouter;
import com.zalretor.live.widget.agreenment.AgreenmentView;
import com.zalretor.live.widget.user.UserDialogManager;
import com.zalretor.record.util.ClickThrottle;


import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.UUID;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * Relies on inherited members not declared here: startStreaming, restartStreaming, changeBeauty,
 * changeCamera, loadImage, the loading dialog helpers, mPresenter and the streamingStarted flag.
 */
public class LiveStartActivity extends LiveStreamPushBaseActivity {

    private View rootView;
    private View contentView;
    private AgreenmentView agreementView;
    private View loadingView;
    private View errorView;
    private View changePicView;
    private View addPicView;
    private Button pushButton;
    private View locationOpenView;
    private RelativeLayout locationLayout;

    private EditText contentEditText;
    private TextView contentCountText;

    private ImageView coverImageView;
    private TextView locationText;
    private GLSurfaceView previewView;
    /**
     * Shared by requestPermissions; requestPermissionsWithDialog builds its own instance on each
     * call instead.
     */
    private LivePermission livePermission = new LivePermission();
    /**
     * Read once when the class loads; both temporary image URIs below are built under this storage
     * root.
     */
    private static final String externalStoragePath = Environment.getExternalStorageDirectory().getPath();
    private static final String tempFileUriBase = "file:///" + externalStoragePath;
    /**
     * Output target of the crop step and input of copyAlbumImage, so the copy can only run after
     * the crop returns with request code 2.
     */
    private Uri albumUri = Uri.parse(tempFileUriBase + "/" + "tempAlbum.jpg");
    private Uri cameraUri = Uri.parse(tempFileUriBase + "/" + "tempCamera.jpg");

    /**
     * Absolute path of the most recent cover copy, written by copyAlbumImage.
     */
    private String picPath;
    /**
     * Empty until the room loads; a non-empty value is what enables the push button.
     */
    private String coverUrl;
    private String pushStreamUrl; //推流地址
    /**
     * Set to the show argument of every updateLocation call.
     */
    private boolean locationHidden = false;
    /**
     * City from the launch intent, or the account's city when that is empty; used as the fallback
     * label when locating fails or permission is missing.
     */
    private String locationCity;
    /**
     * Null until getRoomInfo succeeds; submitPush writes the new cover into it and passes it to
     * the push screen.
     */
    private RoomResponse room;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Written only when the visible frame reaches past the screen height, holding that negative
     * difference.
     */
    private int keyboardOffset;
    /**
     * Last measured keyboard height; layout callbacks that measure the same value are ignored.
     */
    private int keyboardHeight;
    /**
     * Stays zero until room info loads, and submitPush treats zero as a failed start.
     */
    private long roomId;
    private long showId;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * The three extras are read back by loadRoomInfo as the fallback push URL, the initial title
     * and the initial city.
     */
    public static void start(Context context, String pushUrl, String describ, String location) {
        Intent intent = new Intent(context, LiveStartActivity.class);
        intent.putExtra("pushStreamUrl",pushUrl);
        intent.putExtra("describ",describ);
        intent.putExtra("location",location);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_pre_stream);
        setStatusBarTransparent();

        // Stops the shared preview controller so this screen's own stream, started in
        // loadRoomInfo, has the camera.
        PreviewController.getInstance2().stop();
        LogSender2.send(0L, 0L, "stream_guide_show", "");
        LiveCleanup.clean(this);
        // Resets the inherited flag so this session starts from a non-streaming state.
        streamingStarted = false;
        // Runs before initViews and loadRoomInfo; loadRoomInfo needs the views because it writes
        // the title field and hands previewView to startStreaming.
        initCameraUri();
        initViews();
        loadRoomInfo();
        // Both callbacks are empty, so a denial does not block or close this screen.
        requestLivePermissions(this);
    }

    private void initCameraUri() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cameraUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider",
                    new File(externalStoragePath + "/" + "tempCamera.jpg"));
        }
    }

    private void initViews() {
        rootView = findViewById(R.id.rl_root);
        contentView = findViewById(R.id.rl_content);
        agreementView = findViewById(R.id.tv_agreenment);
        pushButton = findViewById(R.id.btn_star_push);
        addPicView = findViewById(R.id.v_add_pic);
        locationLayout = findViewById(R.id.rl_location);

        previewView = findViewById(R.id.glview_preview);
        // Binds the surface to the shared manager before loadRoomInfo starts streaming into it.
        PushStreamManager.getInstance().bindPreview(previewView);

        errorView = findViewById(R.id.error);
        // A retry reruns all of loadRoomInfo: location lookup, streaming start and the room fetch.
        errorView.setOnClickListener(this::onErrorRetry);
        loadingView = findViewById(R.id.loading);

        changePicView = findViewById(R.id.tv_change_pic);
        coverImageView = findViewById(R.id.iv_live_pic);

        contentEditText = findViewById(R.id.et_input_content);
        contentCountText = findViewById(R.id.tv_input_content);
        locationText = findViewById(R.id.tv_location);
        locationOpenView = findViewById(R.id.tv_location_open);

        View statusView = findViewById(R.id.statusbar_view);
        ViewGroup.LayoutParams params = statusView.getLayoutParams();
        // The status bar is made transparent in onCreate, so this spacer view is sized to the real
        // status bar height to keep content below it.
        params.height = getStatusBarHeight();
        statusView.setLayoutParams(params);

        initListeners();
    }

    private void onErrorRetry(View view) {
        loadRoomInfo();
    }

    private void initListeners() {
        agreementView.setClickAgreenment(new AgreenmentView.AgreementClickListener() {
            @Override
            public void onUserAgreementClick() {
                openUrl("https://www.livestream.example/live_agreement.html");
            }

            @Override
            public void onPrivacyPolicyClick() {
                openUrl("https://www.livestream.example/live_privacy.html");
            }
        });

        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the typed length over 10, e.g. three characters gives "3/10"; no cap is
                // enforced here, and submitPush separately requires at least five characters when
                // the title is not empty.
                contentCountText.setText(s.length() + "/10");
            }
        });
        locationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty label does nothing. The "show location" placeholder switches the label
                // to "locating" and restarts location; any other text, such as a city, opens the
                // hide confirmation.
                if (!TextUtils.isEmpty(locationText.getText().toString())) {
                    if ("显示定位".equals(locationText.getText().toString())) {
                        locationText.setText("定位中");
                        startLocation();
                    } else {
                        UserDialogManager.getInstance().showConfirmDialog(getSupportFragmentManager(), "隐藏定位", "隐藏定位，观看人数可能会减少，确认隐藏吗？", "坚决隐藏", "我再想想", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Only the confirm button hides. Passing the placeholder as the
                                // city makes updateLocation show it again and report an empty
                                // location with coordinates "0","0".
                                if (v.getId() == R.id.btn_confirm) {
                                    updateLocation(locationHidden, "显示定位", "0", "0");
                                }
                            }
                        });
                    }
                }
            }
        });

        locationOpenView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The open-location prompt asks for fine location and starts locating only once it
                // is granted.
                requestLocationPermission();
            }
        });

        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Detects the soft keyboard from the gap between the screen height and the bottom
                // of the visible window frame, e.g. a 2340px screen with a visible bottom of 1500
                // gives a keyboard height of 840.
                Rect r = new Rect();
                Window window = getWindow();
                View decorView = window.getDecorView();
                decorView.getWindowVisibleDisplayFrame(r);
                //获取屏幕的高度
                int screenHeight = decorView.getContext().getResources().getDisplayMetrics().heightPixels;
                int i = screenHeight - r.bottom;
                // A frame that reaches past the screen height gives a negative gap; it is kept in
                // keyboardOffset and counted as no keyboard.
                if (i < 0) {
                    keyboardOffset = i;
                    i = 0;
                }

                if (i == keyboardHeight) {
                    //软键盘高度不变
                    return;
                }
                keyboardHeight = i;
                // The title field is focusable only while the keyboard is up, so closing the
                // keyboard also drops focus from the field.
                if (keyboardHeight != 0) {
                    //说明当前为键盘弹起
                    contentEditText.setFocusable(true);
                    contentEditText.setFocusableInTouchMode(true);
                } else {
                    //说明键盘收起
                    contentEditText.setFocusable(false);
                }
            }
        };
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        contentEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Makes the field focusable again on touch, since closing the keyboard cleared
                // that; returning false lets the EditText still handle the touch.
                contentEditText.setFocusable(true);
                contentEditText.setFocusableInTouchMode(true);
                return false;
            }
        });


    }

    private void startLocation() {
        // With fine location granted the shared location manager is started with this screen's
        // listener, which is removed in onDestroy.
        if (com.yanzhenjie.permission.AndPermission.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            LocationManager.getInstance().addListener(locationListener).start();
        } else {
            // Without permission, shows the fallback city and reports coordinates "0","0".
            updateLocation(false, locationCity,"0","0");
        }
    }


    private LocationCallback locationListener = new LocationCallback() {
        @Override
        public void onLocationSuccess(AMapLocation location) {
            // Success reports the resolved city with its longitude and latitude as strings.
            String city = location.getCity();
            updateLocation(true, city,
                    String.valueOf(location.getLongitude()),
                    String.valueOf(location.getLatitude()));
        }

        @Override
        public void onLocationError(AMapLocation location) {
            // Failure falls back to the stored city with zero coordinates, the same as having no
            // permission.
            updateLocation(false, locationCity,"0","0");
        }
    };

    private void updateLocation(boolean show, String locationCity,String lng,String lat) {
        locationHidden = show;
        // locationLayout holds the prompt to enable location; it is hidden when show is true and
        // visible otherwise.
        locationLayout.setVisibility(show ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(locationCity)) {
            locationText.setText(locationCity);
            locationText.setVisibility(View.VISIBLE);
        } else {
            locationText.setText("");
            // INVISIBLE rather than GONE keeps the label's space in the layout.
            locationText.setVisibility(View.INVISIBLE);
        }
        //显示定位时传空数据
        if ("显示定位".equals(locationCity)) {
            updateRoomInfo("",lng, lat);
        }else {
            updateRoomInfo(locationCity, lng, lat);
        }

    }

    private void requestLocationPermission() {
        // The rationale message is empty and the title string serves as the deny message; a denial
        // does nothing.
        requestPermissions("", new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION},
                getString(R.string.live_permission_live_location_title),
                new LivePermission.GrantCallback() {
                    @Override
                    public void onGranted() {
                        startLocation();
                    }
                }, new LivePermission.DenyCallback() {
                    @Override
                    public void onDenied() {
                    }
                });
    }

    private void openUrl(String url) {
        SchemeRouter.open(this, url);
    }

    /**
     * Tied to having a cover: true shows "change picture", hides "add picture" and enables the
     * push button; false does the reverse and disables it.
     */
    private void updatePushButton(boolean state) {
        if (state) {
            changePicView.setVisibility(View.VISIBLE);
            addPicView.setVisibility(View.GONE);
        } else {
            changePicView.setVisibility(View.GONE);
            addPicView.setVisibility(View.VISIBLE);
        }
        pushButton.setSelected(state);
        pushButton.setEnabled(state);
    }

    public void addPic(View view) {
        showPicDialog();
    }

    private void dismissDialog(DialogFragment dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }

    }

    /**
     * Takes a View so it can serve as a click handler, using that view's window token to close the
     * keyboard.
     */
    public void hideSoft(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService
                (INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager
                    .HIDE_NOT_ALWAYS);
        }
    }

    private void requestPermissions(String message, @NonNull String[] permissions,
                                    String denyMessage, final LivePermission.GrantCallback grantListener,
                                    final LivePermission.DenyCallback denyListener) {
        // A null or empty permission array is skipped with no callback at all.
        if (permissions != null && permissions.length > 0) {
            livePermission.requestPermissions(this, grantListener, denyListener, message,
                    denyMessage, "", false, permissions);
        }
    }


    private void startImageIntent(@NonNull String[] permissions) {
        // Dispatches on the first permission. The camera array starts with CAMERA, giving a
        // capture with request code 0. The album array starts with WRITE_EXTERNAL_STORAGE and
        // falls to the default branch, giving a pick with request code 1.
        switch (permissions[0]) {
            case Manifest.permission.CAMERA:
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The full image is written to cameraUri rather than returned in the result
                // intent, so onActivityResult reads it from there.
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                cameraIntent.putExtra("camerasensortype", 2);
                startActivityForResult(cameraIntent, 0);
                break;
            default:
                Intent albumIntent = new Intent(Intent.ACTION_PICK, null);
                albumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/jpeg");
                startActivityForResult(albumIntent, 1);
        }
    }

    public void changePic(View view) {
        showPicDialog();
    }

    private void requestLivePermissions(FragmentActivity hostActivity) {
        // Asks for camera, microphone and storage on entry; both callbacks are empty.
        requestPermissionsWithDialog(hostActivity, "", new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                getResources().getString(R.string.live_permission_live_title),
                new LivePermission.GrantCallback() {
                    @Override
                    public void onGranted() {
                    }
                }, new LivePermission.DenyCallback() {
                    @Override
                    public void onDenied() {
                    }
                });
    }

    private void requestPermissionsWithDialog(FragmentActivity hostActivity, String message,
                                              @NonNull String[] permissions,
                                              String denyMessage, final LivePermission.GrantCallback
                                                      grantListener,
                                              final LivePermission.DenyCallback denyListener) {
        if (permissions != null && permissions.length > 0) {
            // Creates a fresh LivePermission for each call, unlike requestPermissions, which
            // reuses the field.
            new LivePermission().requestPermissions(hostActivity, grantListener, denyListener,
                    message, denyMessage, "", false, permissions);
        }
    }

    public void startPushStream(View view) {
        // Drops rapid repeat taps so only one start request is sent.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        submitPush();
        LogSender2.send(0L, 0L, "stream_start_clk", "");
    }

    private void submitPush() {
        // Title rules: an empty title is allowed, a title of only spaces is rejected, and a title
        // under five characters is rejected. E.g. "abc" fails on length, while " ab  " (length 5,
        // not all spaces) passes.
        if (contentEditText.getText().toString().length() > 0) {
            if (TextUtils.isEmpty(contentEditText.getText().toString().replaceAll(" ", ""))) {
                showToast("请输入有效的标题内容");
                return;
            }
            if (contentEditText.getText().toString().length() < 5) {
                showToast("标题至少五个字");
                return;
            }
        }
        // The button stays disabled while the request is in flight; every result path below
        // re-enables it.
        pushButton.setEnabled(false);
        pushButton.setSelected(false);
        showLoadingDialog();
        ((PushStreamPresenter) mPresenter).startPush(AnnouncementUtils.getAnnouncement(),contentEditText.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RealRsp<StartPushResponse>>() {
                    @Override
                    public void accept(RealRsp<StartPushResponse> realRsp) throws Exception {
                        dismissLoadingDialog();
                        // A null response, missing data, or a room that never loaded (roomId still
                        // 0) counts as a failed start.
                        if (realRsp == null || realRsp.data == null || roomId == 0) {
                            showToast("开播失败，请稍候重试");
                            pushButton.setEnabled(true);
                            pushButton.setSelected(true);
                        } else {
                            // "A0000" is the success code checked here and in uploadImage.
                            if ("A0000".equals(realRsp.code)) {
                                // Copies the server's cover into the room before passing it to the
                                // push screen.
                                room.setCover_img(realRsp.data.getCover_image());
                                String url = realRsp.data.getPushUrl();
                                // The push URL from the server is preferred; the URL from the
                                // launch intent is used when it is empty.
                                if (TextUtils.isEmpty(url)) {
                                    url = pushStreamUrl;
                                }
                                LiveStreamPushActivity.start(LiveStartActivity.this,
                                        room,realRsp.data.getShow_id(), url);
                                finish();
                            } else {
                                // Any other code shows the server's message and leaves the user on
                                // this screen.
                                showToast(realRsp.msg + "");
                            }
                            // Runs for every non-null response, including the success path after
                            // finish.
                            pushButton.setEnabled(true);
                            pushButton.setSelected(true);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        showToast("开播失败，请稍候重试");
                        dismissLoadingDialog();
                        pushButton.setEnabled(true);
                        pushButton.setSelected(true);
                    }
                });
    }

    private void showPicDialog() {
        SimpleDialog.create()
                .setLayoutId(R.layout.live_select_pic_dialog)
                .setConverter(new ViewConverter() {
                    @Override
                    protected void convertView(DialogViewHolder holder, final DialogFragment dialog) {
                        ImageView ivFirst = (ImageView) holder.getView(R.id.iv_pic_first);
                        ImageView ivSecond = (ImageView) holder.getView(R.id.iv_pic_second);

                        // Each thumbnail is square, half of the screen width minus 40dp, e.g. a
                        // 1080px screen at density 3 gives (1080 - 120) / 2 = 480px.
                        int width = (DensityUtils.getScreenWidth(AppManger.getInstance().getApp())
                                - DensityUtils.dp2px
                                (AppManger.getInstance()
                                        .getApp(), 40)) / 2;
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
                        ivSecond.setLayoutParams(lp);

                        lp.rightMargin = DensityUtils.dp2px(AppManger.getInstance().getApp(), 10);
                        ivFirst.setLayoutParams(lp);

                        holder.getView(R.id.v_close).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismissDialog(dialog);
                            }
                        });

                        // Taking a photo needs camera and storage access. The dialog is dismissed
                        // right after the request is made and does not wait for the grant.
                        holder.getView(R.id.head_layout_take).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final String[] permissions = new String[]{
                                        Manifest.permission.CAMERA,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE
                                };

                                requestPermissions("", permissions,
                                        getString(R.string.live_permission_account_camera_title),
                                        new LivePermission.GrantCallback() {
                                            @Override
                                            public void onGranted() {
                                                startImageIntent(permissions);
                                            }
                                        }, new LivePermission.DenyCallback() {
                                            @Override
                                            public void onDenied() {

                                            }
                                        });

                                dismissDialog(dialog);
                            }
                        });

                        // Picking from the album needs only storage access; the intent is chosen
                        // by startImageIntent from the array's first entry.
                        holder.getView(R.id.head_layout_album).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                final String[] permissions = new String[]{
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE
                                };

                                requestPermissions(
                                        "",
                                        permissions,
                                        getString(R.string
                                                .live_permission_account_hint_title),
                                        new LivePermission.GrantCallback() {
                                            @Override
                                            public void onGranted() {

                                                startImageIntent(permissions);
                                            }
                                        }, new LivePermission.DenyCallback() {
                                            @Override
                                            public void onDenied() {

                                            }
                                        });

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
                .setDimAmount(0.3f)
                .show(getSupportFragmentManager());
    }

    /**
     * Factory used by createPresenter; mPresenter is cast to PushStreamPresenter throughout this
     * class.
     */
    protected PushStreamPresenter newPresenter() {
        return new PushStreamPresenter();
    }

    private void loadRoomInfo() {
        // Re-read from the intent on every load or retry, so a retry starts from the launch values
        // again.
        pushStreamUrl = getIntent().getStringExtra("pushStreamUrl");
        String describ  = getIntent().getStringExtra("describ");
         locationCity  = getIntent().getStringExtra("location");
         //定位城市为空使用用户城市
         if (TextUtils.isEmpty(locationCity)){
             locationCity = AccountUtils.getCity(this);
         }
         // Starts location on each load, so the label and the reported location refresh on retry
         // too.
         startLocation();
         coverUrl ="";
          // Presets the title and puts the cursor at its end.
          contentEditText.setText(describ+"");
          contentEditText.setSelection((describ+"").length());
          // The global push-mode flag is set before streaming starts.
          LiveFlags.isPushMode = true;
          // Streams into the preview using the push URL from the intent.
          startStreaming(previewView, null,pushStreamUrl, AnnouncementUtils.getAnnouncement());
          // The loading view stays up until the room response arrives.
          showLoadingState();


          ((PushStreamPresenter) mPresenter).getRoomInfo(Long.valueOf(AccountUtils.getUid(this)).longValue())
                  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new Consumer<RoomInfoResponse>() {
                      @Override
                      public void accept(RoomInfoResponse roomInfoResponse) throws Exception {
                          // A missing room shows the error view, whose click retries the whole
                          // load.
                          if (roomInfoResponse == null || roomInfoResponse.getRoom() == null) {
                              showErrorState();
                          } else {
                              showContentState();
                              room = roomInfoResponse.getRoom();
                              coverUrl = roomInfoResponse.getRoom().getCover_img();
                              roomId = roomInfoResponse.getRoom().getRoom_id();
                              showId = roomInfoResponse.getRoom().getShow_id();
                              // The push button starts enabled only when the room already has a
                              // cover.
                              updatePushButton(!TextUtils.isEmpty(coverUrl));

                              if (!TextUtils.isEmpty(coverUrl)) {
                                  // Shows the existing cover in the cover image view.
                                  loadImage(true, 4, coverImageView, coverUrl);
                              }
                          }
                      }
                  }, new Consumer<Throwable>() {
                      @Override
                      public void accept(Throwable throwable) throws Exception {
                          ToastUtil.show(LiveStartActivity.this, "获取房间信息失败");
                          showErrorState();
                      }
                  });
      }




    /**
     * Each of the three state methods leaves exactly one of loading, error and content visible.
     */
    private void showErrorState() {
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
    }

    private void showContentState() {
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
    }

    private void showLoadingState() {
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
    }


    /**
     * The result is ignored and errors are only printed, so a failed report does not change the
     * screen.
     */
    private void updateRoomInfo(String location,String lng,String lat) {
        ((PushStreamPresenter) mPresenter).reportLocation(location, lng, lat)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rsp -> {
                }, Throwable::printStackTrace);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for all request codes.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Code 0 is camera capture; the photo is already in cameraUri, so the crop reads
                // from there rather than from data.
                case 0:
                    try {
                        cropImage(cameraUri);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Code 1 is an album pick; the chosen image's Uri comes from the result intent,
                // and a null Uri stops the chain.
                case 1:
                    try {
                        Uri sourceUri = data.getData();
                        if (sourceUri != null) {
                            cropImage(sourceUri);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Code 2 is the finished crop; its output in albumUri is copied into app storage
                // and then uploaded.
                case 2:
                    try {
                        File file = copyAlbumImage();
                        if (file != null) {
                            uploadImage(file);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

            }
        }
        // super is called for every request code so that base-class and fragment result handling
        // still runs.
        super.onActivityResult(requestCode, resultCode, data);

    }
    private void uploadImage(File file) {
        // The host is chosen by the app's debug flag, with the upload path appended.
        String url = (AppManger.getInstance().getM().isDebug() ? "api-qa-decrypt.livestream.example" : "api.livestream.example") + "/api/live/upload/";
        // The scheme is https only when the flag equals 1, otherwise http.
        url = (AppConfig2.getHttpsFlag() == 1 ? "https://" : "http://") + url;

        ((PushStreamPresenter) mPresenter).uploadImage(url, file)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RealRsp<UploadAudioResponse>>() {
                    @Override
                    public void accept(RealRsp<UploadAudioResponse> rsp) throws Exception {
                        // Only the success code goes on to the cover update; any other code ends
                        // the chain with no message.
                        if ("A0000".equals(rsp.code)) {
                            ((PushStreamPresenter) mPresenter).updateCover(rsp.data.getUrl())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(rsp1 -> {
                                        showToast("上传成功");
                                        // The room can still be null if the room info failed to
                                        // load.
                                        if (room != null) {
                                            room.setCover_img(rsp.data.getUrl());
                                        }
                                        loadImage(true, 8, coverImageView, rsp.data.getUrl());
                                        // A cover now exists, so the push button is enabled.
                                        updatePushButton(true);
                                    }, throwable -> showToast("上传失败"));
                        }
                    }
                }, throwable -> showToast("上传失败"));
    }
    public File getPicDir(String subDirName) {
        Folder picFolder = Stone.get().obtainFolder(subDirName);
        File picDir = new File(picFolder.getStoragePath());
        // mkdir creates only the last directory level, not missing parents.
        if (!picDir.exists()) {
            picDir.mkdir();
        }
        return picDir;
    }

    private File copyAlbumImage() {
        InputStream fis = null;
        FileOutputStream fos = null;
        File picFile = null;
        try {
            // Reads the crop output from albumUri through the content resolver.
            fis = getContentResolver().openInputStream(albumUri);
            String picPathStr = getPicDir("live_pic").getAbsolutePath();
            // A random UUID gives each copy a unique name in the live_pic folder, with .png to
            // match the crop's output format.
            picPath = picPathStr + File.separator + "uhh_" + UUID.randomUUID().toString() + ".png";
            fos = new FileOutputStream(picPath);
            byte[] b = new byte[2048];
            int count;
            // Copies in 2048-byte chunks until read returns -1 at end of stream.
            while ((count = fis.read(b, 0, b.length)) != -1) {
                fos.write(b, 0, count);
            }
            picFile = new File(picPath);
        } catch (Exception e) {
            // On any failure picFile stays null, and onActivityResult then skips the upload.
            e.printStackTrace();
        } finally {
            // Both streams are closed on every path, whether the copy succeeded or not.
            IoUtil.closeQuietly(fis);
            IoUtil.closeQuietly(fos);
        }
        return picFile;
    }


    private void cropImage(Uri source) {
        // Uses the system crop action; if starting it throws, the try block around cropImage in
        // onActivityResult catches it.
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(source, "image/*");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On API 24 and later the source can be a content Uri, so the crop app is given read
            // and write access to it.
            cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            cropIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        cropIntent.putExtra("crop", "true");
        // Crops to a 1:1 square and scales the result to 200 by 200 pixels.
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        cropIntent.putExtra("outputX", 200);
        cropIntent.putExtra("outputY", 200);
        cropIntent.putExtra("scale", true);
        // With return-data false the image is written to albumUri as PNG, not returned in the
        // result intent.
        cropIntent.putExtra("return-data", false);
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, albumUri);
        cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        cropIntent.putExtra("noFaceDetection", true);
        startActivityForResult(cropIntent, 2);
    }

    public void previewBeauty(View view) {
        changeBeauty();
    }

    public void previewCamera(View view) {
        changeCamera();
    }

    public void close(View view) {
        // The shared stream manager is released before the screen closes.
        PushStreamManager.getInstance().release();
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back also releases the manager; super still handles the key, so the default back
            // behaviour continues.
            case KeyEvent.KEYCODE_BACK:
                PushStreamManager.getInstance().release();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Clears the agreement view's click listener before the activity goes away.
        if (agreementView != null) {
            agreementView.clearClickListener();
        }
        // Unregisters from the shared location manager so results stop reaching this screen.
        LocationManager.getInstance().removeListener(locationListener);
        // removeOnGlobalLayoutListener exists from API 16; older versions use the deprecated name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        } else {
            rootView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        }
        super.onDestroy();
    }

    @Override
    public void onStreamingState(StreamingState state, Object data) {
        switch (state) {
            // Both READY and IOERROR restart the stream; all other states are ignored.
            case READY:
                restartStreaming();
                break;
            case IOERROR:
                restartStreaming();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The shared manager is resumed and paused along with the activity, so the preview stops
        // while the screen is in the background.
        PushStreamManager.getInstance().resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PushStreamManager.getInstance().pause();
    }
}
