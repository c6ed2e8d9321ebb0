/*
 * Follows the UGC entry from a React Native module to the video editor. A small file is written to
 * the cache, and a MediaStore provider reporting it is registered. A user is saved as signed in
 * and storage permissions are granted. ARouter's /act/main route then yields the main screen, and
 * PageModule.ugcStart, run on a ReactApplicationContext hosted by that screen, must start
 * UGCHostActivity. In the album, the video cell is clicked and Next must start UgcEditActivity
 * with the file's path, and back must finish the album.
 */
package com.lorvidor.elvetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.react.bridge.ReactApplicationContext;
import com.google.gson.Gson;
import com.lorvidor.elvetor.base.ComponentProvider;
import com.lorvidor.elvetor.base.CrossBusiness;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.LoginRsp;
import com.lorvidor.elvetor.uhrn.module.PageModule;
import com.lorvidor.elvetor.ui.main.FourFeedActivity;
import com.tormelix.yhtool.ugcsource.UgcEditActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowContentResolver;

import standin.elvetor.ElvetorServer;

/**
 * The React Native pages' UGC entry (PageModule.ugcStart): it opens the album (route
 * /act/ugcHost), which lists the phone's videos; a video picked there and Next open the editor
 * with that video; its back closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UGCHostActivityTest {
    /**
     * Started once for the class and stopped after it; it answers the calls of the start and the
     * pages it opens.
     */
    private static ElvetorServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ElvetorServer();
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void ugcEntryPicksAVideoForTheEditor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File video = new File(app.getCacheDir(), "clip.mp4");
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // Registered under MediaStore.AUTHORITY so the album's media queries reach MediaStoreWith.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaStoreWith(video));
        AccountUtils.saveLogin(app, new Gson().fromJson("{\"uid\":10001,\"nick_name\":\"小雨\"}", LoginRsp.class));
        // Granted before the album opens, so it finds both storage permissions already held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // greenChannel skips ARouter's interceptors for this route; the navigation goes through
        // the application context.
        ARouter.getInstance().build("/act/main").greenChannel().navigation(app);
        // null as the starter, since the navigation came from the application context rather than
        // an activity.
        Intent open = ElvetorStart.started(null, FourFeedActivity.class, 50_000);
        FourFeedActivity main = Robolectric.buildActivity(FourFeedActivity.class, open).setup().get();
        // Waits until the start has registered a CrossBusiness provider before the module is asked
        // to open anything.
        assertNotNull("the start registers the entries", ElvetorStart.waitFor(() -> ComponentProvider.get(CrossBusiness.class)));
        ReactApplicationContext page = new ReactApplicationContext(main);
        // onHostResume sets main as the React context's current activity, the one the module's
        // start call has to work from.
        page.onHostResume(main);
        new PageModule(page).ugcStart();
        Intent album = ElvetorStart.started(main, UGCHostActivity.class, 50_000);
        assertNotNull("the UGC entry opens the album", album);

        UGCHostActivity host = Robolectric.buildActivity(UGCHostActivity.class, album).setup().visible().get();
        RecyclerView grid = host.findViewById(R.id.recyler_view);
        // Two items: position 0 is the camera entry and position 1 is the one row MediaStoreWith
        // returns for video queries.
        assertEquals("the album lists the camera entry and the phone's video", 2, grid.getAdapter().getItemCount());
        // An explicit 1080×1920 measure and layout make sure position 1 has a view holder to
        // click.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        View next = host.findViewById(R.id.ugc_album_next);
        Intent[] editor = new Intent[1];
        // Next gets a bare ACTION_UP on each poll until the album starts an activity, for up to 20
        // s; the wait's own result is not asserted, editor[0] is.
        ElvetorStart.waitFor(() -> {
            long now = SystemClock.uptimeMillis();
            next.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
            editor[0] = shadowOf(host).getNextStartedActivity();
            return editor[0] != null;
        }, 20_000);
        assertNotNull("Next opens the editor", editor[0]);
        assertEquals(UgcEditActivity.class.getName(), editor[0].getComponent().getClassName());
        // The extra must be the very path MediaStoreWith reported, that is, the file written at
        // the start.
        assertEquals(video.getAbsolutePath(), editor[0].getStringExtra("ugc_video_path"));

        ElvetorStart.tap(host.findViewById(R.id.layout_back));
        // isFinishing is read right after the tap, so back must finish the album without any
        // looper idling.
        assertTrue("back closes the album", host.isFinishing());
    }

    /** The phone's media store (a system provider): one video, no thumbnails. */
    private static class MediaStoreWith extends ContentProvider {
        /**
         * The one file every video query reports.
         */
        private final File video;

        MediaStoreWith(File video) {
            this.video = video;
        }

        @Override
        public boolean onCreate() {
            // true: the provider has nothing to set up.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor uses the caller's projection as its columns. The row's four values fill
            // them in order: id 7, the path, a 12 000 ms duration and the file size. This assumes
            // the caller asks for four columns in that order.
            MatrixCursor c = new MatrixCursor(projection);
            // Only URIs whose path contains /video/media get the row; any other query gets an
            // empty cursor with the same columns.
            if (uri.getPath().contains("/video/media")) {
                c.addRow(new Object[]{7, video.getAbsolutePath(), 12_000L, video.length()});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * The album only reads, so type lookups, inserts, deletes and updates return null or 0.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
