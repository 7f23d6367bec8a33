/*
 * Supplies a ProfileManager by passing the application from the Koin definition context to
 * ProfileManager.getInstance, and ignores the definition parameters.
 */
package chrome.shiled.yeahtech.di

import de.blinkt.openvpn.core.ProfileManager

import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.context.Context
import org.koin.dsl.context.ParameterProvider

internal class ProfileManagerProvider(private val context: Context) : Function1<ParameterProvider, ProfileManager> {

    override fun invoke(params: ParameterProvider): ProfileManager {
        // The application, not an activity, is the context handed to the factory.
        return ProfileManager.getInstance(context.androidApplication())
    }

}
