package app.statsapi

/** The gateway's address. */
class StatsApiImpl(val baseUrl: String)
