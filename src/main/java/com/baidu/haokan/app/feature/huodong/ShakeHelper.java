/*
 * Turns an accelerometer shake into opening a jump URL. init reads jump_url from a JSON string and
 * tears down earlier resources through stop. It then registers the inner listener and gets the
 * audio service, the vibrator and a bundled media player, all of which stop releases. The listener
 * handles at most one reading per 400 ms and compares it with the last handled one. On a large
 * enough change, while not paused and with no hot push on HomeActivity, it pauses, dismisses the
 * current dialog, hands the URL to SchemeBuilder and gives feedback. pause(false) must be called
 * before another shake can be detected.
 */
package com.baidu.haokan.app.feature.huodong;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.framework.manager.ActivityStack;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.widget.dialog.event.DialogManager;
import com.lorvidor.elvetor.R;

import org.json.JSONObject;

public class ShakeHelper {
    public ShakeSensorListener sensorListener;
    public SensorManager sensorManager;
    public Sensor sensor;
    public Vibrator vibrator;
    public MediaPlayer mediaPlayer;
    public AudioManager audioManager;
    public Context context;
    /**
     * Time in milliseconds of the last handled sensor event; it starts at 0, so the first event is
     * always handled.
     */
    public long lastUpdateTime;
    // 重力加速度
    public float gravity = 9.8f;
    // 摇一摇的阀值
    public float shakeThreshold = 3.50f;
    /**
     * Last handled reading per axis; pause zeroes them.
     */
    public float lastX;
    public float lastY;
    public float lastZ;

    /**
     * Set only when init gets non-empty info; otherwise the value from an earlier init stays.
     */
    public String url;
    public boolean paused = false;

    /**
     * Volatile so the double-checked creation publishes a fully built object; it wraps the
     * application context.
     */
    public static volatile ShakeHelper instance;

    public ShakeHelper(Context context) {
        this.context = context;
    }

    public static ShakeHelper getInstance() {
        if (instance == null) {
            synchronized (ShakeHelper.class) {
                if (instance == null) {
                    instance = new ShakeHelper(Application.get());
                }
            }
        }
        return instance;
    }

