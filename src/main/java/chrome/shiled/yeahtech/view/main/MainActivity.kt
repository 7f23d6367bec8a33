/*
 * Hosts the main screen. On first creation it puts ConnectionStateFragment in place, the menu
 * button stacks MenuFragment in fragment_container, and the settings button opens
 * SettingsActivity. buildIntent gives other screens an intent to reach it.
 */
package chrome.shiled.yeahtech.view.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button

import chrome.shiled.yeahtech.R
import chrome.shiled.yeahtech.view.base.BaseActivity
import chrome.shiled.yeahtech.view.base.addFragment
import chrome.shiled.yeahtech.view.base.replaceFragment
import chrome.shiled.yeahtech.view.main.connectionstate.ConnectionStateFragment
import chrome.shiled.yeahtech.view.settings.SettingsActivity

class MainActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // Only on first creation; after recreation the restored fragment is kept.
        if (savedInstanceState == null) {
            replaceFragment(ConnectionStateFragment.newInstance())
        }

        findViewById<Button>(R.id.bnMenu).setOnClickListener {
            // Uses addFragment with the container id, unlike the first fragment; ScreensTest
            // expects ConnectionStateFragment to be shown again after the menu's close button.
            addFragment(MenuFragment(), R.id.fragment_container)
        }

        findViewById<Button>(R.id.bnSettings).setOnClickListener {
            startActivity(Intent(this, SettingsActivity::class.java))
        }
    }

    companion object {
        fun buildIntent(context: Context) = Intent(context, MainActivity::class.java)
    }
}
