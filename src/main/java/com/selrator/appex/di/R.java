package com.selrator.appex.di;

public final class R {

  private R() {}

  public static final class string {
    public static final int mod_name = 2131886467;

    private string() {}
  }
}
