/*
 * Declares preference operations for the first-run and trial flags, plus the application context.
 */
package chrome.shiled.yeahtech.model.preferences

import android.content.Context

interface IPreferencesRepository {

    fun setNoFirstRun()

    fun isUserGetTrial(): Boolean

    fun setUserIsGetTrial()

    fun setUserNotGetTrial()

    fun isFirstRun(): Boolean

    val context: Context
}
