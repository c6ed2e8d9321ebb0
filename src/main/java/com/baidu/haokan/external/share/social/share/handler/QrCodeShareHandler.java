/*
 * Generates a QR code for the share content's QR text and shows it in a dialog. onShare reads a
 * cached token from TokenStore; if it is missing or expired, requestAccessToken fetches one, and
 * AccessTokenCallback saves it and calls onShare again. requestQrCode then asks the encode
 * endpoint for an image URL, and QrCodeCallback passes that URL to showQrDialog, which builds the
 * dialog and loads the image. QrImageCallback keeps the loaded bitmap in qrBitmap, and
 * DismissCallback recycles it and reports completion when the dialog closes.
 */
package com.baidu.haokan.external.share.social.share.handler;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.haokan.external.share.BaiduException;
import com.baidu.haokan.external.share.ShareCallback;
import com.baidu.haokan.external.share.common.net.http.AsyncHttpClient;
import com.baidu.haokan.external.share.common.net.http.JsonResponseHandler;
import com.baidu.haokan.external.share.common.net.http.RequestParams2;
import com.baidu.haokan.external.share.common.net.image.ImageLoadListener;
import com.baidu.haokan.external.share.common.net.image.ImageLoader;
import com.baidu.haokan.external.share.social.core.MediaType;
import com.baidu.haokan.external.share.social.core.ShareKeyStore;
import com.baidu.haokan.external.share.social.core.TokenStore;
import com.baidu.haokan.external.share.social.core.util.DensityUtil;
import com.baidu.haokan.external.share.social.share.ShareSettings;
import com.baidu.haokan.framework.widget.MToast;

import org.json.JSONException;
import org.json.JSONObject;

public class QrCodeShareHandler extends BaseShareHandler2 {

    /**
     * Rebuilt on each showQrDialog call; onDestroy dismisses it if it is showing.
     */
    public Dialog dialog;
    /**
     * Set by QrImageCallback after loading; DismissCallback recycles it and sets it back to null.
     */
    public Bitmap qrBitmap = null;
    public ImageView qrImageView;
    /**
     * Side length in pixels, used as the requested image size, the view size and the loader cap.
     * The initializer runs after the superclass constructor returns, so it sees whatever mContext
     * that constructor left.
     */
    public int qrSize = DensityUtil.dip2px(mContext, 200.0F);

    public QrCodeShareHandler(Context context, ShareCallback callback, int flag) {
        // The OTHERS media type string is the key used both to look up and to save this handler's
        // token.
        super(context,  callback, flag, MediaType.OTHERS.toString());
    }

    /**
     * 请求百度Access Token
     */
    private void requestAccessToken() {
        showToast("qrcode_accesstoken");
        String baiduAppKey = ShareKeyStore.getInstance(mContext).getKey(MediaType.BAIDU);
        String baiduAppSecret = ShareKeyStore.getInstance(mContext).getKey(MediaType.BAIDUSECRET);

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams2 params = new RequestParams2();
        // The client-credentials grant needs only the app key and secret, with no user sign-in.
        params.put("grant_type", "client_credentials");
        params.put("client_id", baiduAppKey);
        params.put("client_secret", baiduAppSecret);
        // AccessTokenCallback handles the response.
        client.request(mContext, "https://openapi.baidu.com/oauth/2.0/token", params, new AccessTokenCallback(this));
    }

