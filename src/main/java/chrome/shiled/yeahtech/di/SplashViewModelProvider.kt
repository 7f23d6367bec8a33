/*
 * Assembles a SplashViewModel from a BillingHelper and a ProfileUtils, both resolved from the Koin
 * context each time the definition is invoked. The BillingHelper is resolved first, then the
 * ProfileUtils. Each lookup uses the shared empty parameter provider and its own registry search
 * keyed by the matching class, so definitions for both classes must be registered in the same
 * context.
 */
package chrome.shiled.yeahtech.di

import chrome.shiled.yeahtech.model.billing.BillingHelper
import chrome.shiled.yeahtech.utils.ProfileUtils
import chrome.shiled.yeahtech.view.splash.SplashViewModel

import kotlin.reflect.KClass

import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition
import org.koin.dsl.context.Context
import org.koin.dsl.context.ParameterProvider

internal class SplashViewModelProvider(private val context: Context) : Function1<ParameterProvider, SplashViewModel> {

    override fun invoke(params: ParameterProvider): SplashViewModel {
        val koinContext = context.koinContext
        val helper = koinContext.resolveInstance<BillingHelper>(billingHelperClass, emptyMapProvider, BillingHelperSearch(koinContext, billingHelperClass))
        // Runs only after the BillingHelper lookup has returned, and a new search object is
        // created for each lookup on every invocation.
        val utils = koinContext.resolveInstance<ProfileUtils>(profileUtilsClass, emptyMapProvider, ProfileUtilsSearch(koinContext, profileUtilsClass))
        return SplashViewModel(helper, utils)
    }

    companion object {

        /**
         * Supplies no parameters to either definition.
         */
        private val emptyMapProvider = object : Function0<Map<String, Any>> {
            override fun invoke(): Map<String, Any> = emptyMap()
        }

        /**
         * Each class token is held once and serves both as the lookup key and as the search key.
         */
        private val billingHelperClass = BillingHelper::class

        private val profileUtilsClass = ProfileUtils::class

    }

    // Looks up every definition registered for the given class
    private class BillingHelperSearch(private val koinContext: KoinContext, private val clazz: KClass<*>) : Function0<List<BeanDefinition<*>>> {

        override fun invoke(): List<BeanDefinition<*>> = koinContext.beanRegistry.searchAll(clazz)

    }

    // Looks up every definition registered for the given class
    private class ProfileUtilsSearch(private val koinContext: KoinContext, private val clazz: KClass<*>) : Function0<List<BeanDefinition<*>>> {

        override fun invoke(): List<BeanDefinition<*>> = koinContext.beanRegistry.searchAll(clazz)

    }

}
