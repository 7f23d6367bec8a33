package chrome.shiled.yeahtech.di

import org.koin.android.architecture.ext.viewModel
import org.koin.dsl.context.Context
import org.koin.dsl.module.applicationContext

/**
 * Each definition is built by its factory class in this package.
 */
private val AppModuleDefinition: Context.() -> Unit = {
    bean { ProfileManagerProvider(this)(it) }
    bean { NetworkUtilsProvider(this)(it) }
    bean { ProfileUtilsProvider(this)(it) }
    // The factory's return type registers the repository under the interface, so lookups asking
    // for IPreferencesRepository resolve to this single instance.
    bean { PreferencesRepositoryFactory(this)(it) }
    bean { IabHelperFactory(this)(it) }
    // Receives the Context, the IabHelper bean and the repository. initBilling may later replace
    // the helper inside BillingHelper only, not in this module.
    bean { BillingHelperFactory(this)(it) }
    bean { AnalyticUtilsFactory(this)(it) }
    viewModel { IntroViewModelFactory(this)(it) }
    viewModel { ConnectionStateViewModelFactory(this)(it) }
    viewModel { SplashViewModelProvider(this)(it) }
    viewModel { SettingsViewModelProvider(this)(it) }
}

/**
 * Koin module built from the definitions declared in AppModuleDefinition.
 */
val appModule = applicationContext(AppModuleDefinition)
