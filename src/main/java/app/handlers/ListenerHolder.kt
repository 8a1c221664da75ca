package app.handlers

/** A request for the consent record as it stands after the server's candidates (ProcessRequest). */
class ListenerHolder : PlaceholderBase()
