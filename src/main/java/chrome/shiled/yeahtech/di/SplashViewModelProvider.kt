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

    /**
     * Incoming params are ignored; both dependencies come from the Koin registry.
     */
    override fun invoke(params: ParameterProvider): SplashViewModel {
        val koinContext = context.koinContext
        // BillingHelper is resolved before ProfileUtils; a missing definition for either fails
        // creation of SplashViewModel.
        val helper = koinContext.resolveInstance<BillingHelper>(clazz, emptyMapProvider1, BillingHelperSearch(koinContext, clazz))
        val koinContext1 = context.koinContext
        val utils = koinContext1.resolveInstance<ProfileUtils>(clazz1, emptyMapProvider2, ProfileUtilsSearch(koinContext1, clazz1))
        return SplashViewModel(helper, utils)
    }

    companion object {

        /**
         * Supplies no parameters to the BillingHelper definition.
         */
        private val emptyMapProvider1 = object : Function0<Map<String, Any>> {
            override fun invoke(): Map<String, Any> = emptyMap()
        }

        private val clazz = BillingHelper::class

        /**
         * Separate empty supplier, used only for the ProfileUtils lookup.
         */
        private val emptyMapProvider2 = object : Function0<Map<String, Any>> {
            override fun invoke(): Map<String, Any> = emptyMap()
        }

        /**
         * Key for the second lookup; must match how ProfileUtils is registered.
         */
        private val clazz1 = ProfileUtils::class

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
