/*
 * Violation that keeps the requested visibility flag as a property and also embeds it in the
 * message.
 */
package app.fragment

import androidx.fragment.app.Fragment

internal class UserVisibleHintViolation(
    fragment: Fragment,
    val isVisibleToUser: Boolean
) : FragmentViolation(
    fragment,
    "Attempting to set user visible hint to $isVisibleToUser for fragment $fragment"
)
