package chrome.shiled.yeahtech.viewmodel.intro

/**
 * messageId is a string resource id to show to the user.
 */
data class ErrorLoadingProfile(val messageId:Int) : ProfileLoadingStatus()
