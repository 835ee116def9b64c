package com.google.android.gms.cast;

/**
 * Stand-in for Google Play services (cast): a Cast receiver device, known by id and name. No
 * device is ever found here.
 */
public class CastDevice {
    private final String deviceId;
    private final String friendlyName;

    public CastDevice(String deviceId, String friendlyName) {
        this.deviceId = deviceId;
        this.friendlyName = friendlyName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getFriendlyName() {
        return friendlyName;
    }
}
