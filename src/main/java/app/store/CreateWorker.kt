package app.store

import app.bluetooth.ScanWorker

/**
 * A worker with its own supervisor job on a fresh IO scope.
 */
fun createWorker(): ScanWorker = ScopeHolder.createWorker(null, 1)
