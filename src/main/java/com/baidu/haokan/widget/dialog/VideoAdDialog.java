/*
 * Fills a SkinDialog's window with a promotional card that either loops a video over a cover image
 * (ext JSON "type" of 1) or shows only the cover. The player is chosen once in the constructor: a
 * PlayerDialogView when MiniVideoConfig preload is on, otherwise a CyberVideoViewProxy. createView
 * binds the views, then showVideoView wires the player callbacks and hands the address to
 * setVideoURI, which may first wait for the player core to load. On dismiss, the listener releases
 * whichever player exists, notifies the callback and posts the next popup event. Both buttons
 * dismiss the dialog and send a KPI click log.
 */
package com.baidu.haokan.widget.dialog;

import com.baidu.haokan.widget.ad.CyberVideoViewProxy;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.baidu.cyberplayer.sdk.CyberPlayerManager;
import com.baidu.cyberplayer.sdk.ICyberVideoView;
import com.baidu.haokan.app.context.ScreenInfo;
import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.app.feature.skin.resources.SkinChangeListener;
import com.baidu.haokan.app.feature.skin.views.SkinDialog;
import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;
import com.baidu.haokan.app.hkvideoplayer.listener.impl.PlayerCallbackAdapter;
import com.baidu.haokan.app.minivideoplayer.MiniVideoConfig;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.UiUtils;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 视频广告弹窗
 */
public class VideoAdDialog implements View.OnClickListener, GuideDialogContentProvider<DialogActionModel> {

    public FrameLayout videoContainer;
    public Context mContext;
    public DialogCallback listener;
    public TextView mTitle, okButton;
    public ImageView closeButton;
    /**
     * Static, so every instance shares it; when non-null it becomes the cover image background in
     * createView.
     */
    public static Drawable coverDrawable;
    public DialogActionModel data;
    public SkinDialog dialog;
    /**
     * At most one of videoView and bdVideoView is created per dialog, depending on
     * isBDVideoPlayer. Both are nulled on dismiss, so the player callbacks null-check them before
     * use.
     */
    public CyberVideoViewProxy videoView;
    public PlayerDialogView bdVideoView;
    public boolean isBDVideoPlayer;
    public ImageView coverImage;
    public CardView cardView;

    /**
     * 1表示播放视频，其他值只显示封面图
     */
    public int type = 0;

    public VideoAdDialog(Context context, DialogActionModel data, DialogCallback listener) {
        // The player kind is fixed here, so a later change to the preload setting does not affect
        // an existing dialog.
        isBDVideoPlayer = MiniVideoConfig.isPreloadEnabled();
        mContext = context;
        this.data = data;
        this.listener = listener;
    }

    @Override
    public DialogActionModel getModelObject() {
        // Returns the same model as getDialogData, the one passed to the constructor.
        return getDialogData();
    }

    public DialogActionModel getDialogData() {
        return data;
    }

    @Override
    public View createView(SkinDialog dialog, DialogActionModel dialogData) {
        // A null context fails the instanceof test, so null and non-Activity contexts both return
        // before the dialog is touched, as does a finishing Activity.
        if (!(mContext instanceof Activity) || mContext == null || ((Activity) mContext).isFinishing()) {
            return null;
        }
        this.dialog = dialog;
        String ext = data.getExt();
        if (!TextUtils.isEmpty(ext)) {
            // A missing or malformed ext leaves type at 0, so only the cover is shown.
            try {
                JSONObject obj = new JSONObject(ext);
                type = obj.optInt("type");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 是否设置外部点击消失
        dialog.setCancelable(false);
        // The back key can never cancel the dialog; whether an outside touch closes it comes from
        // the model.
        dialog.setCanceledOnTouchOutside(data.isCanTouchOutside());
        Window window = dialog.getWindow();

        // A transparent window background lets only the card drawn by the layout show.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setContentView(R.layout.picture_video_v4_dialog);
        WindowManager.LayoutParams params = window.getAttributes();
        // The width is the screen width minus 114dp, and the height keeps a 13:23 ratio. For
        // example, on a 1080 px screen where 114dp is 342 px, the width is 738 and the height is
        // (int)(738 * 23 / 13) = 1305.
        params.width = ScreenInfo.getScreenWidth(mContext) - DisplayUtils.dip2pix(mContext, 114);
        params.height = (int) (1.0f * params.width * 23 / 13);
        params.dimAmount = 0.3f;
        window.setAttributes(params);

        coverImage = (ImageView) window.findViewById(R.id.iv_cover);
        videoContainer = (FrameLayout) window.findViewById(R.id.dialog_video_container);
        cardView = (CardView) window.findViewById(R.id.dialog_parent);
        mTitle = (TextView) window.findViewById(R.id.tv_title);
        okButton = (TextView) window.findViewById(R.id.btn_ok);
        closeButton = (ImageView) window.findViewById(R.id.btn_close);

        okButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // The same icon choice is repeated in fixDarkMode, so a skin change keeps the icon that
        // matches the immersive mode.
        if (IndexImmersiveMode.isModeBActive()) {
            closeButton.setImageResource(R.drawable.icon_video_dialog_close_black_v4);
        } else {
            closeButton.setImageResource(R.drawable.icon_video_dialog_close_v4);
        }
        if (coverDrawable != null) {
            coverImage.setBackground(coverDrawable);
        }
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Sends the display log once the dialog is actually on screen, not when the view
                // is built.
                KPILog.sendDialogLog(VideoAdDialog.this.data.getId(),
                        VideoAdDialog.this.data.getLogId(), VideoAdDialog.this.data.getPopupName(),
                        "display", "pop_up");
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Dismissal clears the global dialog slot first, so the next queued dialog is not
                // blocked by this one.
                DialogManager.clearIfDialog(VideoAdDialog.this.dialog);
                // Restores the cover and releases the player, so a dialog built again starts from
                // the cover.
                coverImage.setVisibility(View.VISIBLE);
                if (videoView != null) {
                    videoView.destory();
                    videoView = null;
                }

                // Nulling the fields makes late player callbacks fall through their null checks.
                if (bdVideoView != null) {
                    bdVideoView.release();
                    bdVideoView = null;
                }


                if (listener != null) {
                    listener.onDialogDismiss();
                }
                // The model's isExecutePopupList flag is passed on, so the helper can decide
                // whether to continue the popup chain.
                DialogShowHelper.postDialogEvent(VideoAdDialog.this.data.isExecutePopupList());
            }
        });
        // Title and button text override the layout defaults only when non-empty.
        if (!TextUtils.isEmpty(data.getTitle())) {
            mTitle.setText(data.getTitle());
        }
        if (!TextUtils.isEmpty(data.getButtonText())) {
            okButton.setText(data.getButtonText());
        }

