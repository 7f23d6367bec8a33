/*
 * Hosts the settings screen and opens the subscription purchase screen whenever the billing state
 * reports no subscription. Each onResume asks the view model to recheck that state, the observer
 * reacts to the result, and the purchase outcome is passed back to the view model and shown on the
 * advanced protection switch.
 */
package chrome.shiled.yeahtech.view.settings

import android.app.Activity
import android.arch.lifecycle.Observer
import android.content.Intent
import android.os.Bundle
import android.widget.Switch

import chrome.shiled.yeahtech.R
import chrome.shiled.yeahtech.view.base.BaseActivity
import chrome.shiled.yeahtech.view.base.replaceFragment
import chrome.shiled.yeahtech.view.subscription.BuySubscriptionActivity
import chrome.shiled.yeahtech.viewmodel.settings.SettingsViewModel

import org.koin.android.architecture.ext.viewModel

class SettingsActivity: BaseActivity() {

    private val mSettingsViewModel by viewModel<SettingsViewModel>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        setStatusBarTranslucent(false)

        // The fragment is added only on first creation, because after recreation the restored
        // fragment already exists and would otherwise be stacked twice.
        if (savedInstanceState == null) {
            replaceFragment(SettingsFragment())
        }

        // A null value is ignored, so only an explicit false starts a purchase.
        mSettingsViewModel.mBillingStateLiveData.observe(this, Observer { hasSubscription ->
            //There is no subscription
            if (hasSubscription != null && !hasSubscription) {
                //Start a new activity for result to perform a purchase process
                startActivityForResult(
                    Intent(this, BuySubscriptionActivity::class.java), BUY_SUBSCRIPTION_REQ_CODE
                )
            }
        })
    }

    override fun onResume() {
        super.onResume()
        mSettingsViewModel.checkState()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode ==  BUY_SUBSCRIPTION_REQ_CODE) {
            mSettingsViewModel.resultFromBuyScreen()
            val sw = this.findViewById<Switch>(R.id.swAdvancedProtection)
            // RESULT_OK checks the switch, and a cancel or any other result code unchecks it.
            sw.isChecked = resultCode == Activity.RESULT_OK
        }

        super.onActivityResult(requestCode, resultCode, data)
    }
}

const val BUY_SUBSCRIPTION_REQ_CODE = 1357
