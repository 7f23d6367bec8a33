/*
 * Creates a ProfileUtils by first resolving a ProfileManager from the Koin context and then
 * pairing it with the Android application. The lookup receives three things: the ProfileManager
 * class, a provider of an empty parameter map, and a search that lists every bean registry
 * definition for that class. A ProfileManager definition must therefore be registered in the same
 * context before this one is invoked.
 */
package chrome.shiled.yeahtech.di

import chrome.shiled.yeahtech.utils.ProfileUtils

import de.blinkt.openvpn.core.ProfileManager

import kotlin.reflect.KClass

import org.koin.KoinContext
import org.koin.android.ext.koin.androidApplication
import org.koin.core.bean.BeanDefinition
import org.koin.dsl.context.Context
import org.koin.dsl.context.ParameterProvider

internal class ProfileUtilsProvider(private val context: Context) : Function1<ParameterProvider, ProfileUtils> {

    override fun invoke(params: ParameterProvider): ProfileUtils {
        val koinContext = context.koinContext
        val manager = koinContext.resolveInstance<ProfileManager>(clazz, emptyMapProvider, ProfileManagerSearch(koinContext, clazz))
        return ProfileUtils(manager, context.androidApplication())
    }

    companion object {

        /**
         * Shared by every resolution in this provider, so the ProfileManager definition never
         * receives parameters.
         */
        private val emptyMapProvider = object : Function0<Map<String, Any>> {
            override fun invoke(): Map<String, Any> = emptyMap()
        }

        private val clazz = ProfileManager::class

    }

    // Looks up every definition registered for the given class
    private class ProfileManagerSearch(private val koinContext: KoinContext, private val clazz: KClass<*>) : Function0<List<BeanDefinition<*>>> {

        override fun invoke(): List<BeanDefinition<*>> = koinContext.beanRegistry.searchAll(clazz)

    }

}
