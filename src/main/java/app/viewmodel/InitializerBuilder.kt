package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.ViewModelProvider
import kotlin.reflect.KClass

/**
 * Constructor DSL for providing a creator (or several creators for different classes) for
 * [ViewModel].
 *
 * @see InitializerViewModelFactory
 */
class InitializerBuilder {
    private val initializers = mutableListOf<Initializer<*>>()

    /**
     * Adds a creator of view models [T] to the creation route.
     */
    fun <T : ViewModel> addInitializer(clazz: KClass<T>, initializer: CreationExtras.() -> T) {
        // Stores the Java class because the factory compares it against the Class passed to
        // create.
        initializers += Initializer(clazz.java, initializer)
    }

    /**
     * Copies the current list, so initializers added after build never reach this factory.
     */
    fun build(): ViewModelProvider.Factory =
        InitializerViewModelFactory(*initializers.toTypedArray())
}
