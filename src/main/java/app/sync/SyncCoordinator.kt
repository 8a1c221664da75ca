package app.sync

/** The loader of a sync pass that the start asks for (an AppContextHolder action): limits/SyncLoader. */
internal typealias SyncCoordinator = app.limits.SyncLoader
