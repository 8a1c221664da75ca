/*
 * Abstract middle type that only forwards the fragment and message to FragmentViolation.
 */
package app.fragment

import androidx.fragment.app.Fragment

internal abstract class FragmentPolicyViolation(
    fragment: Fragment,
    message: String?
) : FragmentViolation(fragment, message)
