/*
 * Holds one reading from several sensors, each as its own three-element float array, plus a
 * wall-clock time in milliseconds. copyFrom copies values element by element into this object's
 * arrays, so the copy shares no arrays with the source, and it stamps the time of copying instead
 * of the source's time.
 */
package com.baidu.awareness.impl;

/**
 * 快照
 */
public class SensorSnapshot {
    public float[] accelerometer;
    public float[] gyroscope;
    public float[] gravity;
    public float[] magnetic;
    public float[] rotation;
    public float[] orientation;
    public float[] proximity;

    public long timestamp;

    public SensorSnapshot() {
        accelerometer = new float[3];
        gyroscope = new float[3];
        gravity = new float[3];
        magnetic = new float[3];
        rotation = new float[3];
        orientation = new float[3];
        proximity = new float[3];

        timestamp = System.currentTimeMillis();
    }

    public void copyFrom(SensorSnapshot snapshot) {
        System.arraycopy(snapshot.accelerometer, 0, accelerometer, 0, 3);
        System.arraycopy(snapshot.gyroscope, 0, gyroscope, 0, 3);
        System.arraycopy(snapshot.gravity, 0, gravity, 0, 3);
        System.arraycopy(snapshot.magnetic, 0, magnetic, 0, 3);
        System.arraycopy(snapshot.rotation, 0, rotation, 0, 3);
        System.arraycopy(snapshot.orientation, 0, orientation, 0, 3);
        System.arraycopy(snapshot.proximity, 0, proximity, 0, 3);

        timestamp = System.currentTimeMillis();
    }



}
