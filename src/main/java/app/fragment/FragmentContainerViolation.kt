/*
 * Exception that keeps the possibly null container it names in its message as a readable property.
 */
package app.fragment

import android.view.ViewGroup
import androidx.fragment.app.Fragment

internal class FragmentContainerViolation(
    fragment: Fragment,
    val container: ViewGroup?
) : FragmentViolation(fragment, "Attempting to use <fragment> tag to add fragment $fragment to container $container")
