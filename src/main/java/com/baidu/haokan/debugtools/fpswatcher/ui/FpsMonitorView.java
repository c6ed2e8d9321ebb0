/*
 * Turns per-frame callbacks into a live frame-rate and jank readout shown in TextViews, and
 * handles the buttons that start or stop WatchService, open the trace list and close the window.
 * onFrame takes at most one sample per second, adding an FPS value to fpsList and a jank
 * percentage string to percentList. Stopping with the toggle button turns those lists into
 * average, max and min readouts, and starting again clears them through reset. Every method first
 * checks the static $ic; when it is set and returns a non-null result, the method's own body is
 * skipped.
 */
package com.baidu.haokan.debugtools.fpswatcher.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.haokan.debugtools.fpswatcher.frame.FrameListener;
import com.baidu.haokan.debugtools.fpswatcher.base.WatchService;
import com.baidu.haokan.debugtools.fpswatcher.store.db.TraceDao;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class FpsMonitorView implements View.OnClickListener, FrameListener {
   public static Interceptable $ic;
   public transient FieldHolder $fh;
   public TextView avgFpsText;
   public TextView avgPercentText;
   public TextView fpsText;
   /**
    * Starts at 1, goes back to 1 after 10000 and is never zeroed, so it is always a valid divisor
    * for the jank percentage in onFrame.
    */
   public int frameCount;
   /**
    * One entry per sampled second. getAverageFps, getMaxFps and getMinFps read it, and reset
    * clears it.
    */
   public List<Integer> fpsList;
   public boolean isShow;
   public int jankCount;
   public TextView jankText;
   public long mLastTime;
   public Context mContext;
   public View mRootView;
   public TextView maxFpsText;
   public TextView minFpsText;
   public TextView percentText;
   public NumberFormat percentFormat;
   /**
    * Holds formatted strings rather than numbers. getAveragePercent parses them back, which works
    * because the Locale.US format writes a dot decimal point and values stay at or below 100, so
    * no grouping comma appears.
    */
   public List<String> percentList;
   public int currentFps;
   public String lastPercent;
   public WindowManager mWindowManager;
   public TextView toggleText;

   public FpsMonitorView() {
      // When $ic is set and reports flag bit 1, the interceptor runs the constructor body and the
      // field defaults below are never assigned.
      Interceptable interceptable = $ic;
      if (interceptable != null) {
         InitContext context = TitanRuntime.newInitContext();
         interceptable.invokeUnInit(65536, context);
         int flag = context.flag;
         if ((flag & 1) != 0) {
            int i = flag & 2;
            context.thisArg = this;
            interceptable.invokeInitBody(65536, context);
            return;
         }
      }
      this.jankCount = 0;
      this.frameCount = 1;
      this.lastPercent = "";
      this.currentFps = 0;
      this.fpsList = new ArrayList<>();
      this.percentList = new ArrayList<>();
      this.percentFormat = NumberFormat.getNumberInstance(Locale.US);
   }

   private void reset() {
      Interceptable interceptable = $ic;
      if (interceptable != null && interceptable.invokeV(65542, this) != null) {
         return;
      }
      // The readouts are reset only when there is something to clear. These TextViews are used
      // without the null checks that onClick applies.
      if (this.fpsList != null && !this.fpsList.isEmpty()) {
         this.fpsList.clear();
         this.avgFpsText.setText("0");
         this.maxFpsText.setText("0");
         this.minFpsText.setText("0");
      }
      if (this.percentList != null && !this.percentList.isEmpty()) {
         this.percentList.clear();
         this.avgPercentText.setText("0%");
      }
      this.jankCount = 0;
      this.frameCount = 1;
      // Also wipes stored traces, so each new run starts with an empty trace list.
      TraceDao.clearAll();
   }

   private String getAveragePercent() {
      Interceptable interceptable = $ic;
      if (interceptable != null) {
         InterceptResult result = interceptable.invokeV(65539, this);
         if (result != null) {
            return (String) result.objValue;
         }
      }
      // Arithmetic mean of the sampled percentages. For example, "1.5" and "2.5" sum to 4.0,
      // divided by 2 gives "2%".
      if (this.percentList == null || this.percentList.isEmpty()) {
         return "0%";
      } else {
         int size = this.percentList.size();
         double percentSum = 0;
         for (int i = 0; i < size; i++) {
            percentSum = Double.parseDouble(this.percentList.get(i)) + percentSum;
         }
         double count = (double) size;
         Double.isNaN(count);
         return this.percentFormat.format(percentSum / count) + "%";
      }
   }

   private int getAverageFps() {
      Interceptable interceptable = $ic;
      if (interceptable != null) {
         InterceptResult result = interceptable.invokeV(65540, this);
         if (result != null) {
            return result.intValue;
         }
      }
      // Integer mean, truncated. For example, 60, 59, 58 and 57 sum to 234, and 234 / 4 gives 58.
      if (this.fpsList == null || this.fpsList.isEmpty()) {
         return 0;
      } else {
         int size = this.fpsList.size();
         int fpsSum = 0;
         for (int index = 0; index < size; index++) {
            fpsSum += this.fpsList.get(index).intValue();
         }
         return fpsSum / size;
      }
   }

   private int getMaxFps() {
      Interceptable interceptable = $ic;
      if (interceptable != null) {
         InterceptResult result = interceptable.invokeV(65537, this);
         if (result != null) {
            return result.intValue;
         }
      }
      return this.fpsList.isEmpty() ? 0 : Collections.max(this.fpsList).intValue();
   }

   private int getMinFps() {
      Interceptable interceptable = $ic;
      if (interceptable != null) {
         InterceptResult result = interceptable.invokeV(65538, this);
         if (result != null) {
            return result.intValue;
         }
      }
      return this.fpsList.isEmpty() ? 0 : Collections.min(this.fpsList).intValue();
   }

   private void destroy() {
      Interceptable interceptable = $ic;
      if (interceptable != null && interceptable.invokeV(65541, this) != null) {
         return;
      }
      // Stops WatchService and clears stored traces. close calls it after the overlay has been
      // removed.
      if (this.mContext != null) {
         this.mContext.stopService(new Intent(this.mContext, WatchService.class));
      }
      TraceDao.clearAll();
   }

   public void close() {
      Interceptable interceptable = $ic;
      if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
         // isAttachedToWindow needs API 19. On older devices the view is left in place, but isShow
         // and destroy still run.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (this.mRootView != null && this.mRootView.isAttachedToWindow()) {
               // Logs the current call stack at error level each time the overlay is removed.
               Log.e(FpsMonitorView.class.getSimpleName(), Log.getStackTraceString(new Exception()));
               this.mWindowManager.removeView(this.mRootView);
            }
         }
         this.isShow = false;
         destroy();
      }
   }

   @Override
   public void onClick(View view) {
      Interceptable interceptable = $ic;
      if (interceptable == null || interceptable.invokeL(1048577, this, view) == null) {
         switch (view.getId()) {
            case R.id.performance_start:
               // The service's running flag decides the direction. A running session is stopped
               // and summarized; otherwise a new one starts.
               if (WatchService.isRun) {
                  if (this.toggleText != null) {
                     this.toggleText.setText("start");
                  }
                  if (this.mContext != null) {
                     this.mContext.stopService(new Intent(this.mContext, WatchService.class));
                  }
                  if (this.avgFpsText != null) {
                     this.avgFpsText.setText(String.valueOf(getAverageFps()));
                  }
                  if (this.avgPercentText != null) {
                     this.avgPercentText.setText(getAveragePercent());
                  }
                  if (this.maxFpsText != null) {
                     this.maxFpsText.setText(String.valueOf(getMaxFps()));
                  }
                  if (this.minFpsText != null) {
                     this.minFpsText.setText(String.valueOf(getMinFps()));
                     return;
                  }
                  return;
               }
               if (this.toggleText != null) {
                  this.toggleText.setText("stop");
               }
               if (this.mContext != null) {
                  this.mContext.startService(new Intent(this.mContext, WatchService.class));
               }
               // Runs after the service start, so the previous session's samples, counters and
               // stored traces are dropped before new frames arrive.
               reset();
               return;
            case R.id.performance_trace:
               if (this.mContext != null) {
                  // Opens the trace list screen. Nothing happens when mContext is null.
                  this.mContext.startActivity(new Intent(this.mContext, TraceActivity.class));
                  return;
               }
               return;
            case R.id.window_close:
               close();
               return;
            default:
               return;
         }
      }
   }

   @Override
   public void onFrame(long millis, long frameTime) {
      Interceptable interceptable = $ic;
      if (interceptable != null && interceptable.invokeCommon(1048578, this, new Object[]{Long.valueOf(millis), Long.valueOf(frameTime)}) != null) {
         return;
      }
      // mLastTime starts at 0, so the first frame whose millis exceeds 1000 samples right away. Samples
      // after that are more than 1000 apart.
      if (millis - this.mLastTime > 1000) {
         // FPS comes from this frame's frameTime alone. For example, frameTime = 16 gives 1000 / 16 = 62. The
         // int cast truncates frameTime before the division.
         this.currentFps = 1000 / (int) frameTime;
         // Each sample adds one list entry, which becomes one input to the averages and extremes
         // shown when the user stops.
         this.fpsList.add(Integer.valueOf(this.currentFps));
         this.mLastTime = millis;
         if (this.fpsText != null) {
            this.fpsText.setText(String.valueOf(this.currentFps));
         }
         // Setting this here also fixes the two-digit precision that getAveragePercent later uses
         // for its result.
         this.percentFormat.setMaximumFractionDigits(2);
         // Jank share since the last counter wrap. For example, jankCount 3 over frameCount 200
         // gives 1.5, stored as "1.5".
         String format = this.percentFormat.format((float) this.jankCount / ((float) this.frameCount) * 100.0f);
         this.percentList.add(format);
         this.lastPercent = format + "%";
         if (this.percentText != null) {
            this.percentText.setText(this.lastPercent);
         }
      }
      // Counting happens before the jank check, so a janky frame is judged against the updated
      // count. When the count hits 10000, both counters restart.
      if (this.frameCount < 10000) {
         this.frameCount++;
      } else {
         this.frameCount = 1;
         this.jankCount = 0;
      }
      // frames taking longer than 30 ms count as janky
      if (((double) frameTime) <= 30.0d) {
         return;
      }
      // jankCount is zeroed when frameCount wraps, and again if the frame at count 1 is janky.
      if (this.frameCount == 1) {
         this.jankCount = 0;
      } else {
         this.jankCount++;
      }
      // Shows the running jank count on every janky frame, not only at the once-a-second samples.
      if (this.jankText != null) {
         this.jankText.setText(String.valueOf(this.jankCount));
      }
   }
}
