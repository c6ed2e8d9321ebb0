/*
 * Builds and drives a guide pop-up inside a SkinDialog supplied by the caller. createView puts the
 * layout into the dialog window, fills its text from the DialogActionModel, and then either loads
 * a header image or starts a looping video. A placeholder view covers the video area until a
 * listener reports the first frame or snapshot, and it is shown again on errors. Small listener
 * classes receive this instance and read or reset its public fields, so the view and player fields
 * are shared state. On dismissal, DismissListener releases the player and nulls its field, and
 * later callbacks check that field before use.
 */
package com.baidu.haokan.widget.dialog;

import com.baidu.haokan.widget.ad.CyberVideoViewProxy;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.haokan.app.context.ScreenInfo;
import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.app.feature.skin.views.SkinDialog;
import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;
import com.baidu.haokan.app.minivideoplayer.MiniVideoConfig;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Guide dialog showing either a header image or a looping video, chosen by "type" in the model's
 * ext JSON. In video mode one player is created, PlayerDialogView or CyberVideoViewProxy, depending
 * on isBDVideoPlayer.
 */
public class PictureVideoDialog implements View.OnClickListener, GuideDialogContentProvider {

    /**
     * Supplies texts, ext JSON, scheme, colors and logging ids; createView reads this field rather
     * than its own argument.
     */
    public DialogActionModel data;
    public Context mContext;
    /**
     * May be null; DismissListener notifies it only when set.
     */
    public DialogCallback callback;
    public View dialogParent;
    public ImageView headerImage;
    public FrameLayout videoContainer;
    public TextView titleText, descText, settingText, buttonText;
    public ImageView closeButton;
    /**
     * Display mode parsed from ext: 1 selects video, and anything else, including the default 0,
     * selects the image.
     */
    public int type;
    public SkinDialog dialog;
    /**
     * Covers the video area; hidden once playback shows a frame, and made visible again on error,
     * install failure or dismiss.
     */
    public View placeHolder;
    /**
     * At most one of videoView and playerView is created, following isBDVideoPlayer; both are null
     * until showVideoView runs and again after dismissal.
     */
    public CyberVideoViewProxy videoView;
    public PlayerDialogView playerView;
    /**
     * Kept so InstallListener can apply the URI once the player core finishes loading.
     */
    public Uri mUri;
    /**
     * Checked by InstallListener before it applies mUri; setVideoURI resets it to false.
     */
    public volatile boolean isLoadSysRun;
    /**
     * Fixed at construction from MiniVideoConfig.isPreloadEnabled(); when true, PlayerDialogView
     * is used instead of CyberVideoViewProxy.
     */
    public boolean isBDVideoPlayer;

    /**
     * Adapter for GuideDialogContentProvider, returning the same model as getData.
     */
    @Override
    public Object getModelObject() {
        return getData();
    }

    @Override
    public View createView(SkinDialog skinDialog, Object model) {
        return createView(skinDialog, (DialogActionModel) model);
    }

    /**
     * Only stores the inputs and fixes the player choice; no views exist until createView runs.
     */
    public PictureVideoDialog(Context context, DialogActionModel dialogModel, DialogCallback dialogCallback) {
        type = 0;
        isBDVideoPlayer = MiniVideoConfig.isPreloadEnabled();
        mContext = context;
        data = dialogModel;
        callback = dialogCallback;
    }

    public DialogActionModel getData() {
        return data;
    }

