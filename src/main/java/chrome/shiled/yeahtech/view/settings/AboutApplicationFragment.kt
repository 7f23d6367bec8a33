/*
 * Shows the about screen from fragment_about, whose bnGoToSettings button sends the user back by
 * calling the host activity's back handling.
 */
package chrome.shiled.yeahtech.view.settings

import android.os.Bundle
import android.view.View
import android.widget.Button

import chrome.shiled.yeahtech.R
import chrome.shiled.yeahtech.view.base.BaseFragment

class AboutApplicationFragment: BaseFragment() {

    override val mLayoutId = R.layout.fragment_about

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The fragment's own view is used with !!, so this throws if the view is not yet attached.
        this.view!!.findViewById<Button>(R.id.bnGoToSettings).setOnClickListener {
            mBaseActivity.onBackPressed()
        }
    }
}
