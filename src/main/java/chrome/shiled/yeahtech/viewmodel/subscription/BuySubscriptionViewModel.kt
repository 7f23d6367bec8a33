/*
 * View model for the buy screen, with no state beyond BaseViewModel.
 */
package chrome.shiled.yeahtech.viewmodel.subscription

import chrome.shiled.yeahtech.viewmodel.base.BaseViewModel

class BuySubscriptionViewModel : BaseViewModel()
