package com.selrator.appex.mobilityscore;

public final class R {
    private R() {
    }
}