    /**
     * A missing jump_url makes getString throw. The exception is swallowed, so neither stop nor
     * sensor registration runs.
     */
    public void init(String info) {
        try {
            if (info != null && info.length() != 0) {
                url = new JSONObject(info).getString("jump_url");
            }

            // Called first so repeated init calls do not leave an earlier listener registered or
            // an earlier player held.
            stop();
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            if (sensorManager != null) {
                sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            }

            if (sensor != null) {
                sensorListener = new ShakeSensorListener();
                if (sensorManager != null) {
                    sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_GAME);
                }
            }

            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            mediaPlayer = MediaPlayer.create(context, R.raw.kacha);
            mediaPlayer.prepare();

        } catch (Exception e) {
        }

    }

    /**
     * Each resource is null-checked and then nulled, so a second call does nothing more.
     */
    public void stop() {
        try {
            if (sensorManager != null) {
                sensorManager.unregisterListener(sensorListener);
                sensorManager = null;
                sensorListener = null;
            }
            if (vibrator != null) {
                vibrator.cancel();
                vibrator = null;
            }

            if (audioManager != null) {
                audioManager = null;
            }

            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }

        } catch (Exception e) {

        }
    }

    /**
     * Zeroing the last values means the next handled reading is compared with zero. A phone at
     * rest reads about 9.8 on one axis, giving about 1, which is below the 3.5 threshold.
     */
    public void pause(boolean paused) {
        this.paused = paused;
        lastX = 0;
        lastY = 0;
        lastZ = 0;
    }


    /**
     * Vibrates for 400 ms in vibrate mode, vibrates and plays the bundled sound in normal mode,
     * and does nothing when silent. It returns at once if init never ran or stop has cleared the
     * audio manager.
     */
    public void triggerFeedback() {
        try {
            if (audioManager == null) {
                return;
            }
            int ringerMode = audioManager.getRingerMode();
            switch (ringerMode) {
                case AudioManager.RINGER_MODE_SILENT:
                    break;
                case AudioManager.RINGER_MODE_VIBRATE:
                    vibrator.vibrate(400);
                    break;
                case AudioManager.RINGER_MODE_NORMAL:
                    vibrator.vibrate(400);
                    mediaPlayer.start();
                    break;
            }
        } catch (Exception e) {
        }
    }


    /**
     * Static and independent of the instance: it vibrates for 400 ms in both vibrate and normal
     * modes, and all errors are swallowed.
     */
    public static void vibrateOnce(Context context) {
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator == null || audioManager == null) {
                return;
            }
            int ringerMode = audioManager.getRingerMode();
            switch (ringerMode) {
                case AudioManager.RINGER_MODE_SILENT:
                    break;
                case AudioManager.RINGER_MODE_VIBRATE:
                    vibrator.vibrate(400);
                    break;
                case AudioManager.RINGER_MODE_NORMAL:
                    vibrator.vibrate(400);
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Plays only in normal ringer mode. The player starts once async preparation ends and is
     * released on completion, so it cannot be reused after a sound.
     */
    public void playSound(final String path, final MediaPlayer player) {
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (path == null || path.length() == 0 || player == null || audioManager == null) {
                return;
            }
            int ringerMode = audioManager.getRingerMode();

            switch (ringerMode) {
                case AudioManager.RINGER_MODE_SILENT:
                    return;
                case AudioManager.RINGER_MODE_VIBRATE:
                    return;
                case AudioManager.RINGER_MODE_NORMAL:
                    break;
                default:
                    return;
            }

            player.setDataSource(path);
            player.prepareAsync();

            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    player.start();
                }
            });

            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (player != null) {
                        player.release();
                    }
                }
            });
        } catch (Exception e) {
        }
    }


    /**
     * Runs sensor callbacks against the outer instance's fields; paused and the last values are
     * shared with pause.
     */
    private class ShakeSensorListener implements SensorEventListener {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (paused) {
                return;
            }
            // 限制处理间隔,用于减少事件触发频率
            long currentTime = System.currentTimeMillis();
            long interval = currentTime - lastUpdateTime;
            // Events at 0, 200 and 450 ms: the one at 200 is skipped and the one at 450 is
            // handled.
            if (interval < 400) {
                return;
            }
            lastUpdateTime = currentTime;

            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            // 拿到X Y Z的变化 轴以及 轴变化的单位值
            float deltaX = event.values[0] - lastX;
            float deltaY = event.values[1] - lastY;
            float deltaZ = event.values[2] - lastZ;

            // Stored whether or not a shake fires, so each delta spans one handled step, not the
            // skipped readings.
            lastX = x;
            lastY = y;
            lastZ = z;

            //X Y Z轴的变化值 除以重力加速度 平方和 再开跟 的结果
            double speed = Math.sqrt(Math.pow(deltaX / gravity, 2) + Math.pow(deltaY / gravity, 2) + Math.pow(deltaZ / gravity, 2));
            //若计算出来的值大于等于shakeThreshold的值即成功

            Activity activity = (Activity) ActivityStack.getInstance().getTopActivity();
            // Only a HomeActivity can block the jump, through its index fragment's isHotPush flag;
            // any other top activity never blocks it.
            boolean isHotPush = false;
            if (activity instanceof HomeActivity) {
                isHotPush = ((HomeActivity) activity).getIndexFragment().isHotPush;
            }

            // Deltas of (0, 0, 34.3) give 34.3 / 9.8 = 3.5, which meets the threshold; (0, 0, 20)
            // gives about 2.04 and does not.
            if (speed >= shakeThreshold && url != null && url.length() != 0 && !isHotPush) {
                // Pausing first makes later events return early, so one shake opens the URL once
                // until pause(false) is called.
                pause(true);
                DialogManager.getInstance().dismissDialog();
                SchemeBuilder builder = new SchemeBuilder(url);
                builder.handle(activity);
                triggerFeedback();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    }
}
