package app.meta

import app.base2.FactoryBase

/** The descriptor of a kind of event record, which also makes its records. */
abstract class EventMeta : FactoryBase()
