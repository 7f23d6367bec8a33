/*
 * Shows the statistics screen with its own status bar colour. Its button goes back through
 * onBackPressed, which returns to settings because SettingsFragment adds this fragment to the back
 * stack.
 */
package chrome.shiled.yeahtech.view.settings

import android.os.Bundle
import android.view.View
import android.widget.Button

import chrome.shiled.yeahtech.R
import chrome.shiled.yeahtech.view.base.BaseFragment

class StatisticsFragment : BaseFragment()
{
    override val mLayoutId: Int
        get() = R.layout.fragment_statistics

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        setStatisticStatusBarColor()

        this.view!!.findViewById<Button>(R.id.bnGoToSettings).setOnClickListener {
            mBaseActivity.onBackPressed()
        }
    }
}
