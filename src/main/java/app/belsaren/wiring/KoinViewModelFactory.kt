/*
 * Lets ViewModelProvider create view models from the given Koin container, passing each one a
 * SavedStateHandle built from the creation extras as a Koin parameter.
 */
package app.belsaren.wiring

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.core.Koin
import org.koin.core.parameter.parametersOf
import kotlin.reflect.KClass

internal class KoinViewModelFactory(private val koin: Koin) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: KClass<T>, extras: CreationExtras): T {
        // Throws if the extras lack the saved-state registry owner or the view model store owner.
        val handle = extras.createSavedStateHandle()
        return koin.get(modelClass, null) { parametersOf(handle) }
    }
}