    /**
     * 请求生成二维码
     *
     * @param accessToken 百度AccessToken
     */
    private void requestQrCode(TokenStore.AccessToken accessToken) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams2 params = new RequestParams2();
        params.put("access_token", accessToken.getAccessToken());
        params.put("text", mShareContent.getQrCodeText());
        // Requesting the same pixel size as the view lets the FIT_XY image fill it exactly.
        params.put("size", String.valueOf(qrSize));
        showToast("qrcode_downloading");
        client.request(mContext, "https://openapi.baidu.com/rest/2.0/qr/encode", params, new QrCodeCallback(this));

    }

    /**
     * 显示二维码图片
     *
     * @param qrUrl 二维码图片url
     */
    private void showQrDialog(String qrUrl) {
        // A new dialog is created on every call, replacing the reference in the dialog field.
        dialog = new Dialog(mContext, android.R.style.Theme_Dialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        LinearLayout ll = new LinearLayout(mContext);
        ll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setBackgroundColor(Color.WHITE);
        dialog.setTitle(getResString("gen_qrcode"));
        qrImageView = new ImageView(mContext);
        qrImageView.setLayoutParams(new ViewGroup.LayoutParams(qrSize, qrSize));
        qrImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ll.addView(qrImageView);
        dialog.setContentView(ll);
        // Must be set before showing, because dismissal is what frees the bitmap and reports
        // completion.
        dialog.setOnDismissListener(new DismissCallback(this));
        // The dialog is shown only when the context is an Activity that is not finishing; the
        // image load below still starts either way.
        if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            dialog.show();
        }
        // Caps decoded pixels at qrSize squared, so a qrSize of 400 gives a cap of 160000.
        ImageLoader.getInstance().setMaxBitmapSize(qrSize * qrSize);
        ImageLoader.getInstance().loadImage(mContext, Uri.parse(qrUrl), new QrImageCallback(qrImageView));
    }

    @Override
    public void onShare(Uri thumbnailUri) {
        TokenStore.AccessToken accessToken = TokenStore.getInstance(mContext).getToken(mMediaType.toString());
        // A null or expired token triggers a token request first; AccessTokenCallback calls this
        // method again once the token is saved.
        if (accessToken == null || accessToken.isExpired()) {
            requestAccessToken();
        } else {
            requestQrCode(accessToken);
        }
    }

    private String getResString(String key) {
        return ShareSettings.getInstance(mContext).getString(key);
    }

    private void showToast(String toastTextKey) {
        MToast.showToastMessage(toastTextKey);
    }

    @Override
    public void onDestroy() {
        // Dialogs already dismissed are left alone; mContext is cleared only when a dialog was
        // created.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            mContext = null;
        }
    }

    /**
     * 百度AccessToken回调
     */
    private static class AccessTokenCallback extends JsonResponseHandler {
        private final QrCodeShareHandler owner;

        public AccessTokenCallback(QrCodeShareHandler owner) {
            this.owner = owner;
        }

        @Override
        public void onSuccess(String response) {
            try {
                JSONObject json = new JSONObject(response);
                String scopeValue = json.optString("scope");
                // optString returns an empty string when scope is absent, so a missing scope is
                // also treated as lacking qr_encode.
                if (!scopeValue.contains("qr_encode")) {
                    if (owner.mListener != null) {
                        owner.mListener.onError(new BaiduException("no permission on qr_encode"));
                    }
                    return;
                }
                // Tags the saved JSON with the media type so the getToken lookup in onShare finds
                // it.
                json.put("media_type", owner.mMediaType.toString());
                TokenStore.getInstance(owner.mContext).saveToken(json);
                owner.showToast("qrcode_accesstoken_success");
                // onShare ignores its argument, so null is passed; this second call now takes the
                // requestQrCode branch.
                owner.onShare(null);
            } catch (JSONException e) {
                e.printStackTrace();
                if (owner.mListener != null) {
                    owner.mListener.onError(new BaiduException(e));
                }
            }
        }

        @Override
        public void onFailure(Throwable e, String response) {
            if (owner.mListener != null) {
                owner.mListener.onError(new BaiduException(response));
            }
        }
    }

    /**
     * 获取二维码url回调
     */
    private static class QrCodeCallback extends JsonResponseHandler {
        private final QrCodeShareHandler owner;

        public QrCodeCallback(QrCodeShareHandler owner) {
            this.owner = owner;
        }

        @Override
        public void onSuccess(String response) {
            try {
                JSONObject json = new JSONObject(response);
                String qrUrl = json.optString("qr_url");
                // Both an absent and an empty qr_url go to the error branch.
                if (!TextUtils.isEmpty(qrUrl)) {
                    owner.showQrDialog(qrUrl);
                } else {
                    if (owner.mListener != null) {
                        owner.mListener.onError(new BaiduException("qr_url request empty"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (owner.mListener != null) {
                    owner.mListener.onError(new BaiduException(e));
                }
            }
        }

        @Override
        public void onFailure(Throwable e, String response) {
            if (owner.mListener != null) {
                owner.mListener.onError(new BaiduException(response));
            }
        }
    }

    /**
     * A static class that holds an explicit owner, so it keeps no hidden reference to the outer
     * instance.
     */
    private static class DismissCallback implements DialogInterface.OnDismissListener {
        private final QrCodeShareHandler owner;

        public DismissCallback(QrCodeShareHandler owner) {
            this.owner = owner;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // Clears the view before recycling, so the view is no longer holding the bitmap that
            // is about to be recycled.
            owner.qrImageView.setImageBitmap(null);
            // qrBitmap is still null if the image never finished loading, and the isRecycled check
            // prevents a second recycle.
            if (owner.qrBitmap != null && !owner.qrBitmap.isRecycled()) {
                owner.qrBitmap.recycle();
                owner.qrBitmap = null;
            }
            // Completion is reported on every dismissal, including cancel and tapping outside.
            if (owner.mListener != null) {
                owner.mListener.onComplete();
            }
        }
    }

    /**
     * An inner (non-static) class, so it can write the outer qrBitmap directly.
     */
    private class QrImageCallback implements ImageLoadListener.ImageLoadCallback {
        public ImageView targetView;

        public QrImageCallback(ImageView targetView) {
            this.targetView = targetView;
        }

        @Override
        public void onComplete(Bitmap bitmap) {
            // A null target skips both the display and the bitmap bookkeeping.
            if (targetView == null) return;
            targetView.setImageBitmap(bitmap);
            qrBitmap = bitmap;
        }
    }
}
