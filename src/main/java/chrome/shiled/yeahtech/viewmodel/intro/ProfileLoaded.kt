/*
 * Singleton state posted once the trial profile has been saved.
 */
package chrome.shiled.yeahtech.viewmodel.intro

object ProfileLoaded: ProfileLoadingStatus()
