package app.config2

/** The consent settings as ConsentManager is given them. */
typealias ConfigLogger = ConfigSettings