    /**
     * Returns null in every case, because the content is installed directly into the dialog
     * window. Does nothing when the context is not a non-finishing Activity, and then every view
     * field stays null.
     */
    public View createView(final SkinDialog skinDialog, DialogActionModel data) {
        if (mContext instanceof Activity && mContext != null && !((Activity) mContext).isFinishing()) {
            dialog = skinDialog;
            String extContent = this.data.getExt();
            if (!TextUtils.isEmpty(extContent)) {
                JSONObject extObj;
                try {
                    // optInt yields 0 for a missing key; malformed JSON is logged and also leaves
                    // type at 0, so the dialog falls back to image mode.
                    extObj = new JSONObject(extContent);
                    type = extObj.optInt("type");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The back key cannot cancel the dialog; outside touches dismiss it only if the model
            // allows.
            skinDialog.setCancelable(false);
            skinDialog.setCanceledOnTouchOutside(this.data.isCanTouchOutside());
            Window window = skinDialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            window.setContentView(R.layout.picture_video_dialog);
            // The width leaves 116dp of horizontal margin; for example, a 1080px screen at density
            // 3 gives 1080 - 348 = 732px.
            int width = (ScreenInfo.getScreenWidth(mContext) - DisplayUtils.dip2pix(mContext, 116));
            params.width = width;
            window.setAttributes(params);

            headerImage = (ImageView) window.findViewById(R.id.header_img);
            placeHolder = window.findViewById(R.id.place_holder);

            videoContainer = (FrameLayout) window.findViewById(R.id.dialog_video_container);

            titleText = (TextView) window.findViewById(R.id.picture_video_title);
            descText = (TextView) window.findViewById(R.id.picture_video_desc);
            settingText = (TextView) window.findViewById(R.id.picture_video_setting);
            buttonText = (TextView) window.findViewById(R.id.picture_video_btn);
            closeButton = (ImageView) window.findViewById(R.id.picture_video_close_btn);
            dialogParent = window.findViewById(R.id.dialog_parent);
            buttonText.setOnClickListener(this);
            closeButton.setOnClickListener(this);
            settingText.setOnClickListener(this);

            // The show and dismiss listeners are set before any player exists, so teardown covers
            // whichever player is created below.
            skinDialog.setOnShowListener(new ShowListener(this));

            skinDialog.setOnDismissListener(new DismissListener(this));

            // An empty title keeps the layout's text, while an empty description or left-button
            // label hides that view.
            if (!TextUtils.isEmpty(this.data.getTitle())) {
                titleText.setText(this.data.getTitle());
            }
            if (!TextUtils.isEmpty(this.data.getContent())) {
                descText.setText(this.data.getContent());
            } else {
                descText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(this.data.getLeftButtonText())) {
                settingText.setText(this.data.getLeftButtonText());
            } else {
                settingText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(this.data.getButtonText())) {
                buttonText.setText(this.data.getButtonText());
            }
            if (type == 1) {
                headerImage.setVisibility(View.INVISIBLE);
                videoContainer.setVisibility(View.VISIBLE);
                // Runs only after the views are looked up, since it attaches the player to
                // videoContainer and may touch placeHolder.
                showVideoView();
                // Immersive colors apply only to the model whose id is 50091.
                if (!TextUtils.isEmpty(String.valueOf(this.data.getId())) && 50091 == this.data.getId()) {
                    applyImmersiveStyle();
                }
            } else {
                // Image mode never loads a video, so the placeholder is hidden at once.
                placeHolder.setVisibility(View.GONE);
                headerImage.setVisibility(View.VISIBLE);
                videoContainer.setVisibility(View.INVISIBLE);
                ImageLoaderUtil.displayBgImage(mContext, this.data.getImageUrl(), headerImage);
            }
            dialog.setSkinListener(new DialogSkinListener(this));

            // The skin listener covers later changes; this call applies night styling if night
            // mode is already on when the dialog is built.
            if (SkinManager.getInstance().isNightMode()) {
                fixDarkMode();
            }
        }
        return null;
    }

    /**
     * Re-applies the skin-dependent backgrounds, text colors and close icon. It is skipped until
     * createView has found every view it touches, and any resource error is ignored.
     */
    public void fixDarkMode() {
        try {
            if (dialogParent != null && videoContainer != null && placeHolder != null && titleText != null && descText != null && closeButton != null) {
                dialogParent.setBackground(mContext.getResources().getDrawable(R.drawable.custom_dialog_bg1));
                placeHolder.setBackgroundColor(mContext.getResources().getColor(R.color.color_bg1));
                titleText.setTextColor(mContext.getResources().getColor(R.color.color_tx2));
                descText.setTextColor(mContext.getResources().getColor(R.color.color_tx2));
                closeButton.setImageResource(R.drawable.image_32);
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Listeners and looping are set before the URI, so the prepared callback that starts playback
     * is in place first. Any throwable, including one from player creation, leaves the placeholder
     * visible.
     */
    private void showVideoView() {
        try {
            initVideoView();
            if (videoView != null) {
                videoView.setOnPreparedListener(new PreparedListener(this));
                videoView.takeSnapshotAsync(new SnapshotListener(this));
                videoView.setOnInfoListener(new InfoListener(this));
                videoView.setOnErrorListener(new ErrorListener(this));
                videoView.setLooping(true);
            }
            if (playerView != null) {
                playerView.getPlayerCallbackManager().setVideoPlayerCallback(new PlayerCallback(this));
                playerView.setLooping(true);
            }

            // In video mode the model's image URL is used as the video source.
            Uri uri = Uri.parse(data.getImageUrl());
            setVideoURI(uri);
        } catch (Throwable e) {
            placeHolder.setVisibility(View.VISIBLE);
            e.printStackTrace();
        }
    }

    /**
     * When the player core is missing, it is loaded first and InstallListener applies the stored
     * URI on success; otherwise the URI goes straight to the existing player.
     */
    private void setVideoURI(Uri uri) {
        mUri = uri;
        isLoadSysRun = false;
        if (!HkVideoManager.getInstance().checkCoreLoaded()) {
            HkVideoManager.getInstance().loadCore(new InstallListener(this));
        } else {
            if (videoView != null) {
                videoView.setVideoURI(uri);
            }
            if (playerView != null) {
                playerView.setVideoUrl(uri.toString());
            }
        }
    }

    /**
     * Creates one player as chosen by isBDVideoPlayer and places it in videoContainer;
     * showVideoView wires its callbacks afterwards.
     */
    private void initVideoView() {
        if (isBDVideoPlayer) {
            playerView = new PlayerDialogView(mContext);
            if (!playerView.isAttachToContainer()) {
                playerView.attachToContainer(videoContainer);
            }
        } else {
            videoView = new CyberVideoViewProxy(mContext);
            videoContainer.addView(videoView.getView());
        }
    }

    /**
     * The left text opens the model's scheme without dismissing. Close and the main button
     * dismiss, which triggers DismissListener cleanup. Each click is logged, and the main button
     * and left text are told apart by a loc entry.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.picture_video_setting:
                {
                    if (data != null) {
                        new SchemeBuilder(data.getScheme()).handle(mContext);
                    }
                    if (null != this.data) {
                        List<Map.Entry<String, String>> extraParams = new ArrayList<Map.Entry<String, String>>();
                        extraParams.add(new AbstractMap.SimpleEntry<String, String>("loc", "text"));
                        KPILog.sendDialogLog(this.data.getId(), this.data.getLogId(), this.data.getPopupName(), "click", "pop_up", extraParams);
                    }
                    break;
                }
            case R.id.picture_video_close_btn:
                {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    if (null != this.data) {
                        KPILog.sendDialogLog(this.data.getId(), this.data.getLogId(), this.data.getPopupName(), "click", "close_pop_up");
                    }
                    break;
                }
            case R.id.picture_video_btn:
                {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    if (null != this.data) {
                        List<Map.Entry<String, String>> extraParams = new ArrayList<Map.Entry<String, String>>();
                        extraParams.add(new AbstractMap.SimpleEntry<String, String>("loc", "button"));
                        KPILog.sendDialogLog(this.data.getId(), this.data.getLogId(), this.data.getPopupName(), "click", "pop_up", extraParams);
                    }
                    break;
                }
            default:
        }
    }

    /**
     * Colors go through Color.parseColor, so each non-empty value must be a color string such as
     * #RRGGBB. Close button type 1 or 2 picks an icon; any other value keeps the layout's icon.
     */
    private void applyImmersiveStyle() {
        if (placeHolder != null) {
            placeHolder.setBackground(mContext.getResources().getDrawable(R.drawable.immersive_guide_dialog_default));
        }
        if (titleText != null) {
            if (!TextUtils.isEmpty(data.getTitleColor())) {
                titleText.setTextColor(Color.parseColor(data.getTitleColor()));
            }
        }
        if (!TextUtils.isEmpty(data.getBackgroundColor())) {
            setGradientColor(mContext, dialogParent, Color.parseColor(data.getBackgroundColor()));
            if (videoContainer != null) {
                videoContainer.setBackgroundColor(Color.parseColor(data.getBackgroundColor()));
            }
        }
        if (!TextUtils.isEmpty(data.getButtonTextColor())) {
            setGradientColor(mContext, buttonText, Color.parseColor(data.getButtonTextColor()));
        }
        if (!TextUtils.isEmpty(String.valueOf(data.getCloseButtonType()))) {
            if (data.getCloseButtonType() == 1) {
                closeButton.setImageResource(R.drawable.image_32);
            } else if (data.getCloseButtonType() == 2) {
                closeButton.setImageResource(R.drawable.immersive_image_32);
            }
        }
    }

    /**
     * Recolors only a GradientDrawable background, which keeps its shape and corners; any other
     * background, or a null view or context, is left unchanged.
     */
    private void setGradientColor(Context context, View view, int color) {
        if (view != null && context != null && view.getBackground() instanceof GradientDrawable) {
            ((GradientDrawable) view.getBackground()).setColor(color);
        }
    }

}
