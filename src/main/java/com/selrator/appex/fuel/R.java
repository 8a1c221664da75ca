package com.selrator.appex.fuel;

public final class R {

  private R() {}
}
