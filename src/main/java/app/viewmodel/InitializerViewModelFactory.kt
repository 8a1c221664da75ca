/*
 * Creates a view model by comparing the requested class for exact equality with the class of each
 * registered Initializer. It then runs the lambda of the matching Initializer with the given
 * extras as its receiver.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.ViewModelProvider

/**
 * Factory for creation [ViewModel] from creator [InitializerBuilder].
 *
 * @see InitializerBuilder
 */
class InitializerViewModelFactory(
    private vararg val initializers: Initializer<*>
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        var viewModel: ViewModel? = null
        // Every initializer is checked and each match runs its lambda, so when classes are
        // duplicated the last match wins.
        for (init in initializers) {
            @Suppress("UNCHECKED_CAST")
            if (init.viewModelClass == modelClass) viewModel = init.initializer(extras) as? T
        }
        // Throws IllegalArgumentException when no initializer's class equals modelClass.
        requireNotNull(viewModel) { "No initializer set for given class ${modelClass.name}" }
        @Suppress("UNCHECKED_CAST")
        return viewModel as T
    }
}
