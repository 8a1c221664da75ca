package app.report

import app.meta.EventMeta

/** The descriptor of the error events' kind: the one instance that ErrorEvent shares. */
class ErrorEventSerializer : EventMeta()

/** The error events' descriptor, as the requests that route by it name it. */
typealias ReportEvent = ErrorEventSerializer
