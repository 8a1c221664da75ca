/*
 * Holds one position fix as a serializable value and converts it to and from
 * android.location.Location. An instance is built from a Location, copied from another
 * UserLocation, or left at the field defaults, and toLocation rebuilds a Location from the stored
 * fields. equals compares only latitude and longitude, within 0.000001, and hashCode is constant
 * to match.
 */
package com.nortafen.m2m.internal.data;

import android.location.Location;

import com.nortafen.m2m.internal.log.Log;

import java.io.Serializable;
import java.util.Date;

public class UserLocation implements Serializable {
  private static final long serialVersionUID = 20170821180213L;
  private Double longitude = 0.0;
  private Double latitude = 0.0;
  /**
   * Accuracy and altitude start at 100000.0, and the coordinates at zero, whenever a constructor
   * does not overwrite them.
   */
  private Double accuracy = 100000.0;
  private Double altitude = 100000.0;
  private Long timestamp = 0L;
  private Float speed = 0.0F;
  private Float bearing = 0.0F;
  private Date date = new Date();

  public Double getAccuracy() {
    return accuracy;
  }
  public Double getAltitude() {
    return altitude;
  }
  public Float getBearing() {
    return bearing;
  }
  public Date getDate() {
    return date;
  }
  public Double getLatitude() {
    return latitude;
  }
  public Double getLongitude() {
    return longitude;
  }
  public Float getSpeed() {
    return speed;
  }
  public Long getTimestamp() {
    return timestamp;
  }

  //convert a location object to My location class
  public UserLocation(Location location) {
    // location must be non-null because it is read without a check. Location reports accuracy as a
    // float, which is widened here and narrowed back in toLocation.
    longitude = location.getLongitude();
    latitude = location.getLatitude();
    accuracy = (double)location.getAccuracy();
    altitude = location.getAltitude();
    timestamp = location.getTime();
    bearing = location.getBearing();
    speed = location.getSpeed();
    // date is built from the same millisecond time as timestamp, so the two agree.
    date = new Date(location.getTime());
  }

  //convert my location class to a location object
  public Location toLocation() {
    // date is not written back; the Location time comes only from timestamp.
    Location location = new Location("inMarket GeoFencing");
    location.setLongitude(longitude);
    location.setLatitude(latitude);
    location.setAccuracy(accuracy.floatValue());
    location.setAltitude(altitude);
    location.setTime(timestamp);
    location.setBearing(bearing);
    location.setSpeed(speed);
    return location;
  }
  public UserLocation(UserLocation oldLocation) {
    // A null source is logged, and every field keeps its default.
    if (oldLocation != null) {
      longitude = oldLocation.longitude;
      latitude = oldLocation.latitude;
      altitude = oldLocation.altitude;
      accuracy = oldLocation.accuracy;
      date = oldLocation.date;
      timestamp = oldLocation.timestamp;
      speed = oldLocation.speed;
      bearing = oldLocation.bearing;
    } else {
      Log.i.log("IMLOCATION","UserLocation is null");

    }
  }
  public UserLocation() {

  }
  @Override
  public String toString() {
      return "lat/lon:" + latitude + "," + longitude + ";acc:" + accuracy + ";time:" + timestamp + ";datetime:" + date;
  }

  @Override
  public boolean equals(Object o) {
    if (o == null || !(o instanceof UserLocation)) {
      return false;
    }
    UserLocation other = (UserLocation)o;
    Double otherLng = other.getLongitude();
    Double otherLat = other.getLatitude();

    // return false if this is missing lng/lat data or the coordinates are different enough
    if (longitude==null || !(Math.abs(otherLng-longitude)<0.000001)) {
      return false;
    }
    if (latitude==null || !(Math.abs(otherLat-latitude)<0.000001)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // equals matches coordinates within a tolerance, so no hash derived from the coordinates can
    // stay consistent with it; all instances share one hash value.
    return 0;
  }
}
