/*
 * Builds a SettingsViewModel whose only constructor argument, a BillingHelper, is resolved from
 * the Koin context at invocation time. Resolution receives three things: the BillingHelper class,
 * a provider of an empty parameter map, and a search that lists every registered definition of
 * that class from the bean registry.
 */
package chrome.shiled.yeahtech.di

import chrome.shiled.yeahtech.model.billing.BillingHelper
import chrome.shiled.yeahtech.viewmodel.settings.SettingsViewModel

import kotlin.reflect.KClass

import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition
import org.koin.dsl.context.Context
import org.koin.dsl.context.ParameterProvider

internal class SettingsViewModelProvider(private val context: Context) : Function1<ParameterProvider, SettingsViewModel> {

    override fun invoke(params: ParameterProvider): SettingsViewModel {
        val koinContext = context.koinContext
        // Throws if the definition yields null or anything but a BillingHelper.
        return SettingsViewModel(koinContext.resolveInstance(clazz, emptyMapProvider, BillingHelperSearch(koinContext, clazz)))
    }

    companion object {

        private val emptyMapProvider = object : Function0<Map<String, Any>> {
            override fun invoke(): Map<String, Any> = emptyMap()
        }

        private val clazz = BillingHelper::class

    }

    // Looks up every definition registered for the given class
    private class BillingHelperSearch(private val koinContext: KoinContext, private val clazz: KClass<*>) : Function0<List<BeanDefinition<*>>> {

        /**
         * The registry is queried only when this function is invoked, not when the search object
         * is built. It therefore sees the definitions present at resolution time.
         */
        override fun invoke(): List<BeanDefinition<*>> = koinContext.beanRegistry.searchAll(clazz)

    }

}
