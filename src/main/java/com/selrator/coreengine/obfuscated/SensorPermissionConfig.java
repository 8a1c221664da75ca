/*
 * Gson-mapped holder for sensor permission settings: a phone-state permission list, a security
 * flag, four per-sensor integer levels and a motion/fitness flag. Only setters exist, so the
 * values leave the object through their annotated serialized names.
 */
package com.selrator.coreengine.obfuscated;

import java.util.List;

/**
 * Sensor Permission Configurations for CoreEngine.
 */
public class SensorPermissionConfig {

    @com.google.gson.annotations.SerializedName("PhoneStatePermission")
    private List<PermissionState> phoneStatePermissions;

    /**
     * A -1 default marks a value never set; because the class has an implicit no-argument
     * constructor, Gson keeps these initializers for keys missing from the JSON.
     */
    @com.google.gson.annotations.SerializedName("isSecurityEnabled")
    private int securityEnabled = -1;

    @com.google.gson.annotations.SerializedName("accel")
    private int accelerometerLevel = -1;

    @com.google.gson.annotations.SerializedName("gravity")
    private int gravityLevel = -1;

    @com.google.gson.annotations.SerializedName("gyro")
    private int gyroLevel = -1;

    @com.google.gson.annotations.SerializedName("baro")
    private int barometerLevel = -1;

    /**
     * Defaults to false, which is likewise kept when the key is absent.
     */
    @com.google.gson.annotations.SerializedName("motionFitnessPermission")
    private boolean motionFitnessPermission =  false;

    /**
     * @param accelerometerLevel accelerometer level
     */
    public void setAccelerometerLevel(int accelerometerLevel) {
        this.accelerometerLevel = accelerometerLevel;
    }

    /**
     * @param barometerLevel barometer level
     */
    public void setBarometerLevel(int barometerLevel) {
        this.barometerLevel = barometerLevel;
    }

    /**
     * @param gravityLevel gravity sensor level
     */
    public void setGravityLevel(int gravityLevel) {
        this.gravityLevel = gravityLevel;
    }

    /**
     * @param gyroLevel gyroscope level
     */
    public void setGyroLevel(int gyroLevel) {
        this.gyroLevel = gyroLevel;
    }

    /**
     * @param securityEnabled security state
     */
    public void setSecurityEnabled(int securityEnabled) {
        this.securityEnabled = securityEnabled;
    }

    /**
     * Sets the permissions for phone state.
     */
    public void setPhoneStatePermissions(List<PermissionState> permissions) {
        // Stores the given list reference itself, so later changes to that list show through here.
        this.phoneStatePermissions = permissions;
    }

    public void setMotionFitnessPermission(boolean motionFitnessPermission) {
        this.motionFitnessPermission = motionFitnessPermission;
    }
}
