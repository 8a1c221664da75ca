/*
 * Static unit conversions, plus an estimate of how fast speed changes across a small window of
 * location fixes.
 */
package com.selrator.coreengine.obfuscated;

public class DistanceUtils {
   public static float metersPerSecondToMph(double speed) {
      return (float)(speed * 2.23694D);
   }

   /**
    * The window needs at least four fixes, because isStationary reads index 3. The result is the
    * speed change per second between fixes 0 and 2: speeds 10 and 16 with GPS times 2000 ms apart
    * give 6 / 2.0 = 3.0. It is 0 when the middle fix looks stationary or the gap is over 10 s or
    * not positive.
    */
   public static double computeSpeed(BoundedList<LocationFix> locations) {
      LocationFix first = locations.get(0);
      LocationFix last = locations.get(2);
      double timeDelta = (double)(last.getGpsTime() - first.getGpsTime()) / 1000.0D;
      return !isStationary(locations) && !(timeDelta > 10.0D) && !(timeDelta <= 0.0D)?(double)(last.getSpeed() - first.getSpeed()) / timeDelta:0.0D;
   }

   public static float metersToMiles(float meters) {
      return meters / 1000.0F * 0.621371F;
   }

   public static String toLatLngString(LocationFix l) {
      return l != null?l.getLatitude() + "," + l.getLongitude():null;
   }

   /**
    * True only when fix 2 reports exactly zero speed and differs by at least 3.58 from both fix 1
    * and fix 3.
    */
   private static boolean isStationary(BoundedList<LocationFix> locations) {
      boolean isStationary = false;
      if(locations.get(2).getSpeed() == 0.0F && Math.abs(locations.get(2).getSpeed() - locations.get(1).getSpeed()) >= 3.58F && Math.abs(locations.get(2).getSpeed() - locations.get(3).getSpeed()) >= 3.58F) {
         isStationary = true;
      }

      return isStationary;
   }
}
