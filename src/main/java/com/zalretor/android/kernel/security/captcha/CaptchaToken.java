package com.zalretor.android.kernel.security.captcha;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.zalretor.android.kernel.zygote.ZygoteRef;

import java.security.MessageDigest;

/**
 * The app's signing certificate as a SHA-1 hex string: what the security service reports as the
 * app's signature. Empty when the kernel has not started or the certificate cannot be read.
 */
public final class CaptchaToken {
    public String generate() throws Exception {
        Context context = ZygoteRef.get().context;
        if (context == null) {
            return "";
        }
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                PackageManager.GET_SIGNATURES);
        if (info.signatures == null || info.signatures.length == 0) {
            return "";
        }
        Signature signature = info.signatures[0];
        byte[] digest = MessageDigest.getInstance("SHA-1").digest(signature.toByteArray());
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
