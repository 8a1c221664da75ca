package api

/** The SDK's remote configuration; the server's settings it acts on are held by StopDetectConfig. */
class ConfigStore
