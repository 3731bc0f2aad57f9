/*
 * Integrates gyroscope angular-rate samples into a running rotation angle per axis and publishes
 * them as the text "(x,y,z)" in whole degrees in the static sensorData. sensorChanged registers a
 * new listener on each call, and every registered listener adds into the singleton's one mAngle
 * array. Any exception during setup is swallowed.
 */
package com.taldalia.game.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class SensorUtils {

    private static SensorUtils sensorUtils;

    /**
     * Empty until the first gyroscope event arrives, then replaced whole on every event. It is
     * readable without an instance.
     */
    public static String sensorData = "";

    private SensorUtils() {
    }

    public static SensorUtils getInstance() {
        if (sensorUtils == null) {
            synchronized (SensorUtils.class) {
                if (sensorUtils == null) {
                    sensorUtils = new SensorUtils();
                }
            }
        }
        return sensorUtils;
    }

    /**
     * Sensor event timestamps are in nanoseconds, so multiplying by this gives seconds: 20,000,000
     * ns becomes 0.02 s.
     */
    private static final float NS2S = 1.0f / 1000000000.0f;
    /**
     * The values are in radians, since each sample adds a rate in rad/s times an interval in
     * seconds.
     */
    private float[] mAngle = new float[3];// 陀螺仪三个轴的数据累加值

    /**
     * Registers at SENSOR_DELAY_NORMAL and returns immediately; the angles change only as events
     * arrive on the listener.
     */
    public void sensorChanged(Context context) {
        try {

            //获取传感器管理器 SensorManager
            SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

            //通过 SensorManager 获取相应的传感器
            Sensor gyroscope = sm.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            SensorEventListener sel = new SensorEventListener() {
                // It starts at 0, so the first event only records its timestamp and adds nothing,
                // because there is no interval yet.
                private long lastTimestamp;

                @Override
                public void onSensorChanged(SensorEvent event) {
                    if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
                        // Integrates each rate sample over the time since the previous event.
                        if (lastTimestamp != 0) {
                            // Example: two events 20 ms apart give dT = 0.02 s, and an x rate of
                            // 1.5 rad/s adds 0.03 rad to mAngle[0].
                            final float dT = (event.timestamp - lastTimestamp) * NS2S;
                            mAngle[0] += event.values[0] * dT;
                            mAngle[1] += event.values[1] * dT;
                            mAngle[2] += event.values[2] * dT;
                        }
                        lastTimestamp = event.timestamp;
                        String angle = "";
                        // The int casts truncate toward zero: mAngle = {0.03, 0, -0.5} gives
                        // 1.72°, 0° and -28.65°, so the text is "(1,0,-28)".
                        angle = "("+(int) Math.toDegrees(mAngle[0])+","+(int) Math.toDegrees(mAngle[1])+","+(int) Math.toDegrees(mAngle[2])+")";
                        sensorData = "";
                        sensorData+=angle;
                    }
                }

                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {

                }
            };
            //注册监听器
            sm.registerListener(sel, gyroscope, SensorManager.SENSOR_DELAY_NORMAL);
        } catch (Exception e) {
        }
    }


}
