package app.codes

/** The consent state can't be had: the app's data source is the stub one (ConsentManager). */
class ConsentRequiredException : Exception()
