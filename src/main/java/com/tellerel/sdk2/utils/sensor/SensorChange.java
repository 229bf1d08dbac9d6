package com.tellerel.sdk2.utils.sensor;

/**
 * Told when the device is shaken.
 */
public interface SensorChange {
    void onChange();
}
