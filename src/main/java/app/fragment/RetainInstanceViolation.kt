/*
 * Policy violation built from a fragment alone, with a fixed message naming it.
 */
package app.fragment

import androidx.fragment.app.Fragment

internal class RetainInstanceViolation(
    fragment: Fragment
) : FragmentPolicyViolation(fragment, "Attempting to set retain instance for fragment $fragment")
