/*
 * Singleton entry point for touch analysis. registerAct walks an activity's view tree and records
 * a ScrollAnalyzer for each view whose class is annotated as a "scroll" module, grouping them per
 * activity; unregisterAct drops that group. The class also owns the single background executor
 * that touch delegates post work to. It holds the last completed gesture JSON, which they hand
 * back through setJsonCache.
 */
package com.zalretor.android.lib.analysis;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

import com.zalretor.android.chocliz.view.ChoclizTouchDelegate;
import com.zalretor.android.kernel.declare.LazySingleton;
import com.zalretor.android.lib.analysis.analyzer.ScrollAnalyzer;
import com.zalretor.android.lib.analysis.annotation.AnaModule;
import com.zalretor.android.lib.util.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.json.JSONObject;

/**
 * analysis entry
 */
public final class Analysis {
  private JSONObject jsonObject;
  /**
   * A single worker thread means queued touch events are processed one at a time, in submission
   * order.
   */
  private ExecutorService executorService = Executors.newSingleThreadExecutor(new ThreadFactory() {
    @Override public Thread newThread(@NonNull Runnable r) {
      return new Thread(r, "se_log_" + r.hashCode());
    }
  });

  /**
   * Reading the cache also clears ChoclizTouchDelegate.shouldUpload as a side effect.
   */
  public JSONObject getJsonCache() {
    ChoclizTouchDelegate.shouldUpload = false;
    return jsonObject;
  }

  public void setJsonCache(JSONObject json) {
    jsonObject = json;
  }

  public ExecutorService getExecutorService() {
    return executorService;
  }

  /**
   * Keyed by the activity's hashCode as a string; each value lists the analyzers found in that
   * activity's views.
   */
  private final HashMap<String, List<Analyzer>> cache = new HashMap<>(5);

  private final static LazySingleton<Analysis> singleton = new LazySingleton<Analysis>() {
    @Override protected Analysis create() {
      return new Analysis();
    }
  };

  public static Analysis get() {
    return singleton.get();
  }

  /**
   * Walks the children depth-first. The list for hash must already exist, because registerAct puts
   * it in the map before calling here.
   */
  private void registerView(ViewGroup viewGroup, String hash) {
    final int count = viewGroup.getChildCount();
    for (int i = 0; i < count; i++) {
      final View view = viewGroup.getChildAt(i);
      AnaModule module = view.getClass().getAnnotation(AnaModule.class);
      if (null != module){
        if (module.type().equals("scroll")) {
          L.e("register view = " + view.getClass().getName());
          cache.get(hash).add(new ScrollAnalyzer(view, module.name()));
        }
      }
      if (view instanceof ViewGroup) {
        registerView((ViewGroup) view, hash);
      }
    }
  }

  public void registerAct(@NonNull Activity activity) {
    Window window = activity.getWindow();
    if (window == null) return;
    try {
      View view = window.getDecorView();
      if (view == null) return;
      String key = activity.hashCode() + "";
      // Each activity is scanned only once. A repeat call with the same hashCode returns without
      // rescanning, so views added later are not picked up.
      if (cache.containsKey(key)) return;
      cache.put(key, new ArrayList<>(5));
      if (view instanceof ViewGroup) {
        registerView((ViewGroup) view, key);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void unregisterAct(@NonNull Activity activity) {
    String key = activity.hashCode() + "";
    cache.remove(key);
  }

  public void main() {
  }

  private Analysis() {

  }
}
