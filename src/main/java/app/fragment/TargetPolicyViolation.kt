/*
 * Abstract grouping under FragmentViolation; subclasses such as TargetFragmentViolation supply the
 * message.
 */
package app.fragment

import androidx.fragment.app.Fragment

internal abstract class TargetPolicyViolation(
    fragment: Fragment,
    message: String?
) : FragmentViolation(fragment, message)
