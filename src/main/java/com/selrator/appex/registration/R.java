package com.selrator.appex.registration;

public final class R {
    private R() {
    }
}
