package com.ixtaren.api;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A location fix as the SDK keeps it: position, accuracy in meters, the fix time, and from a device
 * fix its speed, heading and, when known, altitude.
 */
public class FoursquareLocation implements Parcelable {

    private final double lat;
    private final double lng;
    private float accuracy;
    private long time;
    private float speed;
    private float heading;
    private Double altitude;

    public FoursquareLocation(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public FoursquareLocation(Location location) {
        this(location.getLatitude(), location.getLongitude());
        this.accuracy = location.getAccuracy();
        this.time = location.getTime();
        this.speed = location.getSpeed();
        this.heading = location.getBearing();
        this.altitude = location.hasAltitude() ? location.getAltitude() : null;
    }

    public FoursquareLocation time(long time) {
        this.time = time;
        return this;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public long getTime() {
        return time;
    }

    public float getSpeed() {
        return speed;
    }

    public float getHeading() {
        return heading;
    }

    public boolean hasAltitude() {
        return altitude != null;
    }

    public double getAltitude() {
        return altitude == null ? 0 : altitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeDouble(lat);
        parcel.writeDouble(lng);
        parcel.writeFloat(accuracy);
        parcel.writeLong(time);
        parcel.writeFloat(speed);
        parcel.writeFloat(heading);
        parcel.writeValue(altitude);
    }

    public static final Creator<FoursquareLocation> CREATOR = new Creator<FoursquareLocation>() {
        @Override
        public FoursquareLocation createFromParcel(Parcel parcel) {
            FoursquareLocation location = new FoursquareLocation(parcel.readDouble(), parcel.readDouble());
            location.accuracy = parcel.readFloat();
            location.time = parcel.readLong();
            location.speed = parcel.readFloat();
            location.heading = parcel.readFloat();
            location.altitude = (Double) parcel.readValue(Double.class.getClassLoader());
            return location;
        }

        @Override
        public FoursquareLocation[] newArray(int size) {
            return new FoursquareLocation[size];
        }
    };
}
