/*
 * Each share builds one Intent from the media type fixed at construction and hands it to start,
 * which opens it and reports to the callback. textOf, sendText, start and fail are also the
 * building blocks that AppShareHandler and DrawingCacheShareHandler reuse, and
 * WeixinSessionHandler uses fail to report its errors the same way.
 */
package com.baidu.haokan.external.share.social.share.handler;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.haokan.external.share.BaiduException;
import com.baidu.haokan.external.share.ShareCallback;
import com.baidu.haokan.external.share.social.core.MediaType;
import com.baidu.haokan.external.share.social.share.ShareContent;
import com.baidu.haokan.external.share.social.share.SocialShareHelper;

/**
 * Shares through the phone's own apps: SMS and e-mail get their composer; Baidu Hi its app when
 * installed (else NOT_INSTALLED_BAIDUHI_CODE); the rest the system's share sheet. The callback
 * hears onComplete once the app is opened, onError when none can take it.
 */
public class BaseShareHandler implements ShareHandler2 {
    public Context mContext;
    public MediaType mMediaType;

    public BaseShareHandler(Context context, String mediaType) {
        mContext = context;
        // Parsed once here. Every later share on this handler switches on this value rather than
        // on the content.
        mMediaType = MediaType.fromString(mediaType);
    }

    @Override
    public void share(ShareContent content, ShareCallback callback) {
        String text = textOf(content);
        Intent intent;
        // Any type without its own case falls to the share sheet. That includes the batch and
        // Baidu friend types these subclasses pass in.
        switch (mMediaType) {
            case SMS:
                intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                // The content's own SMS text wins. When it is null or empty, the body is the
                // title-plus-link text from textOf.
                intent.putExtra("sms_body", TextUtils.isEmpty(content.getSmsContent()) ? text : content.getSmsContent());
                break;
            case EMAIL:
                intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_SUBJECT, content.getTitle());
                // As with SMS, a dedicated e-mail body is used when set. Otherwise the body falls
                // back to the title-plus-link text.
                intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(content.getEmailBody()) ? text : content.getEmailBody());
                break;
            case BAIDUHI:
                // Checked before starting so a missing app reports its own code. Without the check
                // it would surface as the generic no-app error from start.
                if (!SocialShareHelper.isAppInstalled(mContext, SocialShareHelper.PACKAGE_BAIDU_HI)) {
                    fail(callback, BaiduException.NOT_INSTALLED_BAIDUHI_CODE, "baiduhi not installed");
                    return;
                }
                intent = sendText(text);
                intent.setPackage(SocialShareHelper.PACKAGE_BAIDU_HI);
                break;
            default:
                // The chooser lets the user pick the target app, and the content's title becomes
                // the chooser's heading.
                intent = Intent.createChooser(sendText(text), content.getTitle());
                break;
        }
        start(intent, callback);
    }

    /**
     * The title and the link are joined by one space, and either part is skipped when empty. Title
     * "A" with link "B" gives "A B", only "A" gives "A", and neither gives an empty string.
     */
    static String textOf(ShareContent content) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(content.getTitle())) {
            sb.append(content.getTitle());
        }
        if (!TextUtils.isEmpty(content.getLinkUrl())) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(content.getLinkUrl());
        }
        return sb.toString();
    }

    static Intent sendText(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return intent;
    }

    void start(Intent intent, ShareCallback callback) {
        // Starting an activity from a non-Activity context needs a new task, so the flag is added
        // only in that case.
        if (!(mContext instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            fail(callback, BaiduException.DEFAULT_ERROR_CODE, "no app to share with");
            return;
        }
        if (callback != null) {
            callback.onComplete();
        }
    }

    /**
     * With a null callback a failure is silent.
     */
    static void fail(ShareCallback callback, int code, String message) {
        if (callback != null) {
            callback.onError(new BaiduException(code, message));
        }
    }

    /**
     * Drops what pending shares hold; this handler holds nothing between shares.
     */
    public static void clean() {
    }
}
