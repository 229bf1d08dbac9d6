/*
 * Registers with the accelerometer in the constructor and stays registered until stop is called,
 * so the owner must call stop. Each reading's total acceleration, gravity included, is compared
 * with the threshold.
 */
package com.tellerel.sdk2.utils.sensor;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * Listens to the accelerometer and calls SensorChange.onChange() on a shake.
 */
public class SensorHelper implements SensorEventListener {
    /**
     * 摇一摇的加速度阈值（约为重力的两倍）
     */
    private static final float SHAKE_THRESHOLD = SensorManager.GRAVITY_EARTH * 2;
    /**
     * 两次摇一摇之间的最短间隔
     */
    private static final long SHAKE_INTERVAL = 1000;

    private final SensorManager sensorManager;
    private final SensorChange sensorChange;
    private long lastShake;

    public SensorHelper(Activity activity, SensorChange sensorChange) {
        this.sensorChange = sensorChange;
        this.sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // With no accelerometer nothing is registered, so onChange never fires.
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // At rest this is about 9.8, half the threshold of about 19.6. For example, (15, 12, 9)
        // gives √450 ≈ 21.2 and counts, while (12, 12, 9) gives √369 ≈ 19.2 and does not.
        double magnitude = Math.sqrt(x * x + y * y + z * z);
        long now = SystemClock.elapsedRealtime();
        // lastShake 0 lets the first shake through; after that, more than 1000 ms must pass since
        // the last accepted shake.
        if (magnitude > SHAKE_THRESHOLD && (lastShake == 0 || now - lastShake > SHAKE_INTERVAL)) {
            lastShake = now;
            sensorChange.onChange();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public void stop() {
        sensorManager.unregisterListener(this);
    }
}
