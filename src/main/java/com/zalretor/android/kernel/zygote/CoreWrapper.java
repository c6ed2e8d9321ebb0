/*
 * Content provider that bootstraps the kernel. onCreate runs CoreInitializer with the provider's
 * context, and call hands any caller the ServiceManagerRemote binder packed into a Bundle. The
 * query, insert, update, delete and getType methods are inert.
 */
package com.zalretor.android.kernel.zygote;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.zalretor.android.kernel.ServiceManagerRemote;
import com.zalretor.android.kernel.log.DebugLog;

import compat.os.bundle.BundleBinderUtil;

public final class CoreWrapper extends ContentProvider {

  public CoreWrapper() {
    DebugLog.log("Core ctor called");
  }

  @Override
  public Bundle call(String method, String arg, Bundle extras) {
    DebugLog.log("Core called");
    if (extras == null) {
      extras = new Bundle();
    }
    BundleBinderUtil.putBinder(extras, "service", ServiceManagerRemote.get());
    return extras;
  }

  @Override public boolean onCreate() {
    DebugLog.log("Core onCreate called");
    // Initialization is skipped when no context is attached, yet onCreate still reports success.
    if (null != getContext()){
      CoreInitializer.init(getContext());
    }
    return true;
  }

  @Override public int delete(Uri uri, String selection, String[] selectionArgs) {
    return 0;
  }

  @Override public String getType(Uri uri) {
    return null;
  }

  @Override public Uri insert(Uri uri, ContentValues values) {
    return null;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
      String sortOrder) {
    return null;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    return 0;
  }
}
