/*
 * Resolves a Uri by its kind. A media-provider document for a video is first turned into a media
 * store row Uri. A file Uri gives its own path, and a content Uri is looked up in the DATA column.
 * Any Uri that cannot be resolved yields null.
 */
package com.lorvidor.elvetor.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/** The file path of a picked media Uri (file, media store or document Uri); null when it has none. */
public class PathUtil {

    public static String getPathAboveKitKat(Context context, Uri uri) {
        if (DocumentsContract.isDocumentUri(context, uri)
                && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            // Media-provider document ids read "type:number". For example, "video:42" splits into
            // "video" and "42", and 42 becomes the row id appended to the external video table.
            String[] idParts = DocumentsContract.getDocumentId(uri).split(":");
            if (idParts.length == 2 && "video".equals(idParts[0])) {
                Uri media = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, Long.parseLong(idParts[1]));
                return dataColumn(context, media);
            }
        }
        // Everything else, including image or audio media documents, goes through the generic
        // scheme check.
        return getPath(context, uri);
    }

    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return dataColumn(context, uri);
        }
        // Other schemes, such as http, have no local path to give.
        return null;
    }

    private static String dataColumn(Context context, Uri uri) {
        // try-with-resources closes the cursor and skips the close when the query returned null.
        // An empty result or a missing cursor reads as null.
        try (Cursor c = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
