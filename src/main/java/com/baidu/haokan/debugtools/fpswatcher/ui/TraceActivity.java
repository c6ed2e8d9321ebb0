/*
 * Shows the stored trace rows in a full-screen list. onCreate wires up the RecyclerView and
 * adapter, then loads the rows from TraceDao on a short-lived background thread. It hands them
 * back to the adapter on the main thread, and tapping the title bar closes the screen.
 */
package com.baidu.haokan.debugtools.fpswatcher.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.debugtools.fpswatcher.store.db.TraceDao;
import com.baidu.haokan.debugtools.fpswatcher.store.db.WatchTrace;
import com.lorvidor.elvetor.R;

import java.util.List;

public class TraceActivity extends AppCompatActivity {

    public RecyclerView mTraceList;
    public LinearLayout mTitleLinear;
    public TraceAdapter mTraceAdapter;
    public Handler mTraceHandler;
    public List<WatchTrace> mDatas;


    @Override
    public void onStart() {
        super.onStart();
        // Applied on every start, so the window returns to full screen whenever the activity
        // becomes visible again.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_activity_trace);
        mTraceList = findViewById(R.id.trace_list);
        mTitleLinear = findViewById(R.id.title_linear);
        mTraceList.setLayoutManager(new LinearLayoutManager(this));
        // mDatas has not been loaded yet at this point; the rows reach the adapter later through
        // setTraces.
        mTraceAdapter = new TraceAdapter(mDatas, this);
        mTraceList.setAdapter(mTraceAdapter);
        initTraceData();
        mTitleLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initTraceData() {
        loadTraceList();
    }

    public void loadTraceList() {
        HandlerThread thread = new HandlerThread("getTrace");
        thread.start();
        mTraceHandler = new Handler(thread.getLooper());
        mTraceHandler.post(mTraceRunnable);
        // quitSafely still runs messages that are already queued, so the posted runnable executes
        // before the thread's looper stops.
        thread.quitSafely();
    }

    public Runnable mTraceRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs on the background thread, which keeps the database query off the main thread.
            // mDatas is replaced with the newly loaded list.
            mDatas = TraceDao.loadAll();
            // 切在主线程中
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Skips the update if no adapter is present when the posted task runs.
                    if (mTraceAdapter != null) {
                        mTraceAdapter.setTraces(mDatas);
                    }
                }
            });

        }
    };
}
