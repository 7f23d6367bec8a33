/*
 * Builds an IntroViewModel by resolving its five dependencies from the Koin context, in the order
 * the named arguments are written. Each resolution passes an empty parameter map and searches all
 * registry definitions of the requested type, so no name qualifier narrows which bean is picked.
 */
package chrome.shiled.yeahtech.di

import chrome.shiled.yeahtech.model.billing.BillingHelper
import chrome.shiled.yeahtech.model.preferences.IPreferencesRepository
import chrome.shiled.yeahtech.utils.AnalyticUtils
import chrome.shiled.yeahtech.utils.NetworkUtils
import chrome.shiled.yeahtech.utils.ProfileUtils
import chrome.shiled.yeahtech.viewmodel.intro.IntroViewModel
import org.koin.dsl.context.Context
import org.koin.dsl.context.ParameterProvider

internal class IntroViewModelFactory(private val context: Context) {
    /**
     * The ParameterProvider argument is never read, so callers cannot pass values into
     * construction; every dependency comes from the registry instead.
     */
    operator fun invoke(it: ParameterProvider) = IntroViewModel(
        mNetworkUtils = context.koinContext.resolveInstance(NetworkUtils::class, { mapOf<String, Any>() }, { context.koinContext.beanRegistry.searchAll(NetworkUtils::class) }),
        mAnalyticUtils = context.koinContext.resolveInstance(AnalyticUtils::class, { mapOf<String, Any>() }, { context.koinContext.beanRegistry.searchAll(AnalyticUtils::class) }),
        mProfileUtils = context.koinContext.resolveInstance(ProfileUtils::class, { mapOf<String, Any>() }, { context.koinContext.beanRegistry.searchAll(ProfileUtils::class) }),
        mPreferencesRepository = context.koinContext.resolveInstance(IPreferencesRepository::class, { mapOf<String, Any>() }, { context.koinContext.beanRegistry.searchAll(IPreferencesRepository::class) }),
        mBillingHelper = context.koinContext.resolveInstance(BillingHelper::class, { mapOf<String, Any>() }, { context.koinContext.beanRegistry.searchAll(BillingHelper::class) }))
}
