package app.scan

/** A scan session is run by its ScanController, which holds its lock, settings and clock. */
typealias ScanSession = ScanController
