/*
 * Shows an intro screen whose two buttons hand their work to IntroViewModel and whose UI follows
 * the profile loading status that the view model publishes. Each status first hides the loading
 * overlay. A loading status then shows it again, a loaded status closes this screen and opens the
 * main one, and an error shows a toast with the status's message. Activity results go to the
 * injected IabHelper before the base class handles them.
 */
package chrome.shiled.yeahtech.view.intro

import android.arch.lifecycle.Observer
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

import chrome.shiled.yeahtech.R
import chrome.shiled.yeahtech.model.billing.IabHelper
import chrome.shiled.yeahtech.utils.ext.hide
import chrome.shiled.yeahtech.utils.ext.show
import chrome.shiled.yeahtech.view.base.BaseActivity
import chrome.shiled.yeahtech.view.base.toast
import chrome.shiled.yeahtech.view.main.MainActivity
import chrome.shiled.yeahtech.viewmodel.intro.ErrorLoadingProfile
import chrome.shiled.yeahtech.viewmodel.intro.IntroViewModel
import chrome.shiled.yeahtech.viewmodel.intro.LoadingProfile
import chrome.shiled.yeahtech.viewmodel.intro.ProfileLoaded
import chrome.shiled.yeahtech.viewmodel.intro.ProfileLoadingStatus

import org.koin.android.architecture.ext.viewModelByClass
import org.koin.android.ext.android.inject

@Deprecated("Deprecated because using new design")
class IntroActivity : BaseActivity() {
    private val mIntroViewModel: IntroViewModel by viewModelByClass(false, IntroViewModel::class)
    private val mIabHelper: IabHelper by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_intro)
        mIntroViewModel.mStatusLiveData.observe(this, Observer<ProfileLoadingStatus> {
            // Hiding first means every status starts from a hidden overlay, so LoadingProfile is
            // the only status that leaves it visible.
            findViewById<FrameLayout>(R.id.loadingContainer).hide()
            // The !! throws if a null status is ever posted to the live data.
            val status = it!!
            when (status) {
                ProfileLoaded -> {
                    // Finishing before starting MainActivity takes this screen off the back stack,
                    // so Back from the main screen does not return here.
                    finish()
                    startActivity(MainActivity.buildIntent(this))
                }

                LoadingProfile -> {
                    findViewById<FrameLayout>(R.id.loadingContainer).show()
                }

                is ErrorLoadingProfile -> {
                    toast(messageId = status.messageId)
                }
            }
        })

        findViewById<Button>(R.id.bnTrialPeriod).setOnClickListener {
            // The activity itself is passed to runFlow, unlike startTrial, which takes no
            // arguments.
            mIntroViewModel.runFlow(this)
        }

        findViewById<TextView>(R.id.bnFree).setOnClickListener {
            mIntroViewModel.startTrial()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The helper receives every result, whatever its request code, and the base class still
        // handles it afterwards.
        mIabHelper.handleActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }
}
