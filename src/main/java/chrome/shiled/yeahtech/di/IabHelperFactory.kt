/*
 * Builds an IabHelper for a Koin definition from the Android application and a fixed key string,
 * and ignores parameters passed at resolution.
 */
package chrome.shiled.yeahtech.di

import chrome.shiled.yeahtech.model.billing.IabHelper
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.context.Context
import org.koin.dsl.context.ParameterProvider

internal class IabHelperFactory(private val receiver: Context) : Function1<ParameterProvider, IabHelper> {
    override fun invoke(it: ParameterProvider): IabHelper {
        return IabHelper(receiver.androidApplication(), "YOUR_BASE64_ENCODED_PUBLIC_KEY")
    }
}
