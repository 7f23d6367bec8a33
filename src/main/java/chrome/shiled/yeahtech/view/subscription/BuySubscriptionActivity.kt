/*
 * Screen that offers a subscription and switches to a success view once one is bought. The buy
 * button opens a confirmation dialog, and only its positive button calls mIntroViewModel.runFlow
 * with this activity. The result comes back through mBuySubscriptionLiveData, which the activity
 * observes to swap layouts. Activity results are handed to mIabHelper, and back presses are routed
 * through an exit dialog.
 */
package chrome.shiled.yeahtech.view.subscription

import android.arch.lifecycle.Observer
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import chrome.shiled.yeahtech.R
import chrome.shiled.yeahtech.model.billing.IabHelper
import chrome.shiled.yeahtech.utils.ext.hide
import chrome.shiled.yeahtech.utils.ext.show
import chrome.shiled.yeahtech.view.base.BaseActivity
import chrome.shiled.yeahtech.viewmodel.intro.IntroViewModel
import kotlinx.android.synthetic.main.activity_buy_subscription.*
import org.koin.android.architecture.ext.viewModel
import org.koin.android.ext.android.inject

class BuySubscriptionActivity : BaseActivity() {

    private val mIntroViewModel: IntroViewModel by viewModel()

    private val mIabHelper: IabHelper by inject()

    /**
     * Built on first use, so the first back press creates it. "Yes" finishes the activity and
     * "back" only dismisses it.
     */
    private val mConfirmExitDialog: AlertDialog by lazy {
        AlertDialog.Builder(this).apply {
            setTitle(R.string.are_you_sure)
            setMessage(R.string.exit_buy_confirm_message)
            setPositiveButton(R.string.yes) { _, _ -> finish() }
            setNegativeButton(R.string.back, null)
        }.create()
    }

    /**
     * Cancelling just dismisses the dialog; only "activate" starts tryToBuySubscription.
     */
    private val mActivateSubscriptionDialog: AlertDialog by lazy {
        AlertDialog.Builder(this).apply {
            setTitle(R.string.buy_subscription_title)
            setMessage(R.string.buy_subscription_message)
            setPositiveButton(R.string.activate) { _, _ -> tryToBuySubscription() }
            setNegativeButton(R.string.cancel_activate, null)
        }.create()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_buy_subscription)
        setStatusBarTranslucent(false)
        // The screen starts with the purchase layout shown and the success layout hidden.
        buySuccessLayout.hide()
        buyLayout.show()
        bnBuySubscription.setOnClickListener {
            mActivateSubscriptionDialog.show()
        }
        bnGoToSettings.setOnClickListener {
            finish()
        }
        // Only true swaps the layouts; false or null leaves the purchase layout as it is.
        mIntroViewModel.mBuySubscriptionLiveData.observe(this, Observer {
            when (it) {
                true -> {
                    buyLayout.hide()
                    buySuccessLayout.show()
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every result goes to mIabHelper before the base class handles it.
        mIabHelper.handleActivityResult(requestCode,resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun tryToBuySubscription() {
        mIntroViewModel.runFlow(this)
    }

    /**
     * super is not called, so back never closes the screen directly; only the dialog's "yes" does.
     */
    override fun onBackPressed() {
        mConfirmExitDialog.show()
    }
}
