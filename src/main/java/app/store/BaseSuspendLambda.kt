package app.store

import app.display.TimedListenerHolder
import app.session2.SessionListener

/**
 * Joins both listener types; this declares no members of its own.
 */
public abstract class BaseSuspendLambda : TimedListenerHolder,
    SessionListener
