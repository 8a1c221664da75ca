package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * A creator that can produce a [ViewModel] of class [T].
 *
 * @param T – the type of the view model this initializer can produce.
 * @param viewModelClass – An arbitrary [Class] instance.
 * @param initializer – Initialization lambda with extras as parameters.
 */
class Initializer<T : ViewModel>(
    val viewModelClass: Class<T>,
    val initializer: CreationExtras.() -> T,
)
