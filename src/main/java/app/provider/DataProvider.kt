package app.provider

/** Something that serves data to a crash report; the crash package names the type only. */
interface DataProvider
