/*
 * A ContentProvider used only through call(): query, getType, insert, delete and update do
 * nothing. A call named "getToken" asks TicketManager for the current token and returns its string
 * and timestamp in a Bundle; any other method name returns the extras unchanged.
 */
package com.zalretor.android.kernel.zygote;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.zalretor.android.foundation.ticket.TicketManager;
import com.zalretor.android.foundation.ticket.Token;
import com.zalretor.android.kernel.log.Logger;

public final class MainSheet extends ContentProvider {

    /**
     * Returning true reports that the provider loaded; nothing needs setting up.
     */
    @Override public boolean onCreate() {
        return true;
    }

    /**
     * Every query gets a null cursor, so callers must go through call() instead.
     */
    @Override public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override public String getType(Uri uri) {
        return null;
    }

    @Override public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        return 0;
    }

    @Override public Bundle call(@NonNull String method, String arg, Bundle extras) {
        // Callers always get a non-null Bundle; when they pass extras, that same Bundle is filled
        // and returned, so their own keys come back with the token keys.
        if (extras == null) {
            extras = new Bundle();
        }
        // A switch on a null String throws NullPointerException, which is why method must not be
        // null.
        switch (method) {
            case "getToken": {
                Token token = TicketManager.get().fetchToken();
                // Only whether a token exists is logged, never its value
                Logger.debug("---------> main " + (token != null));
                // With no token the Bundle has no "token" or "timestamp" key, so the caller has to
                // check for them.
                if (token != null) {
                    extras.putString("token", token.getToken());
                    extras.putLong("timestamp", token.getTime_stamp());
                }
                break;
            }
            default:
                break;
        }
        return extras;
    }
}
