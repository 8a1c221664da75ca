package app.metadata

/** The user facts a crash report may carry; the crash package names the type only. */
class UserMetadata
