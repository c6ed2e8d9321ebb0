/*
 * Samples accelerometer, magnetic field and game rotation vector readings on a dedicated looper
 * thread and turns them into a 24-value feature vector for a callback. startExtracting registers
 * sensor listeners that keep overwriting currentSnapshot, then posts a tick that copies that
 * snapshot into the snapshots array every 20 ms. Once all 128 slots hold samples, the tick
 * computes the features, posts stopExtracting and hands the result to the callback; failure paths
 * report null instead. The sampling flag allows one job at a time and is cleared only after the
 * cleanup on the worker thread has run.
 */
package com.baidu.awareness.impl;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.HandlerThread;

import com.baidu.awareness.impl.util.Logger;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ActionFeatureExtractor implements SensorEventListener {

    // debug flag
    public static final boolean DEBUG = Config2.DEBUG;

    // schedule sampling job interval
    private static final int SAMPLING_INTERVAL = 20;

    /**
     * Length of the snapshots array; a job ends once all 128 slots are filled, about 128 × 20 ms =
     * 2.56 s after start.
     */
    private static final int MAX_SAMPLE_COUNT = 128;

    /**
     * Half of MAX_SAMPLE_COUNT: sampleIndex stays in 0..63 and reaches the upper half as
     * sampleIndex + 64.
     */
    private static final int EFFECTIVE_SAMPLE_COUNT = 64;

    /**
     * Sampling frequency passed to the feature extractor: 1000 / 20 = 50 samples per second.
     */
    private static final int SAMPLE_RATE  = 1000 / SAMPLING_INTERVAL ;

    // raw sensor data registry
    public SensorManager sensorManager = null;

    // only one sample job is allowed
    public AtomicBoolean sampling = new AtomicBoolean(false);

    // sample items in one job
    public SensorSnapshot[] snapshots;

    /**
     * Latest values per sensor; sensor events and sampling ticks both run on workerThread's
     * looper, so a copy never interleaves with a write.
     */
    public SensorSnapshot currentSnapshot;

    public HandlerThread workerThread;

    public Handler workerHandler;

    // current sample index
    public int sampleIndex = 0;

    // singleton instance
    public static ActionFeatureExtractor instance = new ActionFeatureExtractor();

    public FeatureCallback callback;

    /**
     * -1 until enable() first runs, then 0 (permission required, extraction refused) or 1
     * (extraction allowed).
     */
    public int permissionState = -1;

    /**
     * Runs at class load because instance is created eagerly; if the thread cannot start, the
     * error is only logged and startExtracting later stops at the thread-ready check.
     */
    private ActionFeatureExtractor() {
        try {
            initWorkerThread();
        } catch (Exception e) {
            if (DEBUG) {
                Logger.log(e.toString());
            }
        }
    }

    /**
     * Arrives on workerHandler because registration passes it; events are ignored until a job has
     * created currentSnapshot.
     */
    @Override public void onSensorChanged(final SensorEvent event) {
        if (currentSnapshot == null) {
            return;
        }

        switch (event.sensor.getType()) {
        case Sensor.TYPE_ACCELEROMETER:
            copySensorValues(currentSnapshot.accelerometer, event);
            break;
        case Sensor.TYPE_MAGNETIC_FIELD:
            copySensorValues(currentSnapshot.magnetic, event);
            break;
        case Sensor.TYPE_GAME_ROTATION_VECTOR:
            copySensorValues(currentSnapshot.rotation, event);
            break;
        default:
            break;
        }
    }

    @Override public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public static ActionFeatureExtractor getInstance() {
        return instance;
    }


    /**
     * Bad input or a missing worker thread return silently, while a running job or a required
     * permission answers null. sampling must be set before the first tick is posted, because the
     * tick ends the job whenever the flag is false.
     */
    public synchronized void startExtracting(Context context, FeatureCallback callback) {
        Logger.log("startExtracting");
        if (callback == null || context == null) {
            Logger.log("invalid input");
            return;
        }
        // thread not ready
        if (workerThread == null || !workerThread.isAlive() || workerHandler == null) {
            Logger.log("thread is not ready!");
            return;
        }
        // conflict
        if (sampling.get()) {
            Logger.log("sampling is running!");
            callback.onFeaturesExtracted(null);
            return;
        }
        if (!enable()) {
            Logger.log("Feature unavailable ! Need permission dialog perhaps");
            callback.onFeaturesExtracted(null);
            return;
        }
        if (!sampling.compareAndSet(false, true)) {
            Logger.log("compareAndSet failed");
            return;
        }
        currentSnapshot = new SensorSnapshot();
        snapshots = new SensorSnapshot[MAX_SAMPLE_COUNT];
        sampleIndex = 0;

        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        this.callback = callback;

        registerListener();
        scheduleSampling();
        Logger.log("start success");
    }

    /**
     * Cleanup is posted so it runs after the current tick: it drops pending ticks, unregisters
     * every sensor, resets the buffer and clears sampling last, so startExtracting keeps answering
     * null until cleanup is done.
     */
    public synchronized void stopExtracting() {
        Logger.log("stop extracting");
        if (workerHandler == null) {
            return;
        }
        workerHandler.post(new Runnable() {
            @Override public void run() {
                workerHandler.removeCallbacksAndMessages(null);
                unregisterListener();
                resetData();
                sampling.set(false);
                Logger.log("stop success");
            }
        });
    }

    private void registerListener() {
        int[] sensors = { Sensor.TYPE_GAME_ROTATION_VECTOR, Sensor.TYPE_ACCELEROMETER,
                Sensor.TYPE_MAGNETIC_FIELD, };

        for (int i = 0; i != sensors.length; i++) {
            registerSensorsOfType(sensors[i]);
        }
    }

    /**
     * Registers every sensor of the matching type, so two sensors of one type write into the same
     * snapshot field.
     */
    private void registerSensorsOfType(int type) {
        List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
        for (int i = 0; i < sensors.size(); i++) {
            Sensor sensor = sensors.get(i);
            if (sensor.getType() == type) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST,
                        workerHandler);
            }
        }
    }

    private void unregisterListener() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    private void initWorkerThread() {
        if (workerHandler != null) {
            workerHandler.removeCallbacksAndMessages(null);
        }
        if (workerThread != null) {
            workerThread.quit();
        }
        workerThread = new HandlerThread("actionFeatureExtractWorkThread");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
    }

    private void copySensorValues(float[] values, SensorEvent event) {
        if (values == null) {
            values = new float[3];
        }
        System.arraycopy(event.values, 0, values, 0, 3);
    }

    /**
     * Ticks 1–64 fill slots 0–63 while each is null, wrapping sampleIndex from 64 to 0. Ticks
     * 65–128 find the lower slot filled and write slot sampleIndex + 64. On tick 128 sampleIndex
     * is 63, so features are computed and the tick is not reposted.
     */
    private void scheduleSampling() {
        workerHandler.post(new Runnable() {
            @Override public void run() {
                if (snapshots == null || currentSnapshot == null) {
                    Logger.log("Data set or sample data is null!!!");
                    handleError();
                    return;
                }

                // job aborted or stopped
                if (!sampling.get()) {
                    Logger.log("sampling is stopped");
                    handleError();
                    return;
                }

                if (snapshots[sampleIndex] == null) {
                    snapshots[sampleIndex] = new SensorSnapshot();
                    snapshots[sampleIndex].copyFrom(currentSnapshot);
                    Logger.logSnapshot(snapshots[sampleIndex]);
                    sampleIndex++;
                    if (sampleIndex == EFFECTIVE_SAMPLE_COUNT) {
                        sampleIndex = 0;
                    }
                } else {

                    // Sample array is a ring
                    if (snapshots[sampleIndex + EFFECTIVE_SAMPLE_COUNT] != null) {
                        // Within one job the upper slots start empty, so this shift is skipped and
                        // each upper slot is written once.
                        snapshots[sampleIndex].copyFrom(
                                snapshots[sampleIndex + EFFECTIVE_SAMPLE_COUNT]);
                    }
                    snapshots[sampleIndex + EFFECTIVE_SAMPLE_COUNT] = new SensorSnapshot();
                    snapshots[sampleIndex + EFFECTIVE_SAMPLE_COUNT].copyFrom(currentSnapshot);
                    Logger.logSnapshot(snapshots[sampleIndex + EFFECTIVE_SAMPLE_COUNT]);

                    // Reach enough valid samples
                    if (sampleIndex == EFFECTIVE_SAMPLE_COUNT - 1) {
                        // Set before the callback runs, so an exception thrown by the callback
                        // itself does not lead to a second, null callback through handleError.
                        boolean delivered = false;
                        try {
                            if (callback != null) {
                                double[] features = computeFeatures(snapshots);
                                // stopExtracting only posts cleanup, so the callback below still
                                // runs before the listeners are removed.
                                stopExtracting();
                                delivered = true;
                                callback.onFeaturesExtracted(features);
                                Logger.log("extracting success");
                            } else {
                                stopExtracting();
                            }
                        } catch (Throwable e) {
                            if (DEBUG) {
                                e.printStackTrace();
                            }
                            if (!delivered) {
                                handleError();
                            }
                        }
                        return;
                    }

                    sampleIndex = (sampleIndex + 1) % EFFECTIVE_SAMPLE_COUNT;

                    // If sampling was cleared during the job, the caller gets null and cleanup is
                    // posted; that cleanup also removes the delayed tick posted below.
                    if (!sampling.get()) {
                        if (DEBUG) {
                            Logger.log("Unexpected status!");
                        }
                        if (callback != null){
                            callback.onFeaturesExtracted(null);
                        }
                        stopExtracting();
                    }
                }
                workerHandler.postDelayed(this, SAMPLING_INTERVAL);

            }
        });
    }

    /**
     * Passes all 128 snapshots, the 50 Hz rate and the count 128 to FeatureExtractor and keeps the
     * first 24 output values.
     */
    private double[] computeFeatures(SensorSnapshot[] originalData) {
        double[] mFeaturesVector = new double[24];
        FeatureExtractor featureExtractor = new FeatureExtractor();
        featureExtractor.extract(originalData, SAMPLE_RATE, MAX_SAMPLE_COUNT);
        System.arraycopy(featureExtractor.getFeatures(), 0, mFeaturesVector, 0, 24);
        return mFeaturesVector;
    }

    private void resetData() {
        snapshots = new SensorSnapshot[MAX_SAMPLE_COUNT];
        sampleIndex = 0;
    }

    /**
     * Logger.isPermissionRequired is consulted only while permissionState is still -1.
     */
    private boolean enable() {
        if (permissionState == -1) {
            permissionState = Logger.isPermissionRequired() ? 0 : 1;
        }
        return permissionState == 1;
    }

    public interface FeatureCallback {
        void onFeaturesExtracted(double[] feature);
    }

    /**
     * Reports null to the current callback and posts cleanup.
     */
    private void handleError() {
        Logger.log("error process");
        if (null != callback){
            callback.onFeaturesExtracted(null);
        }
        stopExtracting();
    }

}
