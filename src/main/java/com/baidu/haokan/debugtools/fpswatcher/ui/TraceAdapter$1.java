/*
 * Click listener for one trace row that opens TraceDetailActivity with that row's WatchTrace as
 * the "trace" extra, launched from the adapter's context.
 */
package com.baidu.haokan.debugtools.fpswatcher.ui;

import android.content.Intent;
import android.view.View;

import com.baidu.haokan.debugtools.fpswatcher.store.db.WatchTrace;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class TraceAdapter$1 implements View.OnClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public TraceAdapter adapter;
    public WatchTrace trace;

    /**
     * Each instance captures the adapter and the trace of the row it is bound to. fillViewHolder
     * creates a new one on every bind.
     */
    public TraceAdapter$1(TraceAdapter traceAdapter, WatchTrace watchTrace) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            Object[] os = new Object[2];
            context.initArgs = os;
            os[0] = traceAdapter;
            os[1] = watchTrace;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.adapter = traceAdapter;
        this.trace = watchTrace;
    }

    @Override
    public void onClick(View view) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, view) == null) {
            // contextOf returns the adapter's mContext, which both builds the intent and starts
            // the activity.
            Intent intent = new Intent(TraceAdapter.contextOf(this.adapter), TraceDetailActivity.class);
            // The "trace" key must match the one TraceDetailActivity.initData reads with
            // getSerializableExtra.
            intent.putExtra("trace", this.trace);
            TraceAdapter.contextOf(this.adapter).startActivity(intent);
        }
    }
}
