/*
 * Target-policy violation built from a fragment alone, with a fixed message naming it.
 */
package app.fragment

import androidx.fragment.app.Fragment

internal class TargetFragmentViolation(
    fragment: Fragment
) : TargetPolicyViolation(fragment, "Attempting to get target fragment from fragment $fragment")
