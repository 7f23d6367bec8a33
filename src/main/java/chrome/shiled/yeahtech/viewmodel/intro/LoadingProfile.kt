/*
 * Singleton state posted while the trial profile downloads.
 */
package chrome.shiled.yeahtech.viewmodel.intro

object LoadingProfile : ProfileLoadingStatus()
