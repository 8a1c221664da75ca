package com.selrator.appex.driving;

public final class R {

  private R() {}
}
