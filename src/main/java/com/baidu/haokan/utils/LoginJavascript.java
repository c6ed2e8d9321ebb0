/*
 * A bridge object whose @JavascriptInterface methods let script in a WebView join a group by link,
 * share content, open login pages and copy text. The WebView calls these methods on its background
 * bridge thread. Shares and logins go through ShareManager and LoginManager with the stored
 * Context. Share types 4, 5 and unknown types, and every login request, are passed back through
 * the optional JsCallBack, which stays null when the one-argument constructor is used.
 */
package com.baidu.haokan.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.baidu.haokan.external.login.LoginManager;
import com.baidu.haokan.external.share.ShareEntity;
import com.baidu.haokan.external.share.ShareManager;
import com.baidu.haokan.framework.widget.MToast;
import com.lorvidor.elvetor.R;

public class LoginJavascript {

    /**
     * Type codes that startLogin matches; any other value falls through to the main login page.
     */
    public static final int DEFAULT_LOGIN = 0;
    public static final int BAIDU_LOGIN = 1;
    public static final int SMS_LOGIN = 2;
    public static final int WEIXIN_LOGIN = 3;
    public static final int WEIBO_LOGIN = 4;
    public static final int YY_LOGIN = 5;

    public Context mContext;
    public JsCallBack mJsCallBack;

    /**
     * 回调监听
     */
    public interface JsCallBack {
        /**
         * showPanel is true only for share type 5.
         */
        void onCallBack(ShareEntity shareEntity, boolean showPanel);
        /**
         * Despite its name, this is called at the start of every startLogin, before any login page
         * opens.
         */
        void onLoginSuccess();
    }

    public LoginJavascript(Context context) {
        mContext = context;
    }

    public LoginJavascript(Context context, JsCallBack jsCallBack) {
        mContext = context;
        mJsCallBack = jsCallBack;
    }

    /**
     * Returns false when startActivity throws, for example when no installed app handles this URI
     * scheme.
     */
    @JavascriptInterface
    public boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        // The key is appended as it is, without URL encoding.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            mContext.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 按分享类型分享内容
     * @param shareType
     * @param url
     * @param title
     * @param imgDownUrl
     * @param summary
     */
    @JavascriptInterface
    public void shareContent(int shareType, String url,
                             String title, String imgDownUrl, String summary) {
        ShareEntity entity = new ShareEntity();
        entity.mLinkUrl = url;
        entity.title = title;

        // The same url fills both the link and the long url fields.
        entity.mLongUrl = url;
        entity.imgDownUrl = imgDownUrl;
        entity.mSummary = summary;

        // Types 0 to 3 go straight to a ShareManager channel without the callback.
        switch (shareType){
            case 0://微信好友

                ShareManager.shareToWeixin(mContext, entity);
                break;
            case 1://微信朋友圈
                ShareManager.shareToTimeLine(mContext, entity);
                break;
            case 2://微博
                ShareManager.shareToWeibo(mContext, entity);
                break;
            case 3://QQ
                ShareManager.shareToQQ(mContext, entity);
                break;
            // Type 4 and the default case behave the same: they hand the entity to the callback
            // with no panel.
            case 4:
                if (mJsCallBack != null) {
                    mJsCallBack.onCallBack(entity,false);
                }
                break;
            case 5:
                if (mJsCallBack != null) {
                    mJsCallBack.onCallBack(entity,true);
                }
                break;
            default:
                if (mJsCallBack != null) {
                    mJsCallBack.onCallBack(entity,false);
                }
                break;
        }

    }

    /**
     * 按登录类型打开对应的登录页.
     * @param type
     */
    @JavascriptInterface
    public void startLogin(int type) {

        // This runs whatever the type is, and before the login page opens.
        if (mJsCallBack!=null) {
            mJsCallBack.onLoginSuccess();
        }

        switch (type) {
            case SMS_LOGIN:
                LoginManager.openSMSLogin(mContext);
                break;
            case BAIDU_LOGIN:
                LoginManager.openBaiduLogin(mContext);
                break;
            case WEIXIN_LOGIN:
                LoginManager.openWeixinLogin(mContext);
                break;
            case WEIBO_LOGIN:
                LoginManager.openSinaLogin(mContext);
                break;
            case YY_LOGIN:
                LoginManager.openYYLogin(mContext);
                break;
            // DEFAULT_LOGIN and every unrecognised type both open the main login page.
            case DEFAULT_LOGIN:
            default:
                LoginManager.openMainLogin(mContext);
                break;
        }
    }

    @JavascriptInterface
    public void copyText(String text){
        ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.
                CLIPBOARD_SERVICE);
        // The clip is labelled "copy", and the success toast is shown right after setting it,
        // without checking the result.
        clipboardManager.setPrimaryClip(ClipData.newPlainText("copy",text));
        MToast.showToastMessage(R.string.copy_success_text);
    }


}
