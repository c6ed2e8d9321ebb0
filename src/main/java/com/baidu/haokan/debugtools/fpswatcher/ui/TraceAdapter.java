/*
 * Feeds a RecyclerView a list of WatchTrace rows. onCreateViewHolder inflates the p_item_trace
 * layout into a TraceViewHolder that caches the row's views, and onBindViewHolder fills them from
 * traces and attaches a click listener that opens the detail screen. setTraces swaps in a new list
 * and redraws everything. Static accessors expose the holder's views and the adapter's context to
 * fillViewHolder and TraceAdapter$1.
 */
package com.baidu.haokan.debugtools.fpswatcher.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.debugtools.fpswatcher.store.db.WatchTrace;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

import java.util.List;

public class TraceAdapter extends RecyclerView.Adapter {
   public static Interceptable $ic;
   public transient FieldHolder $fh;
   public Context mContext;
   /**
    * May be null; getItemCount then reports 0 and nothing is bound.
    */
   public List<WatchTrace> traces;

   /**
    * Looks up the row's views once at creation, so binding does no findViewById calls.
    */
   static class TraceViewHolder extends RecyclerView.ViewHolder {
      public static Interceptable $ic;
      public TextView mCostTime;
      public TextView mCount;
      public LinearLayout mRoot;
      public TextView mTrace;
      public TextView mLossTime;
      public transient FieldHolder $fh;

      /**
       * Static accessors used by fillViewHolder to reach the cached views.
       */
      public static TextView costTimeOf(TraceViewHolder holder) {
         return holder.mCostTime;
      }

      public static TextView lossTimeOf(TraceViewHolder holder) {
         return holder.mLossTime;
      }

      public static TextView countOf(TraceViewHolder holder) {
         return holder.mCount;
      }

      public static TextView traceOf(TraceViewHolder holder) {
         return holder.mTrace;
      }

      public static LinearLayout rootOf(TraceViewHolder holder) {
         return holder.mRoot;
      }

      /**
       * super(view) runs before the interception check, so the holder always wraps the view even
       * if the rest of the body is intercepted.
       */
      public TraceViewHolder(View view) {
         super(view);
         Interceptable interceptable = $ic;
         if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = view;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
               int i = flag & 2;
               context.thisArg = this;
               interceptable.invokeInitBody(65536, context);
               return;
            }
         }
         this.mRoot = (LinearLayout) view.findViewById(R.id.item_trace_root);
         this.mCostTime = (TextView) view.findViewById(R.id.item_trace_costTime);
         this.mLossTime = (TextView) view.findViewById(R.id.item_trace_lossTime);
         this.mCount = (TextView) view.findViewById(R.id.item_trace_count);
         this.mTrace = (TextView) view.findViewById(R.id.item_trace);
      }
   }

   /**
    * TraceAdapter$1 calls this to get the context that launches the detail screen.
    */
   public static Context contextOf(TraceAdapter adapter) {
      return adapter.mContext;
   }

   public TraceAdapter(List<WatchTrace> list, Context context) {
      Interceptable interceptable = $ic;
      if (interceptable != null) {
         InitContext initContext = TitanRuntime.newInitContext();
         Object[] os = new Object[2];
         initContext.initArgs = os;
         os[0] = list;
         os[1] = context;
         interceptable.invokeUnInit(65536, initContext);
         int flag = initContext.flag;
         if ((flag & 1) != 0) {
            int i = flag & 2;
            initContext.thisArg = this;
            interceptable.invokeInitBody(65536, initContext);
            return;
         }
      }
      this.traces = list;
      this.mContext = context;
   }

   public TraceViewHolder inflateViewHolder(ViewGroup viewGroup, int i) {
      Interceptable interceptable = $ic;
      if (interceptable != null) {
         InterceptResult result = interceptable.invokeLI(1048581, this, viewGroup, i);
         if (result != null) {
            return (TraceViewHolder) result.objValue;
         }
      }
      // Passing the parent with attachToRoot false gives the row proper layout params and leaves
      // adding it to the RecyclerView.
      View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.p_item_trace, viewGroup, false);
      return new TraceViewHolder(inflate);
   }

   /**
    * A row is left unfilled when the list, its entry or the holder is null. The position i comes
    * from RecyclerView and stays below getItemCount.
    */
   public void fillViewHolder(TraceViewHolder traceViewHolder, int i) {
      Interceptable interceptable = $ic;
      if (interceptable == null || interceptable.invokeLI(1048576, this, traceViewHolder, i) == null) {
         if (this.traces != null) {
            WatchTrace watchTrace = this.traces.get(i);
            if (!(watchTrace == null || traceViewHolder == null)) {
               // Cost time gets a text label in front. The list row shows getIntroTrace, while the
               // detail screen shows the full getTrace.
               TraceViewHolder.costTimeOf(traceViewHolder).setText("耗时: " + watchTrace.getCostTime());
               TraceViewHolder.lossTimeOf(traceViewHolder).setText(watchTrace.getLossTime());
               // Concatenating with "" turns the count into text, so setText takes a CharSequence
               // instead of treating the number as a resource id.
               TraceViewHolder.countOf(traceViewHolder).setText("" + watchTrace.getCount());
               TraceViewHolder.traceOf(traceViewHolder).setText(watchTrace.getIntroTrace());
               // A new listener on every bind ties the recycled row to its current trace and not
               // to one from an earlier position.
               TraceViewHolder.rootOf(traceViewHolder).setOnClickListener(new TraceAdapter$1(this, watchTrace));
            }
         }
      }
   }

   @Override
   public int getItemCount() {
      Interceptable interceptable = $ic;
      if (interceptable != null) {
         InterceptResult result = interceptable.invokeV(1048578, this);
         if (result != null) {
            return result.intValue;
         }
      }
      if (this.traces == null) {
         return 0;
      }
      return this.traces.size();
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
      // The cast holds because onCreateViewHolder only ever returns TraceViewHolder.
      fillViewHolder((TraceViewHolder) viewHolder, i);
   }

   public void setTraces(List<WatchTrace> list) {
      Interceptable interceptable = $ic;
      if (interceptable == null || interceptable.invokeL(1048577, this, list) == null) {
         this.traces = list;
         // Redraws every row, since the old and new lists are not compared.
         notifyDataSetChanged();
      }
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
      // The view type is ignored because all rows share one layout.
      return inflateViewHolder(viewGroup, i);
   }
}
