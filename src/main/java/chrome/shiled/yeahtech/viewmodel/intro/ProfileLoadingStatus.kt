/*
 * Sealed parent of the trial-loading states posted by IntroViewModel.startTrial.
 */
package chrome.shiled.yeahtech.viewmodel.intro

sealed class ProfileLoadingStatus
