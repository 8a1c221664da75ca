package com.nortafen.m2m.internal.util;

/**
 * A fault in the SDK itself that must not be swallowed; OkNetworkTask rethrows it on the main
 * thread.
 */
public class M2MException extends Exception {
    public M2MException(String message) {
        super(message);
    }
}
