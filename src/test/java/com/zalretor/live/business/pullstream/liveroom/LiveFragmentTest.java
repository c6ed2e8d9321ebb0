/*
 * Plays a viewer, uid 10009, in room 20002 of LivePagerActivity against the server's store. Before
 * the pager is started with a one-room list and built from the recorded intent, the viewer's token
 * is tied to 10009 in the store and a wallet row is added. Every step waits either on the store,
 * which shows what reached the server, or on views. shownRoom gives the visible LiveFragment's
 * view, and inWindows reads every root view that android.view.WindowManagerGlobal holds, so popups
 * and dialogs outside the activity window are searched too. The second test checks only that a
 * room whose stream URL has a slash in its query still shows its anchor.
 */
package com.zalretor.live.business.pullstream.liveroom;

import static com.lorvidor.elvetor.ElvetorStart.clickable;
import static com.lorvidor.elvetor.ElvetorStart.find;
import static com.lorvidor.elvetor.ElvetorStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorvidor.elvetor.ElvetorStart;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.LoginRsp;
import com.zalretor.android.foundation.ticket.TicketManager;
import com.zalretor.live.R;
import com.zalretor.live.network.entity.RoomListResp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.controller.ActivityController;

import standin.elvetor.ElvetorServer;

/**
 * Live, the audience side: a viewer opens a room as the hall opens it, the room shows its anchor,
 * and the gift button's panel lists the server's gifts with the wallet's gold, the chosen one's cell apart from the others, sends one to the
 * anchor and shows the new balance; a typed barrage
 * goes to the server and shows in the room's comment list; a gift the wallet cannot pay for is
 * refused, and the viewer sees the server's reason; the panel's 关闭 closes it; the room's
 * contribution count opens its contribution list, which lists the viewer once, with the gold of
 * their gifts, and its 关闭 closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveFragmentTest {
    /**
     * Shared by both tests; the second one copies the room's row so that the stored rooms stay
     * unchanged.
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
    public void viewerEntersARoomAndSendsTheAnchorAGift() throws Exception {
        AccountUtils.saveLogin(RuntimeEnvironment.getApplication(),
                new Gson().fromJson("{\"uid\":10009,\"nick_name\":\"小白\"}", LoginRsp.class));
        // The store ties this client's current token to uid 10009, so the server treats its
        // requests as the viewer's.
        server.store().put("session:" + TicketManager.get().fetchToken().getToken(), "10009");
        // 20 gold in the wallet: enough for a 爱心 (10), not for a 跑车 (500).
        server.store().add("wallet", new Gson().fromJson("{\"uid\":\"10009\",\"gold\":20,\"vcoin\":0,\"diamond\":0}", JsonObject.class));
        RoomListResp.ShowsBean room = new Gson().fromJson(server.store().find("rooms", "room_id", "20002"),
                RoomListResp.ShowsBean.class);
        LivePagerActivity.start(RuntimeEnvironment.getApplication(), room, 0, 10, "",
                new ArrayList<>(Collections.singletonList(room)), "stream_clk", null, false);
        // The pager is the first activity started here; its recorded intent is reused later to
        // reopen the room.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<LivePagerActivity> page = Robolectric.buildActivity(LivePagerActivity.class, sent).setup();
        // Waits until the pager has a visible LiveFragment with a view.
        View shown = waitFor(() -> shownRoom(page.get()));
        assertNotNull("the room shows its anchor", waitFor(() -> find(shown, "阿杰")));
        View window = shown.getRootView();
        // The sample is taken at the window's centre column, a third of the way down; it must be
        // opaque and have a luminance below 0.5, that is, dark.
        int behind = ElvetorStart.drawnColour(window, window.getWidth() / 2, window.getHeight() / 3);
        assertTrue("before the stream, the room shows its cover, not a white page (" + Integer.toHexString(behind) + ")",
                Color.alpha(behind) == 255 && Color.luminance(behind) < 0.5);
        View star = shown.findViewById(R.id.star_view);
        assertNotNull("the header's follow button reads + 关注", waitFor(() -> find(star, "+ 关注")));
        ElvetorStart.tap(star.findViewById(R.id.star_container));
        // The follow row names uid 10002, the room's anchor, the same uid that receives the gift
        // below.
        assertNotNull("its tap follows the anchor on the server", waitFor(() -> server.store().find("follows", "follow_uid", "10002")));
        assertNotNull("and it reads 已关注", find(star, "已关注"));

        ElvetorStart.tap(shown.findViewById(R.id.comment_view).findViewById(R.id.iv_gift));
        View gift = waitFor(() -> inWindows("小花"));
        assertNotNull("the gift panel lists the server's gifts", gift);
        TextView balance = gift.getRootView().findViewById(R.id.tv_property);
        // getText returns a CharSequence, hence contentEquals; the wait covers the wallet request.
        assertTrue("the panel shows the wallet's gold", ElvetorStart.waitFor(() -> "20".contentEquals(balance.getText()), 10_000));
        // The click goes to the clickable cell around the gift's text, and then the panel's send
        // button is pressed.
        clickable(gift).performClick();
        gift.getRootView().findViewById(R.id.btn_send_gift).performClick();

        // The first send is found by its gift_id, and its row must name this room and the anchor.
        JsonObject given = waitFor(() -> server.store().find("gift_sends", "gift_id", "1"));
        assertNotNull("the gift reached the server", given);
        assertEquals("20002", given.get("room_id").getAsString());
        assertEquals("the anchor receives it", "10002", given.get("to_uid").getAsString());

        View heart = waitFor(() -> inWindows("爱心"));
        assertNotNull(heart);
        clickable(heart).performClick();
        View car = clickable(inWindows("跑车"));
        // Compares pixels two pixels below the top edge, at the centre of the chosen 爱心 cell and
        // the unchosen 跑车 cell.
        assertTrue("the chosen gift's cell looks apart from the others", ElvetorStart.drawnColour(clickable(heart), car.getWidth() / 2, 2)
                != ElvetorStart.drawnColour(car, car.getWidth() / 2, 2));
        heart.getRootView().findViewById(R.id.btn_send_gift).performClick();
        assertNotNull("the paid gift reached the server", waitFor(() -> server.store().find("gift_sends", "gift_id", "3")));
        // The expected 10 is the 20 seeded minus the 10 that 爱心 costs, so the first gift sent took
        // nothing from this balance.
        assertTrue("the panel shows the new balance", ElvetorStart.waitFor(() -> "10".contentEquals(balance.getText()), 10_000));

        View comments = shown.findViewById(R.id.comment_view);
        ((TextView) comments.findViewById(R.id.et_input)).setText("主播唱得真好");
        comments.findViewById(R.id.tv_send).performClick();
        assertNotNull("the barrage reached the server", waitFor(() -> server.store().find("live_comments", "content", "主播唱得真好")));
        RecyclerView list = shown.findViewById(R.id.rv_comment);
        // containing matches on part of the text, so a list item that shows more than the typed
        // words still counts.
        View barrage = waitFor(() -> containing(list, "主播唱得真好"));
        // The message carries the list's height, its item count and the input's height to help
        // explain a failure.
        assertNotNull("the room shows the barrage (its list " + list.getHeight() + " px high with "
                + list.getAdapter().getItemCount() + " items, above an input " + comments.getHeight() + " px high)", barrage);

        // A gift the empty wallet cannot pay for: the server refuses it, and the viewer is told why.
        View dear = waitFor(() -> inWindows("跑车"));
        // After 爱心 the wallet holds 10, below the 500 that 跑车 costs.
        assertNotNull(dear);
        clickable(dear).performClick();
        dear.getRootView().findViewById(R.id.btn_send_gift).performClick();
        assertTrue("the server's refusal is shown",
                ElvetorStart.waitFor(() -> ShadowToast.showedToast("余额不足，请先充值"), 20_000));
        ElvetorStart.tap(dear.getRootView().findViewById(R.id.btn_close));
        // The panel counts as closed once the gift view is no longer shown.
        assertTrue("the gift panel's 关闭 closes it", ElvetorStart.waitFor(() -> !dear.isShown(), 5_000));

        // The room's contribution count opens its contribution list.
        ElvetorStart.tap(shown.findViewById(R.id.ll_contribute));
        // The list is a dialog, so it is looked for in every window, not in the room's view.
        View rank = waitFor(() -> shownInWindows(R.id.rv_total_rank_list));
        assertNotNull("the contribution list opens", rank);
        assertNotNull("it lists the viewer who sent the gifts, with their gold", waitFor(() -> {
            View first = rank.getRootView().findViewById(R.id.tv_name_first);
            TextView gold = rank.getRootView().findViewById(R.id.tv_contribute_first);
            // The gold shown, 10, is what the viewer's two gifts took from the wallet.
            return first != null && first.isShown() && "小白".contentEquals(((TextView) first).getText())
                    && "贡献 10".contentEquals(gold.getText()) ? first : null;
        }));
        // Passes only if no tv_rank_name row shows within 3 000 ms, since the single sender
        // already fills the header.
        assertFalse("it lists each sender once: the viewer is not listed again below the header",
                ElvetorStart.waitFor(() -> shownInWindows(R.id.tv_rank_name) != null, 3_000));
        ElvetorStart.tap(rank.getRootView().findViewById(R.id.v_close_total_rank));
        assertTrue("关闭 closes it", ElvetorStart.waitFor(() -> !rank.isShown(), 5_000));
        // The room is destroyed, then rebuilt from the same intent, so the follow state shown next
        // comes from the server.
        page.pause().stop().destroy();

        // Back in the room, the header shows the follow that the server keeps.
        ActivityController<LivePagerActivity> again = Robolectric.buildActivity(LivePagerActivity.class, sent).setup();
        View back = waitFor(() -> shownRoom(again.get()));
        assertNotNull("the room shows the anchor as followed", waitFor(() -> find(back.findViewById(R.id.star_view), "已关注")));
        again.pause().stop().destroy();
    }

    @Test
    public void aRoomWhoseStreamUrlHasASlashInItsQueryOpens() throws Exception {
        // deepCopy keeps the stored room unchanged while the copy gets the altered URL.
        JsonObject json = server.store().find("rooms", "room_id", "20002").deepCopy();
        json.addProperty("pull_stream_url", "http://127.0.0.1/live/room20002.flv?sign=ab/cd");
        RoomListResp.ShowsBean room = new Gson().fromJson(json, RoomListResp.ShowsBean.class);
        LivePagerActivity.start(RuntimeEnvironment.getApplication(), room, 0, 10, "",
                new ArrayList<>(Collections.singletonList(room)), "stream_clk", null, false);
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<LivePagerActivity> page = Robolectric.buildActivity(LivePagerActivity.class, sent).setup();
        View shown = waitFor(() -> shownRoom(page.get()));
        assertNotNull("the room shows its anchor", waitFor(() -> find(shown, "阿杰")));
        page.pause().stop().destroy();
    }

    /** The view of the room page that the pager shows. */
    private static View shownRoom(LivePagerActivity pager) {
        for (Fragment f : pager.getSupportFragmentManager().getFragments()) {
            // The visible page is the LiveFragment whose user-visible hint is set and whose view
            // exists.
            if (f instanceof LiveFragment && f.getUserVisibleHint() && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }

    /** A text view shown with a height under view whose text holds text. */
    private static View containing(View view, String text) {
        // A hidden or zero-height view and its whole subtree are skipped, so text in an invisible
        // or collapsed part does not count.
        if (view.getVisibility() != View.VISIBLE || view.getHeight() == 0) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = containing(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The visible view that reads text in any window (the gift panel is a popup). */
    private static View inWindows(String text) {
        return inWindows(root -> find(root, text));
    }

    /** The shown view with this id in any window (the contribution list is a dialog). */
    private static View shownInWindows(int id) {
        // Accepts the view only if it is shown, so a dismissed dialog's leftover root does not
        // match.
        return inWindows(root -> {
            View view = root.findViewById(id);
            return view != null && view.isShown() ? view : null;
        });
    }

    @SuppressWarnings("unchecked")
    private static View inWindows(java.util.function.Function<View, View> probe) {
        try {
            // The private mViews list of WindowManagerGlobal holds the root view of every window
            // added through a WindowManager, popups and dialogs included.
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            java.lang.reflect.Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            // Roots are probed in list order, and the first non-null result wins.
            for (View root : (List<View>) views.get(instance)) {
                View found = probe.apply(root);
                if (found != null) {
                    return found;
                }
            }
            return null;
        } catch (ReflectiveOperationException e) {
            // A reflection failure becomes an AssertionError, so the test fails with its cause.
            throw new AssertionError(e);
        }
    }
}
