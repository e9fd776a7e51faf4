/*
 * One callback per device that discovery reports, carrying its address and name.
 */
package app.bluetooth;

/**
 * Told about each Bluetooth device that discovery reports.
 */
public interface DeviceListener {
    void onDeviceFound(String address, String name);
}
