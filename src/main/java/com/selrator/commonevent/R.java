package com.selrator.commonevent;

public final class R {
    private R() {
    }
}
