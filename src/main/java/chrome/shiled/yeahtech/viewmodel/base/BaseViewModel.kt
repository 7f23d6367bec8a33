/*
 * Abstract ViewModel parent that both view models shown here extend.
 */
package chrome.shiled.yeahtech.viewmodel.base

import android.arch.lifecycle.ViewModel

abstract class BaseViewModel : ViewModel()
