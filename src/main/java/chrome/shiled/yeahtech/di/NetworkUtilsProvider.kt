/*
 * Builds a NetworkUtils from the Android application held by the Koin definition context each time
 * it is invoked, and ignores the passed parameters.
 */
package chrome.shiled.yeahtech.di

import chrome.shiled.yeahtech.utils.NetworkUtils

import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.context.Context
import org.koin.dsl.context.ParameterProvider

internal class NetworkUtilsProvider(private val context: Context) : Function1<ParameterProvider, NetworkUtils> {

    override fun invoke(params: ParameterProvider): NetworkUtils {
        return NetworkUtils(context.androidApplication())
    }

}
