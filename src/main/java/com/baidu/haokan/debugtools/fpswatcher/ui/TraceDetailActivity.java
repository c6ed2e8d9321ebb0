/*
 * Shows one WatchTrace, passed in as the "trace" intent extra, on a single screen. onCreate sets
 * the layout, initData reads the extra into perTrace, then onCreate looks up the views, fills them
 * and makes the title bar close the screen. onStart sets a window flag each time the activity
 * becomes visible.
 */
package com.baidu.haokan.debugtools.fpswatcher.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.haokan.debugtools.fpswatcher.util.WatchUtils;
import com.baidu.haokan.debugtools.fpswatcher.store.db.WatchTrace;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

public class TraceDetailActivity extends AppCompatActivity {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public TextView mCostTime;
    public TextView mCount;
    public TextView mLossTime;
    public LinearLayout mTitleLinear;
    public TextView mTrace;
    /**
     * Set by initData from the intent. It stays null when there is no intent, and then the text
     * views keep their layout defaults.
     */
    public WatchTrace perTrace;

    /**
     * No fields need defaults; the only work is the interception check.
     */
    public TraceDetailActivity() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
            }
        }
    }

    private void initData() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65537, this) == null) {
            Intent intent = getIntent();
            if (intent != null) {
                // Uses the same "trace" key that TraceAdapter$1 puts into the intent.
                this.perTrace = (WatchTrace) intent.getSerializableExtra("trace");
                Log.d("TraceDetailActivity", this.perTrace.toString());
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, bundle) == null) {
            super.onCreate(bundle);
            setContentView(R.layout.p_activity_trace_detail);
            // Must run before the views are filled, because filling reads perTrace.
            initData();
            this.mCostTime = (TextView) findViewById(R.id.item_trace_costTime);
            this.mLossTime = (TextView) findViewById(R.id.item_trace_lossTime);
            this.mCount = (TextView) findViewById(R.id.item_trace_count);
            this.mTrace = (TextView) findViewById(R.id.item_trace);
            this.mTitleLinear = (LinearLayout) findViewById(R.id.title_linear);
            if (this.perTrace != null) {
                // String.valueOf keeps the numbers from being taken as resource ids by setText.
                this.mCostTime.setText(String.valueOf(this.perTrace.getCostTime()));
                this.mLossTime.setText(this.perTrace.getLossTime());
                this.mCount.setText(String.valueOf(this.perTrace.getCount()));
                // Shows the full trace, not the short intro used in the list, passed to
                // WatchUtils.highlight along with the app's package name.
                this.mTrace.setText(WatchUtils.highlight(this.perTrace.getTrace(), WatchUtils.getPackageName(this)));
            }
            // Tapping the title bar finishes this screen.
            this.mTitleLinear.setOnClickListener(new TraceDetailActivity$1(this));
        }
    }

    @Override
    public void onStart() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            super.onStart();
            // Mask and value are both 1024, so this sets that one window flag and leaves the
            // others as they are. It is reapplied on every start.
            getWindow().setFlags(1024, 1024);
        }
    }
}
