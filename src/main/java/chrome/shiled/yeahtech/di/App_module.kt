package chrome.shiled.yeahtech.di

import chrome.shiled.yeahtech.model.billing.BillingHelper
import chrome.shiled.yeahtech.model.billing.IabHelper
import chrome.shiled.yeahtech.model.preferences.IPreferencesRepository
import chrome.shiled.yeahtech.model.preferences.PreferencesRepository
import chrome.shiled.yeahtech.utils.AnalyticUtils
import chrome.shiled.yeahtech.utils.NetworkUtils
import chrome.shiled.yeahtech.utils.ProfileUtils
import chrome.shiled.yeahtech.view.splash.SplashViewModel
import chrome.shiled.yeahtech.viewmodel.connectionstate.ConnectionStateViewModel
import chrome.shiled.yeahtech.viewmodel.intro.IntroViewModel
import chrome.shiled.yeahtech.viewmodel.settings.SettingsViewModel

import de.blinkt.openvpn.core.ProfileManager

import org.koin.android.architecture.ext.viewModel
import org.koin.dsl.module.applicationContext

val appModule = applicationContext {
    bean { ProfileManager.getInstance(get()) }
    bean { NetworkUtils(get()) }
    bean { ProfileUtils(get()) }
    // The cast registers the repository under the interface, so get() calls asking for
    // IPreferencesRepository resolve to this single instance.
    bean { PreferencesRepository(get()) as IPreferencesRepository }
    bean { IabHelper(get(), "YOUR_LICENSE_KEY") }
    // Receives the Context, the IabHelper bean and the repository. initBilling may later replace
    // the helper inside BillingHelper only, not in this module.
    bean { BillingHelper(get(), get(), get()) }
    bean { AnalyticUtils(get()) }
    viewModel { IntroViewModel(get()) }
    viewModel { ConnectionStateViewModel(get()) }
    viewModel { SplashViewModel(get()) }
    viewModel { SettingsViewModel(get(), get(), get()) }
}
