/*
 * Shows the splash layout, asks the view model to check the subscription, then routes on the state
 * it reports: the main screen for subscribers and the intro screen otherwise.
 */
package chrome.shiled.yeahtech.view.splash

import android.arch.lifecycle.Observer
import android.content.Intent
import android.os.Bundle
import chrome.shiled.yeahtech.R
import chrome.shiled.yeahtech.view.base.BaseActivity
import chrome.shiled.yeahtech.view.intro.IntroActivity
import chrome.shiled.yeahtech.view.main.MainActivity
import org.koin.android.ext.android.inject

class SplashActivity : BaseActivity() {

    private val mSplashViewModel: SplashViewModel by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        mSplashViewModel.mStateLiveData.observe(this, Observer {
            it?.let { appState: AppState ->
                finish()
                if (appState.isSubscriptionPurchased) {
                    startActivity(Intent(this, MainActivity::class.java))
                } else {
                    startActivity(Intent(this, IntroActivity::class.java))
                }
            }
        })

        mSplashViewModel.checkState()


    }

}
