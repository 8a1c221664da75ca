package com.selrator.accelerationevent;

public final class R {

  private R() {}
}
