/*
 * Serializes a CrashInfo to JSON and hands it to a content provider through ContentResolver.call
 * with method "crash_call" and the extra "crash_info". A null input, a missing context or an empty
 * JSON string skips the call.
 */
package com.baidu.haokan.crashhandler;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.haokan.net.GsonUtil;
import com.baidu.rm.utils.AppContext;

public class CrashUploader {

    public static void upload(CrashInfo crashInfo) {
        if (crashInfo == null) {
            return;
        }

        Context context = AppContext.get();
        if (context == null) {
            return;
        }

        String crashJson = GsonUtil.toJson(crashInfo);
        if (TextUtils.isEmpty(crashJson)) {
            return;
        }

        Bundle extras = new Bundle();
        extras.putString("crash_info", crashJson);

        ContentResolver contentResolver = context.getContentResolver();
        try {
            Uri uri = Uri.parse("content://com.lorvidor.elvetor.crash");
            // If no provider answers the URI, the resulting exception is dropped by the empty
            // catch below.
            contentResolver.call(
                    uri, "crash_call", null, extras);
        } catch (Throwable th) {
        }
    }


}
