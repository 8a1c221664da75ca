/*
 * Describes a store location by coordinates, radius, location ID and chain name, and can be
 * serialized. Equality against another store location needs near-equal coordinates and an
 * identical radius and ID. Against a UserLocation it checks the coordinates only.
 */
package com.nortafen.m2m.internal.data;

import java.io.Serializable;

public class StoreLocation implements Serializable {

    /**
     * Must stay fixed so that serialized locations written earlier still load.
     */
    private static final long serialVersionUID = 20180330202700L;
    private Double longitude = 0d;
    private Double latitude = 0d;
    /**
     * A value of -1 marks an ID that was never set.
     */
    private Long locationId = -1L;
    private String chainName = null;
    private Integer radius = 0;

    public String getChainName() {
        return this.chainName;
    }

    public Double getLatitude() {
        return this.latitude;
    }

    /**
     * Unboxes the stored Long, so a null ID set through setLocationId throws NullPointerException
     * here.
     */
    public long getLocationId() {
        return this.locationId;
    }

    public Double getLongitude() {
        return this.longitude;
    }

    /**
     * Unboxes the stored Integer; the radius starts at 0 and setRadius only takes an int, so it is
     * not null.
     */
    public int getRadius() {
        return this.radius;
    }

    /**
     * Latitude and longitude must each differ by less than 1e-6 degrees. For example, 40.0000005
     * against 40.0 differs by 5e-7 and matches, while 40.000001 does not.
     */
    @Override
    public boolean equals(final Object obj) {

        if (null == obj) {
            return false;
        }

        // For a UserLocation only the coordinates count; radius and ID are ignored. Null
        // coordinates on the other object throw NullPointerException when they are unboxed.
        if (obj instanceof UserLocation) {
            final UserLocation userLocation = (UserLocation) obj;
            final Double uLongitude = userLocation.getLongitude();
            final Double uLatitude = userLocation.getLatitude();

            // Return true if this location is within 11 cm (1e-6) degrees of the userLocation
            return (null != this.longitude) && (Math.abs(uLongitude - this.longitude) < 1e-6) &&
                    (null != this.latitude) && (Math.abs(uLatitude - this.latitude) < 1e-6);

        }

        // Against another StoreLocation the radius and location ID must match exactly, in addition
        // to the coordinates.
        if (obj instanceof StoreLocation) {
            final StoreLocation eofLocation = (StoreLocation) obj;

            // Return true if this location is within 11 cm (1e-6) degrees of the eoflocation
            return (null != this.longitude) && (Math.abs(eofLocation.getLongitude() - this.longitude) < 1e-6) &&
                    (null != this.latitude) && (Math.abs(eofLocation.getLatitude() - this.latitude) < 1e-6) &&
                    (this.radius.intValue() == eofLocation.getRadius()) && (this.locationId.longValue() == eofLocation.getLocationId());

        }
        return false;

    }

    public StoreLocation setChainName(final String chainName) {
        this.chainName = chainName;
        return this;
    }

    public StoreLocation setLatitude(final Double latitude) {
        this.latitude = latitude;
        return this;
    }

    public StoreLocation setLocationId(final Long locationId) {
        this.locationId = locationId;
        return this;
    }

    @Override
    public int hashCode() {
        // Coordinates are compared with a tolerance in equals, so only radius and id are hashed;
        // a null id throws NullPointerException.
        return this.radius.hashCode() ^ this.locationId.hashCode();
    }

    public StoreLocation setLongitude(final Double longitude) {
        this.longitude = longitude;
        return this;
    }

    public StoreLocation setRadius(final int radius) {
        this.radius = radius;
        return this;
    }

    @Override
    public String toString() {
        // The chain name is written inside quotes, so a null name appears as "null".
        return "storeLocation:{locationId:" + this.locationId + ",chainName:\"" + this.chainName +
                "\",latLon:\"" + this.latitude + "," + this.longitude + "\"" +
                ",radius:" + this.radius + "}";
    }
}
