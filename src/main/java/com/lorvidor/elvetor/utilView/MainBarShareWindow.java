/*
 * A popup that lets the user choose between sharing an image (QR code) and sharing a web link,
 * then send it to WeChat, WeChat Moments or QQ. initViews binds the views and shows one or both
 * choices depending on AppConfig2.getMainBarShareType. It also wires the clicks: the choice tiles
 * set shareType along with the checkbox and background state. Each target button checks that its
 * app is installed, then calls the matching ShareCallback method. The popup does no sharing
 * itself; the registered callback does that work. shareType starts as null, so a target pressed
 * before any choice takes the link branch.
 */
package com.lorvidor.elvetor.utilView;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.commonlib.AnimationFactory;
import com.lorvidor.elvetor.commonlib.AppConfig2;
import com.lorvidor.elvetor.share.QqInstallChecker;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.zalretor.login.wechat.WXShareManager;

public class MainBarShareWindow extends BasePopupWindow {

    /**
     * The choice the target buttons read when deciding which callback method to call.
     */
    private enum ShareType {
        Image, webPage
    }

    RelativeLayout shareLayout;
    private CheckBox imageCheckBox, urlCheckBox;
    private RelativeLayout qrCodeLayout, urlLayout;
    private ImageView closeButton;
    private ImageView qrCodeContainer;
    private TextView wechatButton, momentsButton, qqButton, keyText, shareText;


    private ShareType shareType;

    /**
     * This may be null; each click handler checks it before use, so clicks with no callback
     * registered do nothing.
     */
    private MainBarShareWindow.ShareCallback callback;

    public void setShareCallback(MainBarShareWindow.ShareCallback callback) {
        this.callback = callback;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popview_mainbar_share;
    }

    @Override
    protected void initViews() {
        shareLayout = (RelativeLayout) findView(R.id.bar_share_layout);

        imageCheckBox = (CheckBox) findView(R.id.cb_share_image);
        urlCheckBox = (CheckBox) findView(R.id.cb_share_url);

        qrCodeLayout = (RelativeLayout) findView(R.id.bar_share_qr_code_layout);
        urlLayout = (RelativeLayout) findView(R.id.bar_share_url_layout);
        closeButton = (ImageView) findView(R.id.bar_share_close);
        wechatButton = (TextView) findView(R.id.bar_share_wechat);
        momentsButton = (TextView) findView(R.id.bar_share_moments);
        qqButton = (TextView) findView(R.id.bar_share_qq);
        keyText = (TextView) findView(R.id.tv_main_bar_key);
        shareText = (TextView) findView(R.id.tv_main_bar_share_text);
        qrCodeContainer = (ImageView) findView(R.id.qr_code_container);

        // Tapping outside the popup or pressing back dismisses it.
        setCanceledOnTouchOutside(true);

        setCancelable(true);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
            }
        });


        // 0 shows both choices, 1 shows only the QR code and any other value shows only the link.
        // The hidden tile is INVISIBLE rather than GONE, so it keeps its layout space.
        if (AppConfig2.getMainBarShareType() == 0) {
            // 都显示
            qrCodeLayout.setVisibility(View.VISIBLE);
            urlLayout.setVisibility(View.VISIBLE);
        } else if (AppConfig2.getMainBarShareType() == 1) {
            // 只显示二维码
            qrCodeLayout.setVisibility(View.VISIBLE);
            urlLayout.setVisibility(View.INVISIBLE);
        } else {
            // 只显示链接
            qrCodeLayout.setVisibility(View.INVISIBLE);
            urlLayout.setVisibility(View.VISIBLE);
        }

        qrCodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareType = ShareType.Image;
                qrCodeLayout.setBackgroundResource(R.drawable.bar_share_image_select_bg);
                urlLayout.setBackgroundResource(R.drawable.bar_share_image_bg);
                // The first tap on the QR tile only checks the image box and unchecks the link
                // box; a tap while the box is already checked calls onImageSelected.
                if (!imageCheckBox.isChecked()) {
                    imageCheckBox.setChecked(true);
                    urlCheckBox.setChecked(false);
                } else {
                    if (callback != null) {
                        callback.onImageSelected();
                    }
                }
            }
        });

        urlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link tile always checks its own box and unchecks the image box, and it calls
                // no callback.
                shareType = ShareType.webPage;
                urlCheckBox.setChecked(true);
                imageCheckBox.setChecked(false);
                urlLayout.setBackgroundResource(R.drawable.bar_share_image_select_bg);
                qrCodeLayout.setBackgroundResource(R.drawable.bar_share_image_bg);
            }
        });

        wechatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If WeChat is missing, isWeChatAvailable has already shown a toast, so the click
                // just stops.
                if (!isWeChatAvailable()) {
                    return;
                }
                if (shareType == ShareType.Image) {
                    if (callback != null) {
                        callback.onWeChatImageShare();
                    }
                } else {
                    if (callback != null) {
                        callback.onWeChatUrlShare();
                    }
                }
            }
        });

        momentsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isWeChatAvailable()) {
                    return;
                }
                if (shareType == ShareType.Image) {
                    if (callback != null) {
                        callback.onMomentsImageShare();
                    }
                } else {
                    if (callback != null) {
                        callback.onMomentsUrlShare();
                    }
                }
            }
        });

        qqButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QqInstallChecker qqInstallChecker = QqInstallChecker.getInstance();
                // When QQ is installed but no callback is set, the tap is ignored; when QQ is not
                // installed, a toast asks the user to install it.
                if (QqInstallChecker.isInstalled(context, qqInstallChecker.packageName)) {
                    if (callback == null) {
                        return;
                    }
                    if (shareType == ShareType.Image) {
                        callback.onQqImageShare();
                    } else {
                        callback.onQqUrlShare();
                    }
                } else {
                    ToastUtil.show(context, "请先安装QQ");
                }
            }
        });
    }

    @Override
    protected Animation createExitAnimation() {
        // No exit animation is supplied.
        return null;
    }

    @Override
    protected Animation createShowAnimation() {
        return AnimationFactory.createPopupAnimation(context);
    }


    @Override
    protected Animation createFadeOutAnimation() {
        // Both fades take 300 ms and keep their final alpha because fillAfter is set.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(300);
        alphaAnimation.setFillAfter(true);
        return alphaAnimation;
    }

    @Override
    protected Animation createFadeInAnimation() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(300);
        alphaAnimation.setFillAfter(true);
        return alphaAnimation;
    }

    /**
     * Shows an install prompt toast and returns false when the WeChat app is not installed.
     */
    private boolean isWeChatAvailable() {
        if (!WXShareManager.getInstance().isWXAppInstalled()) {
            ToastUtil.show(context, "请安装微信");
            return false;
        }
        return true;
    }

    /**
     * Only subclasses or classes in the same package can create this popup; the base class
     * receives null.
     */
    protected MainBarShareWindow() {
        super(null);
    }

    /**
     * Image methods are called when shareType is Image and URL methods in every other case;
     * onImageSelected fires on a repeat tap of an already selected QR tile.
     */
    public interface ShareCallback {
        void onWeChatImageShare();
        void onWeChatUrlShare();
        void onMomentsImageShare();
        void onMomentsUrlShare();
        void onQqImageShare();
        void onQqUrlShare();
        void onImageSelected();
    }
 }
