/*
 * Holds whether a subscription was found, which decides where the splash screen goes.
 */
package chrome.shiled.yeahtech.view.splash

internal data class AppState(
        val isSubscriptionPurchased: Boolean = false
)
