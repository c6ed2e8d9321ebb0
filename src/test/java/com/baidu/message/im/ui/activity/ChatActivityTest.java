/*
 * Exercises the IM screens end to end on one seeded conversation. seedChatWith42 signs in as user
 * 100, clears MemoryStore and saves messages from user 42; openChatWith42 then follows the message
 * center's intent into ChatActivity. Tests type, tap, drag or pick pictures, then poll MemoryStore
 * for the message status (0 sent, 2 failed) or poll the list for text, laying the list out at 1080
 * by 1920 on each poll. Started activities are built by hand from the intents that Robolectric
 * records, and results are fed back with receiveResult.
 */
package com.baidu.message.im.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.imsdk.BIMManager;
import com.baidu.android.imsdk.chatmessage.ChatMsgManager;
import com.baidu.android.imsdk.chatmessage.messages.AudioMsg;
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatmessage.messages.ImageMsg;
import com.baidu.android.imsdk.chatmessage.messages.TextMsg;
import com.baidu.android.imsdk.internal.MemoryStore;
import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.message.im.IMModel;
import com.baidu.message.im.adapters.item.ImageMessageItem;
import com.baidu.message.im.imagechooser.ImageChooseActivity;
import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;
import com.lorvidor.elvetor.R;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowEnvironment;

import standin.haokan.HaokanServer;

