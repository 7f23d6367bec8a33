/*
 * Builds a ConnectionStateViewModel by resolving its ProfileManager from the Koin context.
 */
package chrome.shiled.yeahtech.di

import chrome.shiled.yeahtech.viewmodel.connectionstate.ConnectionStateViewModel
import de.blinkt.openvpn.core.ProfileManager
import org.koin.dsl.context.Context
import org.koin.dsl.context.ParameterProvider

internal class ConnectionStateViewModelFactory(private val context: Context) {
    /**
     * The ParameterProvider is ignored; resolution passes an empty parameter map and considers
     * every ProfileManager definition, not a name-filtered subset.
     */
    operator fun invoke(it: ParameterProvider) = ConnectionStateViewModel(
        mProfileManager = context.koinContext.resolveInstance(ProfileManager::class, { mapOf<String, Any>() }, { context.koinContext.beanRegistry.searchAll(ProfileManager::class) }))
}
