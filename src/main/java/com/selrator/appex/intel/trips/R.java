package com.selrator.appex.intel.trips;

public final class R {

  private R() {}
}
