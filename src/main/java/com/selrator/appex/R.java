package com.selrator.appex;

public final class R {

  private R() {}

  public static final class drawable {
    public static final int ic_driving_ongoing = 2131231012;

    public static final int ic_driving_ongoing_large = 2131231013;

    public static final int ic_location = 2131231016;

    public static final int ic_trip_detect = 2131231025;

    public static final int ic_trip_detect_large = 2131231026;

    private drawable() {}
  }
}
