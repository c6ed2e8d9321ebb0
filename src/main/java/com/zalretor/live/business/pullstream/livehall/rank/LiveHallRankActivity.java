/*
 * Screen for one contribution ranking board, chosen by an int extra. start() puts the board under
 * KEY_BOARD, and onCreate reads it back with a default of 1. onCreate inflates the contribute page
 * and hands the view, fragment manager and board to ContributeRankPresenter. Board 1 gets the
 * anchor-board title and any other value the big-spender title.
 */
package com.zalretor.live.business.pullstream.livehall.rank;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.lorvidor.elvetor.uikit.widget.TitleBar;
import com.zalretor.live.R;
import com.zalretor.live.base.LiveBaseActivity;
import com.zalretor.live.business.pullstream.livehall.rank.contribute.ContributeRankPresenter;

public class LiveHallRankActivity extends LiveBaseActivity {

    public static final String KEY_BOARD = "extra_board";

    private TitleBar titleBar;

    /**
     * The default of 1 matches the default used when the extra is missing.
     */
    private int board = 1;

    private ContributeRankPresenter contributePage;

    public static void start(Activity activity, int board) {
        Intent intent = new Intent(activity, LiveHallRankActivity.class);
        intent.putExtra(KEY_BOARD, board);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        board = getIntent().getIntExtra(KEY_BOARD, 1);
        setStatusBarTransparent(true);
        // The view is inflated without a parent and kept, so the same root can go to the presenter
        // and be searched for the title bar.
        View view = LayoutInflater.from(this).inflate(R.layout.live_hall_contribute_page, null);
        setContentView(view);
        contributePage = new ContributeRankPresenter(view, getSupportFragmentManager(), board);
        titleBar = view.findViewById(R.id.title_bar);
        // Only 1 is checked, so any other board value, such as 0 or 3, gets the big-spender title.
        if (board == 1) {
            titleBar.setTitle( "主播榜");
        } else {
            titleBar.setTitle( "土豪榜");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
