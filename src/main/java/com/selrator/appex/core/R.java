package com.selrator.appex.core;

public final class R {

  private R() {}
}
