package com.nortafen.m2m.internal.actions;

/**
 * Thrown when action handlers cannot be built from the server's JSON.
 */
public class ActionHandlerFactoryException extends Exception {
    public ActionHandlerFactoryException(String message) {
        super(message);
    }

    public ActionHandlerFactoryException(Throwable cause) {
        super(cause);
    }
}
