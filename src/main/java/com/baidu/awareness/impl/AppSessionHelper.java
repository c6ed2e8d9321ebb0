/*
 * Turns an array of sensor snapshots into a 24-value feature vector. For each accelerometer axis,
 * in x, y, z order, it copies that axis of every record into a scratch array, computes eight
 * statistics and writes them into consecutive 8-slot blocks of featureBuffer: x at 0-7, y at 8-15
 * and z at 16-23. getFeatures then widens the buffer to doubles for the caller.
 */
package com.baidu.awareness.impl;

import com.baidu.awareness.impl.util.MathUtils;

public class AppSessionHelper {

  public float[] featureBuffer;

  public AppSessionHelper() {
    featureBuffer = new float[24];
  }

  /**
   * Fills the feature buffer with eight statistics for each of three sensor axes.
   *
   * @param records sensor records
   */
  public void extractFeatures(SensorSnapshot[] records, int start, int end) {
    // One scratch array is reused for all three axes, so every record needs at least three
    // accelerometer values.
    float[] buffer = new float[records.length];
    for (int i = 0; i < buffer.length; i++) {
      buffer[i] = records[i].accelerometer[0];
    }
    float[] featureSetX = computeStats(buffer, start, end);

    System.arraycopy(featureSetX, 0, featureBuffer, 0, featureSetX.length);
    int offset = featureSetX.length;

    for (int i = 0; i < buffer.length; i++) {
      buffer[i] = records[i].accelerometer[1];
    }
    float[] featureSetY = computeStats(buffer, start, end);

    System.arraycopy(featureSetY, 0, featureBuffer, offset, featureSetY.length);
    offset += featureSetY.length;

    for (int i = 0; i < buffer.length; i++) {
      buffer[i] = records[i].accelerometer[2];
    }
    float[] featureSetZ = computeStats(buffer, start, end);

    System.arraycopy(featureSetZ, 0, featureBuffer, offset, featureSetZ.length);
  }

  /**
   * Slot layout: 0 max, 1 min, 2 mean, 3 std, 4 and 5 the mean and std of the MathUtils.fft
   * output, 6 and 7 elements 1 and 0 of MathUtils.quantiles. Only quantiles sees start and end;
   * the other statistics cover the whole array.
   */
  private float[] computeStats(float[] buffer, int start, int end) {
    float[] result = new float[8];

    result[0] = MathUtils.max(buffer);

    result[1] = MathUtils.min(buffer);

    result[2] = MathUtils.mean(buffer);

    result[3] = MathUtils.std(buffer);

    float[] fft = computeDerivedStats(buffer);
    result[4] = fft[0];

    result[5] = fft[1];

    float[] meduAndl25 = MathUtils.quantiles(buffer, start, end);
    result[6] = meduAndl25[1];

    result[7] = meduAndl25[0];

    return result;
  }

  private float[] computeDerivedStats(float[] data) {
    float[] frequencyData = MathUtils.fft(data);

    float[] features = new float[2];

    features[0] = MathUtils.mean(frequencyData);

    features[1] = MathUtils.std(frequencyData);

    return features;
  }


  public double[] getFeatures() {
    // Returns a fresh copy on each call, holding whatever the last extractFeatures wrote, or zeros
    // before the first call.
    double[] ret = new double[24];
    for (int i = 0; i < 24; ++i) {
      ret[i] = featureBuffer[i];
    }

    return ret;
  }

}
