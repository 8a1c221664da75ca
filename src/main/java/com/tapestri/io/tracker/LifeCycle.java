package com.tapestri.io.tracker;

/**
 * The points in a device snapshot's life at which registered collectors add their data.
 */
public enum LifeCycle {
    EVENT_INIT
}
