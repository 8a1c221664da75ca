package com.nortafen.m2m.internal.network;

import java.util.UUID;

/**
 * Ids that tell the server's log of requests apart.
 */
public final class RequestID {
    private RequestID() {
    }

    public static String generate() {
        return UUID.randomUUID().toString();
    }
}
