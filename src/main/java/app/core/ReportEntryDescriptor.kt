package app.core

import app.base2.FactoryBase

/**
 * Marks a measurement as a report entry; only its type sets it apart.
 */
class ReportEntryDescriptor : FactoryBase()
