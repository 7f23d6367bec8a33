package chrome.shiled.yeahtech.di

import chrome.shiled.yeahtech.model.preferences.IPreferencesRepository
import chrome.shiled.yeahtech.model.preferences.PreferencesRepositoryImpl
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.context.Context
import org.koin.dsl.context.ParameterProvider

/**
 * Preferences file is named after the package; MODE_PRIVATE, so only this app can read it.
 */
internal class PreferencesRepositoryFactory(private val receiver: Context) : Function1<ParameterProvider, IPreferencesRepository> {
    override fun invoke(it: ParameterProvider): IPreferencesRepository {
        return PreferencesRepositoryImpl(receiver.androidApplication().getSharedPreferences(receiver.androidApplication().packageName, android.content.Context.MODE_PRIVATE), receiver.androidApplication())
    }
}
