/*
 * Abstract base for probe types; it adds nothing beyond implementing Tracked.
 */
package app.base

import app.session2.Tracked

abstract class AbstractProbe(): Tracked
