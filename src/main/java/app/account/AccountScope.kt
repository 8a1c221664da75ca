package app.account

/** The scope the action queue's handlers and jobs run in: scheduler2/DataSyncManager. */
interface AccountScope
