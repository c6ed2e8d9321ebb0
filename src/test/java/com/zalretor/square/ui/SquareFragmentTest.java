package com.zalretor.square.ui;

import static com.lorvidor.elvetor.ElvetorStart.click;
import static com.lorvidor.elvetor.ElvetorStart.find;
import static com.lorvidor.elvetor.ElvetorStart.mainScreen;
import static com.lorvidor.elvetor.ElvetorStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lorvidor.elvetor.ElvetorStart;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.ui.main.FourFeedActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.elvetor.ElvetorServer;

/**
 * The square: the main screen's 广场 tab opens on the square page, which lists the server's posts;
 * its 聊天室 page, picked, lists the server's chat rooms. A post's 赞, tapped, counts the like and
 * turns its icon red once the like's animation ends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SquareFragmentTest {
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
    public void theSquareListsTheServersPosts() throws Exception {
        FourFeedActivity main = mainScreen();
        click(main.findViewById(R.id.bottom_tab), "广场");
        shadowOf(Looper.getMainLooper()).idle();

        SquareFragment square = waitFor(() -> squareIn(main.getSupportFragmentManager()));
        assertNotNull("the plaza opens on the square page", square);
        // The seeded feed's newest post, as its row shows it.
        View post = waitFor(() -> square.recyclerView == null ? null : find(square.recyclerView, "今天的晚霞真好看"));
        assertNotNull("the square lists the server's posts", post);
        assertTrue(square.recyclerView.getAdapter().getItemCount() >= 3);
        assertTrue("a post shows its more button and its 评论 within the screen",
                ElvetorStart.onScreen(square.recyclerView.findViewById(R.id.iv_square_more))
                        && ElvetorStart.onScreen(find(square.recyclerView, "评论")));
        // The newest post's 赞, tapped, counts the like and turns red once the like's animation ends.
        TextView praise = square.recyclerView.findViewById(R.id.tv_square_praise);
        ElvetorStart.tap(praise);
        assertTrue("the liked post's icon turns red", ElvetorStart.waitFor(() -> shadowOf(praise.getCompoundDrawables()[0])
                .getCreatedFromResId() == R.drawable.square_icon_like_red, 10_000));
        assertEquals("1", praise.getText().toString());
        // Scrolled to its end, the list closes with its end row.
        square.recyclerView.getRecyclerView().scrollToPosition(square.recyclerView.getAdapter().getItemCount() - 1);
        assertNotNull("the list ends with its end row", waitFor(() -> {
            View end = find(square.recyclerView, "没有更多了");
            return end != null && ElvetorStart.onScreen(end) ? end : null;
        }));

        // The plaza's chat room page, picked, is shown (LifecycleHelper) and lists the server's rooms.
        click(main.getWindow().getDecorView(), "聊天室");
        assertNotNull("the chat room page lists the server's rooms",
                waitFor(() -> find(main.getWindow().getDecorView(), "读书会")));
    }

    private static SquareFragment squareIn(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof SquareFragment && fragment.getView() != null) {
                return (SquareFragment) fragment;
            }
            if (fragment.isAdded()) {
                SquareFragment inner = squareIn(fragment.getChildFragmentManager());
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }
}
