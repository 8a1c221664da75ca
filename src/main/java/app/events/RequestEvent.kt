package app.events

/** A request handed to the location worker (sync3.ReminderManager.dispatchEvent). */
interface RequestEvent
