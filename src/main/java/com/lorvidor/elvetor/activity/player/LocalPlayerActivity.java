/*
 * Opens a local video from an incoming intent. handleIntent runs from both onCreate and
 * onNewIntent. It turns the intent's data URI or its first shared ClipData item into a file path,
 * posts a LocalPlayerEvent naming the source, and hands the path to a LocalPlayerFragment under
 * the "video_p" key. When neither source yields a path, the activity finishes without showing a
 * player.
 */
package com.lorvidor.elvetor.activity.player;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.param.log.LocalPlayerEvent;
import com.lorvidor.elvetor.uikit.app.BaseActivity;
import com.lorvidor.elvetor.util.EventBus2;

public class LocalPlayerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTransparent(true);
        setContentView(R.layout.activity_local_player);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        Log.e("playerrr", "------> \n" + intent.toString());
        String path = null;

        Uri datauri = intent.getData();

        if (datauri != null) {
            // A data URI that resolves posts "local_file". If the ClipData below also resolves,
            // "local_send" is posted too, so one intent can post two events.
            path = getPathFromUri(this, datauri);
            if (!TextUtils.isEmpty(path)) {
                postSourceEvent("local_file");
            }
        }

        // shared content arrives as ClipData and takes precedence
        if (intent.getClipData() != null) {
            ClipData clipData = intent.getClipData();
            if (clipData.getItemCount() > 0) {
                String clipPath = getPathFromUri(this, clipData.getItemAt(0).getUri());
                if (!TextUtils.isEmpty(clipPath)) {
                    path = clipPath;
                    postSourceEvent("local_send");
                }
            }
        }

        // Path stays null when both sources are missing or unresolvable, for example a content URI
        // whose query returns no rows.
        if (TextUtils.isEmpty(path)) {
            finish();
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("video_p", path);
        showPlayerFragment(bundle);
    }

    private void postSourceEvent(String showSource) {
        EventBus2.getInstance().post(new LocalPlayerEvent(showSource));
    }

    private void showPlayerFragment(Bundle bundle) {
        LocalPlayerFragment fragment = LocalPlayerFragment.newInstance(bundle);
        // Replacing under the "player" tag means a new intent swaps out the running player instead
        // of stacking a second one. commitAllowingStateLoss lets the commit go through even after
        // the activity state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.player_container, fragment, "player").commitAllowingStateLoss();
    }

    /**
     * 返回文件选择的Uri文件的路径
     */
    private String getPathFromUri(final Context context, final Uri uri) {
        // file: URIs give their path directly. Any other scheme is looked up through the content
        // resolver, reading the "_data" column of the first row. Null comes back when the query
        // gives no cursor, the cursor is empty, or the query throws, and the cursor is closed in
        // every case.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            String filePath = uri.getPath();
            return filePath;
        }

        Cursor cursor = null;
        final String column = "_data";
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (null == cursor) {
                return null;
            }
            if (cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndex(column);
                return cursor.getString(column_index);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
