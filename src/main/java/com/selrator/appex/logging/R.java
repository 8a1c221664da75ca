package com.selrator.appex.logging;

public final class R {

  private R() {}
}
