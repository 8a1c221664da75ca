package util

/** Schedules the SDK's background wakeups; the foreground service's location updates wake it here. */
class WakeupManager
