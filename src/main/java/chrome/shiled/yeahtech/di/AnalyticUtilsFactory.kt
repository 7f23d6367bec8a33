/*
 * Builds an AnalyticUtils for a Koin definition from the module's Android application, and ignores
 * any parameters passed at resolution.
 */
package chrome.shiled.yeahtech.di

import chrome.shiled.yeahtech.utils.AnalyticUtils
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.context.Context
import org.koin.dsl.context.ParameterProvider

internal class AnalyticUtilsFactory(private val receiver: Context) : Function1<ParameterProvider, AnalyticUtils> {
    override fun invoke(it: ParameterProvider): AnalyticUtils {
        return AnalyticUtils(receiver.androidApplication())
    }
}