        if (!TextUtils.isEmpty(data.getTitleColor())) {
            // Color.parseColor takes forms such as #RRGGBB or #AARRGGBB.
            mTitle.setTextColor(Color.parseColor(data.getTitleColor()));
        }

        if (!TextUtils.isEmpty(data.getButtonTextColor())) {
            okButton.setTextColor(Color.parseColor(data.getButtonTextColor()));
        }
        // In video mode the cover's visibility is left as it is; the player callbacks hide it once
        // playback produces output.
        if (type == 1) {
            videoContainer.setVisibility(View.VISIBLE);
            showVideoView();
        } else {
            coverImage.setVisibility(View.VISIBLE);
            videoContainer.setVisibility(View.INVISIBLE);
        }
        // 设置换肤监听
        this.dialog.setSkinListener(new SkinChangeListener() {
            @Override
            public void changeSkin(boolean darkModeOn) {
                // 修正夜间模式元素颜色
                fixDarkMode();
            }
        });
        // 第一次初始化时修正颜色
        if (SkinManager.getInstance().isNightMode()) {
            // Applies the night colors at creation, because the skin listener fires only on later
            // changes.
            fixDarkMode();
        }
        return null;
    }

    /**
     * 修正夜间模式颜色
     */
    public void fixDarkMode() {
        try {
            // Returns early if called before createView has bound the views; any exception while
            // applying colors is swallowed.
            if (cardView == null || videoContainer == null || coverImage == null || mTitle == null || closeButton == null) {
                return;
            }
            mTitle.setTextColor(mContext.getResources().getColor(com.baidu.ufosdk.R.color.white));
            if (IndexImmersiveMode.isModeBActive()) {
                closeButton.setImageResource(R.drawable.icon_video_dialog_close_black_v4);
            } else {
                closeButton.setImageResource(R.drawable.icon_video_dialog_close_v4);
            }
            cardView.setCardBackgroundColor(mContext.getResources().getColor(R.color.color_bg1));
        } catch (Exception e) {
        }
    }

    private void showVideoView() {
        // The player is created and its callbacks are registered before setVideoURI, so the
        // prepared callback is in place before any address is set. Any Throwable falls back to
        // showing the cover.
        try {
            initVideoView();
            if (videoView != null) {
                videoView.setOnPreparedListener(new CyberPlayerManager.OnPreparedListener() {
                    @Override
                    public void onPrepared() {
                        // Playback starts automatically on prepare, unless the dialog was
                        // dismissed meanwhile.
                        if (videoView != null) {
                            videoView.start();
                        }
                    }
                });

                videoView.takeSnapshotAsync(new ICyberVideoView.OnSnapShotCompleteListener() {
                    @Override
                    public void onSnapShotComplete(Bitmap bitmap) {
                        // The snapshot callback is not assumed to run on the UI thread, so the
                        // cover is hidden through runOnUiThread.
                        UiUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                coverImage.setVisibility(View.INVISIBLE);
                            }
                        });
                    }
                });

                videoView.setOnInfoListener(new CyberPlayerManager.OnInfoListener() {
                    @Override
                    public boolean onInfo(int what, int extra, Object info) {
                        // Returning false leaves info events unconsumed.
                        return false;
                    }
                });

                videoView.setOnErrorListener(new CyberPlayerManager.OnErrorListener() {
                    @Override
                    public boolean onError(int what, int extra, Object info) {
                        // On a playback error, playback stops and the cover comes back; returning
                        // true marks the error as handled.
                        if (videoView != null) {
                            videoView.stopPlayback();
                        }
                        coverImage.setVisibility(View.VISIBLE);
                        return true;
                    }
                });

                videoView.setLooping(true);
            }

            if (bdVideoView != null) {
                // Mirrors the CyberVideoViewProxy wiring for PlayerDialogView. Here any info event
                // is taken as the sign to hide the cover.
                bdVideoView.getPlayerCallbackManager().setVideoPlayerCallback(new PlayerCallbackAdapter() {
                    @Override
                    public void onPrepared() {
                        if (bdVideoView != null) {
                            bdVideoView.start();
                        }
                    }

                    @Override
                    public void onInfo(int what, int extra) {
                        UiUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                coverImage.setVisibility(View.INVISIBLE);
                            }
                        });
                    }

                    @Override
                    public void onError(int what, int extra, String info) {
                        if (bdVideoView != null) {
                            bdVideoView.stop();
                        }
                        coverImage.setVisibility(View.VISIBLE);

                    }
                });
                bdVideoView.setLooping(true);
                bdVideoView.setVideoScalingMode(0);
            }
            // The model's image URL is used as the video address.
            setVideoURI(Uri.parse(data.getImageUrl()));
        } catch (Throwable e) {
            coverImage.setVisibility(View.VISIBLE);
            e.printStackTrace();
        }
    }

    /**
     * Kept in a field so the asynchronous core-install callback applies the most recent address.
     */
    public Uri mUri;

    /**
     * If the player core is already loaded, the address is applied to whichever player exists at
     * once. Otherwise the core is loaded first and the address is applied on install success.
     */
    private void setVideoURI(Uri uri) {
        mUri = uri;
        // Reset before each load. While isLoadSysRun is true, a completed core install does not
        // apply the address.
        isLoadSysRun = false;


        if (!HkVideoManager.getInstance().checkCoreLoaded()) {
            // 播放内核未加载时，先加载内核再设置播放地址
            HkVideoManager.getInstance().loadCore(new CyberPlayerManager.InstallListener() {
                @Override
                public void onInstallSuccess(int version, String soPath) {
                    if (videoView != null && !isLoadSysRun) {
                        videoView.setVideoURI(mUri);
                    }
                    if (bdVideoView != null && !isLoadSysRun) {
                        bdVideoView.setVideoUrl(mUri.toString());
                    }
                }

                @Override
                public void onInstallProgress(int progress, int size) {

                }

                @Override
                public void onInstallError(int errorCode, int errorData, String errorMsg) {
                    // If the core fails to install, no address is ever set and the dialog stays on
                    // the cover image.
                    coverImage.setVisibility(View.VISIBLE);
                }
            });
        } else {
            if (videoView != null) {
                videoView.setVideoURI(mUri);
            }
            if (bdVideoView != null) {
                bdVideoView.setVideoUrl(uri.toString());
            }
        }
    }

    /**
     * Volatile so that a write is seen by the install callback, which may run on another thread.
     */
    public volatile boolean isLoadSysRun;

    /**
     * Creates the player chosen in the constructor and puts it inside the video container.
     */
    private void initVideoView() {
        if (isBDVideoPlayer) {
            bdVideoView = new PlayerDialogView(mContext);
            // PlayerDialogView is attached only if it is not already in a container. The Cyber
            // view is added directly as a child.
            if (!bdVideoView.isAttachToContainer()) {
                bdVideoView.attachToContainer(videoContainer);
            }
        } else {
            videoView = new CyberVideoViewProxy(mContext);
            videoContainer.addView(videoView.getView());
        }

    }

    @Override
    public void onClick(View v) {
        // Both buttons dismiss first, which runs the dismiss listener's cleanup, and then log. The
        // OK button adds a loc=button entry to its click log.
        final int id = v.getId();
        switch (id) {
            case R.id.btn_close:
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (data != null) {
                    KPILog.sendDialogLog(data.getId(), data.getLogId(), data.getPopupName(),
                            "click", "close_pop_up");
                }
                break;
            case R.id.btn_ok:
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (data != null) {
                    List<Map.Entry<String, String>> exts = new ArrayList<>();
                    Map.Entry<String, String> entry = new AbstractMap.SimpleEntry<>("loc", "button");
                    exts.add(entry);
                    KPILog.sendDialogLog(data.getId(), data.getLogId(), data.getPopupName(),
                            "click", "pop_up", exts);
                }
                break;

            default:
                break;
        }
    }
}
