package com.nortafen.m2m.internal.beaconservice;

/**
 * Helper class for BLE state changes.
 *
 */
public class BLEStateChangeHelper {

    public static final String TAG = "inmarket." + BLEStateChangeHelper.class.getSimpleName();

    /**
     * Events about the BluetoothAdapter's availability; each constant's inline comment names the
     * condition that raises it.
     */
    public enum BLEServiceEvent {
        BLE_ADAPTER_UNAVAILABLE, // When the BluetoothAdapter obj was null
        BLE_ADAPTER_DEADOBJECT, // When the BluetoothAdapter throws DeadObject Exception
        BLE_ADAPTER_STOPSCANLE_NPE, // When the BluetoothAdapter throws LE NPE on stopScan
        BLE_ADAPTER_AVAILABLE, // When the BluetoothAdapter that was missing is available
    }
}
