/*
 * Data holder whose name and enabled values may both be null.
 */
package app.sampling

data class StringFlag(val name: String?, val enabled: Boolean?)
