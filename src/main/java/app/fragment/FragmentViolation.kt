/*
 * Unchecked base exception that keeps the offending fragment next to an optional message.
 */
package app.fragment

import androidx.fragment.app.Fragment

internal abstract class FragmentViolation(val fragment: Fragment, message: String?) : RuntimeException(message)
