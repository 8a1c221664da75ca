/*
 * Base for scan modes, each identified by an integer code.
 */
package app.config

abstract class ScanMode {
    abstract val code: Int
}
