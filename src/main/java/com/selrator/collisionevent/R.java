package com.selrator.collisionevent;

public final class R {
    private R() {
    }
}
