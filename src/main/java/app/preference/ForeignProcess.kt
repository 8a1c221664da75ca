package app.preference

/** A process of the app that is neither the main process nor the "_io" process. */
object ForeignProcess
