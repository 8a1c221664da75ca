package com.ixtaren.api;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

/** A location fix as the SDK keeps it: position, accuracy in meters and the fix time. */
public class FoursquareLocation implements Parcelable {

    private final double lat;
    private final double lng;
    private float accuracy;
    private long time;

    public FoursquareLocation(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public FoursquareLocation(Location location) {
        this(location.getLatitude(), location.getLongitude());
        this.accuracy = location.getAccuracy();
        this.time = location.getTime();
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
    }

    public static final Creator<FoursquareLocation> CREATOR = new Creator<FoursquareLocation>() {
        @Override
        public FoursquareLocation createFromParcel(Parcel parcel) {
            FoursquareLocation location = new FoursquareLocation(parcel.readDouble(), parcel.readDouble());
            location.accuracy = parcel.readFloat();
            return location.time(parcel.readLong());
        }

        @Override
        public FoursquareLocation[] newArray(int size) {
            return new FoursquareLocation[size];
        }
    };
}
