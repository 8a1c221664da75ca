package app.core

/** The session's mode (app.core.SessionSettings.mode): whether the startup service is used. */
data class ReaderOptionsCache(val enabled: Boolean)

/** The same options as the component initializer is given them. */
typealias ApiOptions = ReaderOptionsCache
