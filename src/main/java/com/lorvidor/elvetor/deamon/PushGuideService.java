package com.lorvidor.elvetor.deamon;

import android.app.IntentService;
import android.content.Intent;

import com.lorvidor.elvetor.commonlib.TaskExecutor;
import com.lorvidor.elvetor.param.log.PushGuideResult;
import com.lorvidor.elvetor.util.EventBus2;

@Deprecated
public class PushGuideService extends IntentService {

    private boolean running;
    private int elapsedMinutes;

    public PushGuideService() {
        super("PushGuideService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean running = true;
                    int elapsedMinutes = 0;
                    // Five one-minute sleeps, then one result, about five minutes after the intent
                    // arrives.
                    while (running) {
                        if (elapsedMinutes >= 5) {
                            running = false;
                            // This resolves to the Runnable's own sendResult.
                            TaskExecutor.getInstance().execute(this::sendResult);
                            break;
                        } else {
                            elapsedMinutes++;
                            Thread.sleep(60 * 1000);
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            private void sendResult() {
                EventBus2.getInstance().send(new PushGuideResult(PushGuideService.this));
            }
        }).start();
    }


}
