/*
 * Stores two boolean flags in the app's private SharedPreferences file, which is named after the
 * package, and hands out one shared instance. init must run before getInstance, whose non-null
 * assertion throws otherwise; later init calls keep the first instance.
 */
package chrome.shiled.yeahtech.model.preferences

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

class PreferencesRepositoryImpl(private val mSharedPreferences: SharedPreferences, private val mAppContext: Context) : IPreferencesRepository {

    override fun setNoFirstRun() {
        mSharedPreferences.edit().putBoolean(FIRST_RUN_PREF, false).apply()
    }


    override val context: Context
        get() = mAppContext

    /**
     * An absent key reads as false, so the trial flag stays off until setUserIsGetTrial runs.
     */
    override fun isUserGetTrial(): Boolean =
        mSharedPreferences.getBoolean(IS_USER_GET_TRIAL_PREF, false)

    override fun setUserIsGetTrial() {
        mSharedPreferences.edit().putBoolean(IS_USER_GET_TRIAL_PREF, true).apply()
    }

    override fun setUserNotGetTrial() {
        mSharedPreferences.edit().putBoolean(IS_USER_GET_TRIAL_PREF, false).apply()
    }

    /**
     * An absent key reads as true, so a fresh install reports a first run until setNoFirstRun
     * writes false.
     */
    override fun isFirstRun(): Boolean =
        mSharedPreferences.getBoolean(FIRST_RUN_PREF, true)

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: PreferencesRepositoryImpl? = null

        private const val FIRST_RUN_PREF = "first_run_pref"
        private const val IS_USER_GET_TRIAL_PREF = "is_user_get_trial_pref"

        fun init(appContext: Context) {
            if (instance == null) {
                val sPref = appContext.getSharedPreferences(appContext.packageName, Context.MODE_PRIVATE)
                instance = PreferencesRepositoryImpl(sPref, appContext)
            }
        }

        fun getInstance(): PreferencesRepositoryImpl {
            return instance!!
        }
    }

}