/**
 * The chat job: the message center lists a one-to-one session, a tap opens its chat with the
 * session's messages, and a typed text is sent and shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ChatActivityTest {

    /** The sign-in stand-in keeps its session for the JVM's next test: sign out. */
    @After
    public void signOut() {
        // Logging out after every test lets seedChatWith42 sign in afresh each time.
        SapiAccountManager.getInstance().logout();
    }

    @Test
    public void messageCenterOpensAChatThatShowsAndSendsMessages() {
        ChatActivity chat = openChatWith42();
        ListView list = chat.findViewById(R.id.bd_im_listView);
        assertTrue("the chat shows the received message", waitForText(list, "你好"));

        // send() returns the input box so the test can check that the box is emptied after
        // sending.
        EditText input = send(chat, "在吗");
        assertTrue("the sent message shows", waitForText(list, "在吗"));
        assertTrue("the IM service has the message", HaokanStart.waitFor(() -> status("在吗") == 0, 30_000));
        assertEquals("", input.getText().toString());
    }

    /**
     * A text sent while the IM service is signed out fails: its row shows the resend mark, and a
     * tap on the mark, once signed in again, sends it.
     */
    @Test
    public void aFailedSendIsMarkedAndATapResendsIt() {
        ChatActivity chat = openChatWith42();
        ListView list = chat.findViewById(R.id.bd_im_listView);
        // Signing the IM service out after the chat is open makes the next send fail, which
        // status() reports as 2.
        BIMManager.logout(null);
        send(chat, "在吗");
        assertTrue("the failed message shows", waitForText(list, "在吗"));
        assertTrue("it failed", HaokanStart.waitFor(() -> status("在吗") == 2, 30_000));
        // The status view is looked up in the list itself, so the check applies to the first row
        // that holds im_chat_item_status.
        assertTrue("its row shows the resend mark", waitFor(list, () -> list.findViewById(R.id.im_chat_item_status) != null
                && list.findViewById(R.id.im_chat_item_status).getVisibility() == View.VISIBLE));

        // Signing back in before the tap is what lets the resend reach status 0.
        IMModel.getInstance().login();
        list.findViewById(R.id.im_chat_item_status).performClick();
        assertTrue("the tap sends it", HaokanStart.waitFor(() -> status("在吗") == 0, 30_000));
        assertTrue("the mark goes", waitFor(list,
                () -> list.findViewById(R.id.im_chat_item_status).getVisibility() == View.GONE));
    }

    /**
     * A chat opens with the latest 20 messages; a pull down at the top of the list loads the
     * older ones.
     */
    @Test
    public void aPullAtTheTopLoadsOlderMessages() {
        // 24 older messages plus 你好 make 25 stored; the chat opens with 20 of them, and the pull
        // must bring the count to all 25.
        ChatActivity chat = openChatWith42(24);
        ListView list = chat.findViewById(R.id.bd_im_listView);
        assertTrue(waitForText(list, "你好"));
        // Footer views are subtracted so that only message rows are counted.
        assertEquals(20, list.getAdapter().getCount() - list.getFooterViewsCount());

        // Jumping to row 0 puts the list at its top, where a pull down loads more; the next line
        // lays the list out while it settles there.
        list.setSelection(0);
        waitForText(list, "旧消息 5");
        long t = SystemClock.uptimeMillis();
        // The drag goes down from y 200 to y 800. It makes ten moves at y 260, 320 and so on up to
        // 800, each stamped y milliseconds after the down, then ends with an up at 900 ms.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 200, 0));
        for (int y = 260; y <= 800; y += 60) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 500, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, 500, 800, 0));
        // The wait's own result is left to the exact count check below, which needs exactly 25
        // rather than at least 25.
        waitFor(list, () -> list.getAdapter().getCount() - list.getFooterViewsCount() >= 25);
        assertEquals(25, list.getAdapter().getCount() - list.getFooterViewsCount());
    }

    /** A picture that user 42 sent shows in the chat; a tap on it opens the picture viewer, which loads it. */
    @Test
    public void aTapOnAPictureOpensItInTheViewer() throws Exception {
        // A 40 by 30 black PNG is written to the cache dir, and its file URI becomes the image
        // message's content.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p1.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        ImageMsg picture = new ImageMsg();
        picture.setCategory(0);
        picture.setChatType(0);
        picture.setContacter(42);
        picture.setFromUser(42);
        // Stamping the picture one second before now keeps it ahead of 你好, which seedChatWith42
        // stamps with the current time.
        picture.setMsgTime(MemoryStore.nowSeconds() - 1);
        picture.setContent(Uri.fromFile(png).toString());
        ChatActivity chat = openChatWith42(0, picture);
        ListView list = chat.findViewById(R.id.bd_im_listView);
        // One-slot arrays let the lambdas below store a value, since captured locals must be
        // effectively final.
        View[] bubble = {null};
        assertTrue("the picture shows", waitFor(list, () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                // Rows are found by their tag; when several rows hold an ImageMessageItem, the
                // last one wins.
                if (list.getChildAt(i).getTag() instanceof ImageMessageItem) {
                    bubble[0] = ((ImageMessageItem) list.getChildAt(i).getTag()).getContentView();
                }
            }
            return bubble[0] != null;
        }));
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at (10, 10) inside the bubble make a tap.
        bubble[0].dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        bubble[0].dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        Intent[] open = {null};
        // getNextStartedActivity hands each intent out only once, so the poll keeps it in open[0]
        // as soon as it appears.
        assertTrue("the tap opens the viewer", HaokanStart.waitFor(
                () -> (open[0] = shadowOf(chat).getNextStartedActivity()) != null, 10_000));
        assertEquals(ImageActivity.class.getName(), open[0].getComponent().getClassName());
        ImageActivity viewer = Robolectric.buildActivity(ImageActivity.class, open[0]).setup().get();
        assertTrue("the viewer loads the picture", HaokanStart.waitFor(() -> viewer.imageLoaded, 30_000));
    }

    /** A tap on the picture in the viewer closes the viewer. */
    @Test
    public void aTapOnTheViewerClosesIt() throws Exception {
        // The name p3.png differs from the other picture test's file, so this test has its own
        // file.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p3.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        java.util.ArrayList<String> paths = new java.util.ArrayList<>();
        paths.add(Uri.fromFile(png).toString());
        ImageActivity viewer = Robolectric.buildActivity(ImageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ImageActivity.class)
                        .putStringArrayListExtra(ImageActivity.IMG_FILE_PATH, paths)).setup().get();
        assertTrue("the viewer loads the picture", HaokanStart.waitFor(() -> viewer.imageLoaded, 30_000));
        View screen = viewer.getWindow().getDecorView();
        int[] at = new int[2];
        // The first pager child's window position puts the tap 10 pixels inside the picture; for
        // example, a child at (0, 200) gets the tap at (10, 210).
        viewer.viewPager.getChildAt(0).getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        // The events go to the decor view, so they pass down through the whole window the way a
        // finger's would.
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + 10, at[1] + 10, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0] + 10, at[1] + 10, 0));
        assertTrue("the tap closes the viewer", HaokanStart.waitFor(viewer::isFinishing, 10_000));
    }

    /**
     * A picture chosen from the phone's gallery through the input bar's "more" panel is uploaded
     * to the storage url that the IM service hands out (the stand-in server), then sent.
     */
    @Test
    public void aChosenPictureIsUploadedAndSent() throws Exception {
        // The gallery picture must exist before the chooser opens so that its album lists it.
        byte[] png = pictureInGallery();
        ChatActivity chat = openChatWith42();
        // With the input empty, this click on the right button opens the more panel; send() clicks
        // the same button after typing.
        chat.findViewById(R.id.bd_im_chat_input_right_btn).performClick();
        chat.findViewById(R.id.im_chat_more_pictures).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivity();
        assertEquals(ImageChooseActivity.class.getName(), pick.getComponent().getClassName());
        ImageChooseActivity chooser = Robolectric.buildActivity(ImageChooseActivity.class, pick).setup().get();
        GridView album = chooser.albumListView;
        // The album must show exactly one entry, the p2.png that pictureInGallery inserted.
        assertTrue("the chooser lists the picture", waitFor(album, () -> album.getChildCount() == 1));
        album.getChildAt(0).findViewById(R.id.list_item_cb).performClick();
        chooser.sendButton.performClick();
        assertTrue(chooser.isFinishing());
        // Robolectric does not route the chooser's result back, so the chat receives RESULT_OK for
        // the pick intent directly, with no data.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, null);
        ImageMsg[] sent = {null};
        assertTrue("the picture is sent", HaokanStart.waitFor(() -> {
            // The loop keeps the last sent ImageMsg for user 42.
            for (ChatMsg m : MemoryStore.get().find(m -> m.getContacter() == 42 && m instanceof ImageMsg && m.getStatus() == 0)) {
                sent[0] = (ImageMsg) m;
            }
            return sent[0] != null;
        }, 30_000));
        String url = sent[0].getRemoteUrl();
        assertTrue(url, url.startsWith(HaokanServer.get().baseUrl() + "files/"));
        // The file id is the url's text after its last slash, so base + "files/abc" gives abc; the
        // stored size must equal the PNG's byte count.
        assertEquals("the server has the whole picture", png.length,
                HaokanServer.get().store().get("files", url.substring(url.lastIndexOf('/') + 1)).getLong("size"));
    }

    /** The voice button held for a while and let go records a voice message, which is uploaded and sent. */
    @Test
    public void aHeldVoiceButtonRecordsAndSendsAVoiceMessage() {
        // The microphone is granted up front so that the press below can record.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ChatActivity chat = openChatWith42();
        // The audio button switches the input bar to the hold-to-talk view that is pressed below.
        chat.findViewById(R.id.bd_im_chat_audio_btn).performClick();
        View hold = chat.findViewById(R.id.bd_im_chat_input_audio);
        long t = SystemClock.uptimeMillis();
        hold.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        HaokanStart.waitFor(() -> false, 1_500); // the user speaks (a voice message takes a second at least)
        // The up event's time, t + 1500, matches the 1.5-second wait before it.
        hold.dispatchTouchEvent(MotionEvent.obtain(t, t + 1_500, MotionEvent.ACTION_UP, 5, 5, 0));
        AudioMsg[] sent = {null};
        assertTrue("the voice message is sent", HaokanStart.waitFor(() -> {
            for (ChatMsg m : MemoryStore.get().find(m -> m.getContacter() == 42 && m instanceof AudioMsg && m.getStatus() == 0)) {
                sent[0] = (AudioMsg) m;
            }
            return sent[0] != null;
        }, 30_000));
        assertTrue(sent[0].getRemoteUrl(), sent[0].getRemoteUrl().startsWith(HaokanServer.get().baseUrl() + "files/"));
    }

    /**
     * The program's way into a chat: signed in (the sign-in stand-in, then the IM service as the
     * program signs in), user 42 has written "你好"; the message center, as its scheme opens it, lists
     * the session, and a tap on it opens the chat with the intent that the center sends.
     */
    /** A row of the message center hides its 删除 at rest; a swipe to the left brings it in. */
    @Test
    public void aSwipeShowsTheRowsDelete() {
        seedChatWith42(0);
        MessageCenterActivity page = Robolectric.buildActivity(MessageCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageCenterActivity.class).putExtra("user_type", ""))
                .setup().get();
        androidx.recyclerview.widget.RecyclerView list = page.findViewById(R.id.recycler_view);
        // The session's row is taken at adapter position 1, and the wait lasts until that row is
        // laid out.
        assertTrue(HaokanStart.waitFor(() -> list.getLayoutManager().findViewByPosition(1) != null, 30_000));
        View row = list.getLayoutManager().findViewByPosition(1);
        View delete = row.findViewById(R.id.item_delete);
        int[] at = new int[2];
        delete.getLocationInWindow(at);
        assertTrue("删除 is out of sight at rest", at[0] >= list.getWidth());
        // The swipe starts at the row's middle, 10 pixels in from the right edge, and moves left
        // in ten steps of a twentieth of the width, half the width in all. At a width of 1080 it
        // goes from x 1070 to x 530 in steps of 54.
        float y = row.getTop() + row.getHeight() / 2f;
        int x = list.getWidth() - 10;
        int step = list.getWidth() / 20;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30, MotionEvent.ACTION_MOVE, x - i * step, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x - 10 * step, y, 0));
        // Idling the main looper for a second lets the row finish settling before the delete
        // view's position is read again.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        delete.getLocationInWindow(at);
        // Once brought in, the delete view sits flush with the list's right edge: its left is the
        // list's width minus its own width.
        assertEquals("the swipe brings 删除 in", list.getWidth() - delete.getWidth(), at[0]);
    }

    /** The message center's list, taken off its window and put back, still takes a swipe. */
    @Test
    public void aSwipeAfterTheListIsReattachedShowsTheRowsDelete() {
        seedChatWith42(0);
        MessageCenterActivity page = Robolectric.buildActivity(MessageCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageCenterActivity.class).putExtra("user_type", ""))
                .setup().get();
        androidx.recyclerview.widget.RecyclerView list = page.findViewById(R.id.recycler_view);
        // The list is removed and re-added at the same index with the same layout params, so it
        // goes through a detach and an attach before the swipe.
        ViewGroup parent = (ViewGroup) list.getParent();
        int index = parent.indexOfChild(list);
        ViewGroup.LayoutParams params = list.getLayoutParams();
        parent.removeView(list);
        parent.addView(list, index, params);
        // From here on, the swipe and the check repeat aSwipeShowsTheRowsDelete, without the
        // at-rest check.
        assertTrue(HaokanStart.waitFor(() -> list.getLayoutManager().findViewByPosition(1) != null, 30_000));
        View row = list.getLayoutManager().findViewByPosition(1);
        View delete = row.findViewById(R.id.item_delete);
        float y = row.getTop() + row.getHeight() / 2f;
        int x = list.getWidth() - 10;
        int step = list.getWidth() / 20;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30, MotionEvent.ACTION_MOVE, x - i * step, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x - 10 * step, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        int[] at = new int[2];
        delete.getLocationInWindow(at);
        assertEquals("the swipe brings 删除 in", list.getWidth() - delete.getWidth(), at[0]);
    }

    /**
     * With no older messages, the chat holds only 你好.
     */
    private static ChatActivity openChatWith42() {
        return openChatWith42(0);
    }

    /**
     * As openChatWith42(), with that many older messages from user 42 ("旧消息 1"...) and the given
     * messages before "你好".
     */
    private static ChatActivity openChatWith42(int older, ChatMsg... more) {
        seedChatWith42(older, more);
        // HaokanStart.fromMessageCenter picks the session whose chat session has contacter id 42
        // and returns the intent that its tap sends.
        Intent open = HaokanStart.fromMessageCenter(session -> session.chatSession != null
                && session.chatSession.getContacterId() == 42);
        assertNotNull(open);
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(ChatActivity.class, open).setup().get();
    }

    /** Signs in as user 100 and stores a chat with user 42: older messages, more, then "你好". */
    private static void seedChatWith42(int older, ChatMsg... more) {
        // The app is pointed at the test server before the sign-in and the IM setup.
        HaokanServer.get().pointAppAt();
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Clearing MemoryStore drops the messages and statuses left by earlier tests.
        MemoryStore.get().clear();
        SapiAccount account = new SapiAccount();
        account.uid = "100";
        account.bduss = "bduss-100";
        account.displayname = "me";
        // Validating the account makes user 100, with its bduss, the signed-in account before
        // IMModel's init and login, which run in that order.
        SapiAccountManager.getInstance().validate(account);
        IMModel.getInstance().init(app);
        IMModel.getInstance().login();
        for (int i = 1; i <= older; i++) {
            TextMsg old = new TextMsg("旧消息 " + i);
            old.setCategory(0);
            old.setChatType(0);
            old.setContacter(42);
            old.setFromUser(42);
            // Older messages are stamped an hour back in ascending order, so i = 1 gives now -
            // 3599 and all of them come before 你好.
            old.setMsgTime(MemoryStore.nowSeconds() - 3600 + i);
            ChatMsgManager.saveMessage(app, old);
        }
        // Extra messages are saved between the older ones and 你好, with whatever time they carry.
        for (ChatMsg m : more) {
            ChatMsgManager.saveMessage(app, m);
        }
        TextMsg hello = new TextMsg("你好");
        hello.setCategory(0);
        hello.setChatType(0);
        hello.setContacter(42);
        hello.setFromUser(42);
        hello.setMsgTime(MemoryStore.nowSeconds());
        ChatMsgManager.saveMessage(app, hello);
    }

    /** A picture p2.png in the phone's gallery (the media store, on mounted storage): its bytes. */
    static byte[] pictureInGallery() throws Exception {
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 30; y++) {
                // Each pixel gets the value x * 7919 * y, so (2, 3) gets 47514 and the image
                // varies from pixel to pixel.
                image.setRGB(x, y, x * 7919 * y);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        ContentValues gallery = new ContentValues();
        gallery.put(MediaStore.Images.Media.DISPLAY_NAME, "p2.png");
        gallery.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        ContentResolver media = RuntimeEnvironment.getApplication().getContentResolver();
        // The bytes go into a new MediaStore external images entry named p2.png with type
        // image/png.
        try (OutputStream out = media.openOutputStream(media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery))) {
            out.write(png.toByteArray());
        }
        // External storage is set as mounted after the insert; the returned bytes serve the upload
        // size check.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        return png.toByteArray();
    }

    private static EditText send(ChatActivity chat, String text) {
        EditText input = chat.findViewById(R.id.bd_im_chat_input_txt);
        input.setText(text);
        // Once text has been typed, the right button sends it.
        chat.findViewById(R.id.bd_im_chat_input_right_btn).performClick();
        return input;
    }

    /** The stored message's status (0 sent, 2 failed), or -1 while none is stored. */
    private static int status(String text) {
        ChatMsg found = stored(text);
        // -1 lets a poll tell a text that is not yet stored from one that failed.
        return found == null ? -1 : found.getStatus();
    }

    /**
     * Returns the last stored TextMsg in the chat with user 42 that has exactly this text, or
     * null.
     */
    private static ChatMsg stored(String text) {
        ChatMsg found = null;
        for (ChatMsg m : MemoryStore.get().find(m -> m.getContacter() == 42 && m instanceof TextMsg
                && text.equals(((TextMsg) m).getText()))) {
            found = m;
        }
        return found;
    }

    /** Waits, laying the list out each time, until the state holds. */
    private static boolean waitFor(ViewGroup root, BooleanSupplier state) {
        // Each poll measures the root at exactly 1080 by 1920 and lays it out, so new rows exist
        // as children before the check; the wait lasts up to 30 seconds.
        return HaokanStart.waitFor(() -> {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            return state.getAsBoolean();
        }, 30_000);
    }

    private static boolean waitForText(ViewGroup root, String text) {
        return waitFor(root, () -> hasText(root, text));
    }

    private static boolean hasText(View view, String text) {
        // contentEquals compares the CharSequence as text, so a styled or non-String text still
        // matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        // Otherwise every child is searched depth first, stopping at the first match.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
