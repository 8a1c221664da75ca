package com.selrator.appex.intel.user;

public final class R {

  private R() {}
}
