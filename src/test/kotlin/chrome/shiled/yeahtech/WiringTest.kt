/*
 * Checks the Koin wiring. The preferences bean is the same store that PreferencesRepositoryImpl's
 * singleton gives the worker. View models receive the shared BillingHelper, NetworkUtils,
 * preferences and ProfileManager beans, and IntroViewModel is new on each get. The last test
 * builds a separate context to check that IabHelperNameSearch matches only its name and that a
 * missing name fails.
 */
package chrome.shiled.yeahtech

import chrome.shiled.yeahtech.di.BeanSearchAll
import chrome.shiled.yeahtech.di.EmptyParamsLookup
import chrome.shiled.yeahtech.di.IabHelperNameSearch
import chrome.shiled.yeahtech.model.billing.BillingHelper
import chrome.shiled.yeahtech.model.billing.IabHelper
import chrome.shiled.yeahtech.model.preferences.IPreferencesRepository
import chrome.shiled.yeahtech.model.preferences.PreferencesRepositoryImpl
import chrome.shiled.yeahtech.utils.NetworkUtils
import chrome.shiled.yeahtech.view.splash.SplashViewModel
import chrome.shiled.yeahtech.viewmodel.connectionstate.ConnectionStateViewModel
import chrome.shiled.yeahtech.viewmodel.intro.IntroViewModel
import chrome.shiled.yeahtech.viewmodel.settings.SettingsViewModel
import de.blinkt.openvpn.core.ProfileManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.KoinContext
import org.koin.dsl.context.Context
import org.robolectric.util.ReflectionHelpers.getField

class WiringTest : AppTest() {

    @Test
    fun preferencesAreOneStoreForTheWorkerAndTheScreens() {
        val screens = KoinContext.current.get(IPreferencesRepository::class)
        // A fresh store starts as first run, so the two setters show as changes through the
        // singleton.
        assertTrue(screens.isFirstRun())
        screens.setNoFirstRun()
        screens.setUserIsGetTrial()
        assertFalse(PreferencesRepositoryImpl.getInstance().isFirstRun())
        assertTrue(PreferencesRepositoryImpl.getInstance().isUserGetTrial())
    }

    @Test
    fun viewModelsGetTheAppsBeans() {
        val koin = KoinContext.current
        val billing = koin.get(BillingHelper::class)
        for (viewModel in listOf(IntroViewModel::class, SplashViewModel::class, SettingsViewModel::class)) {
            // The fields are read by reflection, so these names must match the view models' field
            // names.
            assertSame(billing, getField(koin.get(viewModel), "mBillingHelper"))
        }
        val intro = koin.get(IntroViewModel::class)
        assertSame(koin.get(NetworkUtils::class), getField(intro, "mNetworkUtils"))
        assertSame(koin.get(IPreferencesRepository::class), getField(intro, "mPreferencesRepository"))
        assertSame(koin.get(ProfileManager::class), getField(koin.get(ConnectionStateViewModel::class), "mProfileManager"))
        assertSame(koin.get(IabHelper::class), getField(billing, "mIabHelper"))
        // Two gets give two view models, while the beans they hold are the same each time.
        assertNotSame(intro, koin.get(IntroViewModel::class))
    }

    @Test
    fun lookupByNameFindsOnlyThatName() {
        // A separate KoinContext, so the app's beans play no part.
        val context = Context(KoinContext())
        // One unnamed and one named IabHelper bean of the same type.
        context.bean { IabHelper(app, "") }
        context.bean("store") { IabHelper(app, "") }
        val koin = context.koinContext
        assertEquals(listOf("store"), IabHelperNameSearch(koin, "store")().map { it.name })
        // BeanSearchAll finds both by type, whatever their names.
        assertEquals(2, BeanSearchAll(koin, IabHelper::class)().size)
        assertThrows(IllegalStateException::class.java) {
            // A name with no bean fails to resolve with IllegalStateException.
            koin.resolveInstance<IabHelper>(IabHelper::class, EmptyParamsLookup, IabHelperNameSearch(koin, "other"))
        }
    }
}
