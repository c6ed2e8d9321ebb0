/*
 * Handles a callback in one of two ways depending on the process. In the main process it records
 * "techain" as the push id. In any other process it starts ActiveMainService on a ThreadManager
 * worker thread, with a fixed action and a "source" extra.
 */
package com.baidu.haokan;

import com.baidu.haokan.app.feature.basefunctions.active.PushWakeHelper;
import com.baidu.haokan.concurrent.ThreadManager;

import android.content.Context;
import android.content.Intent;

import com.baidu.haokan.app.feature.basefunctions.active.ActiveMainService;

public class TechainCallback {

 public static void onCall( String url ){
  if (Application.get().isMainProcess()) {
   PushWakeHelper.getInstance().savePushId("techain");
  }
  else{
   ThreadManager.getInstance().run(new Runnable() {

    @Override
    public void run() {
     // Any failure to start the service is caught and dropped, so nothing is thrown from the
     // worker thread.
     try {
      Context context = Application.get();
      Intent intent = new Intent(context, ActiveMainService.class);
      intent.setAction("com.haokan.active.txxw_service");
      // Setting the package limits the intent to this app's own package.
      intent.setPackage(context.getPackageName());
      intent.putExtra("source", "techain");
      context.startService(intent);
     } catch (Throwable e) {
     }
    }
   });

  }
 }
}
