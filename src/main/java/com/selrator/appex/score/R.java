package com.selrator.appex.score;

public final class R {
    private R() {
    }
}
