package app.report

import app.base2.FactoryBase

/** The descriptor of the session events. */
class SessionEventSerializer : FactoryBase()
