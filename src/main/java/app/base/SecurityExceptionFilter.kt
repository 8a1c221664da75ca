/*
 * A predicate that matches SecurityException and its subclasses, and nothing else.
 */
package app.base

object SecurityExceptionFilter : (Throwable) -> Boolean {
    override fun invoke(error: Throwable): Boolean = error is SecurityException
}
