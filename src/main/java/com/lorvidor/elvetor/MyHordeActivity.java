/*
 * Shows a vertical list of MyHordeData records in a RecyclerView and closes the screen when its
 * outer layout is tapped. onCreate wires things in a fixed order: the record list is created first
 * so the adapter can be built over it, then the views and adapter, and the divider comes last
 * because it needs both the list size and the RecyclerView.
 */
package com.lorvidor.elvetor;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvidor.elvetor.adapter.MyHordeAdapter;
import com.lorvidor.elvetor.param.MyHordeData;
import com.lorvidor.elvetor.uikit.app.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MyHordeActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private MyHordeAdapter mAdapter;
    private List<MyHordeData> mRecordList;

    private int mCurrentTabPosition;
    private int mPreTabPosition;

    private RelativeLayout rlMyRecordLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_my_horde_activity);

        // Must run before initViews, since MyHordeAdapter is constructed over the list created
        // here; reversed, the adapter would be handed a null list.
        initIntentData();
        initViews();
        initHelpers();
        initBindings();

        addItemDecoration();
    }

    /**
     * Adds a vertical divider only when more than one record is present at call time; with zero or
     * one record no decoration is attached, and records added later do not bring it back.
     */
    private void addItemDecoration() {
        if (mRecordList.size() > 1) {
            mRecyclerView.addItemDecoration(new DividerItemDecoration(this,
                    DividerItemDecoration.VERTICAL));
        }
    }

    private void initIntentData() {
        getIntent();
        // The adapter receives this very instance, which starts out empty.
        mRecordList = new ArrayList<>();

        mCurrentTabPosition = 0;
        mPreTabPosition = 0;

    }

    private void initViews() {
        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new MyHordeAdapter(MyHordeActivity.this, mRecordList);
        mRecyclerView.setAdapter(mAdapter);

        rlMyRecordLayout = findViewById(R.id.myrecord_layout);
        rlMyRecordLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true below for every action, ACTION_DOWN included, is what keeps the
                // later ACTION_UP coming to this listener.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        rlMyRecordLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                        break;

                    // On release the activity finishes when the touched view is the record layout,
                    // and the background is reset to black_two whether or not it finished.
                    case MotionEvent.ACTION_UP:
                        if (v.getId() == R.id.myrecord_layout) {
                            finish();
                        }
                        rlMyRecordLayout.setBackgroundColor(getResources().getColor(R.color.black_two));

                        break;
                    default:
                        break;
                }

                return true;
            }
        });
    }

    private void initHelpers() {
    }

    private void initBindings() {



    }



    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    @Override
    protected void onResume() {
        super.onResume();
    }


}
