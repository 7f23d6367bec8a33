/*
 * Builds a BillingHelper for a Koin definition by resolving its two dependencies from the same
 * Koin context. It then passes them, with the Android application, to the constructor.
 */
package chrome.shiled.yeahtech.di

import chrome.shiled.yeahtech.model.billing.BillingHelper
import chrome.shiled.yeahtech.model.billing.IabHelper
import chrome.shiled.yeahtech.model.preferences.IPreferencesRepository
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.context.Context
import org.koin.dsl.context.ParameterProvider

internal class BillingHelperFactory(private val receiver: Context) : Function1<ParameterProvider, BillingHelper> {
    override fun invoke(it: ParameterProvider): BillingHelper {
        val context = receiver.androidApplication()
        // Resolve the IabHelper and the preferences repository from all registered definitions of their type
        val koinContext = receiver.koinContext
        val iabHelperClass = IabHelper::class
        // EmptyMapProvider means the IabHelper is resolved with no parameters, whatever parameters
        // this factory itself was given.
        val helper = koinContext.resolveInstance<IabHelper>(iabHelperClass, EmptyMapProvider, BeanSearchAll(koinContext, iabHelperClass))
        val preferencesClass = IPreferencesRepository::class
        // Resolved after the IabHelper, through the same koinContext taken from the receiver.
        val repository = koinContext.resolveInstance<IPreferencesRepository>(preferencesClass, EmptyMapProvider, BeanSearchAll(koinContext, preferencesClass))
        return BillingHelper(context, helper, repository)
    }
}
