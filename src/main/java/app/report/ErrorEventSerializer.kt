package app.report

import app.meta.EventMeta

/** The descriptor of the error events' kind: the one instance that ErrorEvent shares. */
class ErrorEventSerializer : EventMeta()
