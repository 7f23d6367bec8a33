package chrome.shiled.yeahtech.view.base

import android.widget.Toast

/**
 * activity is null once the fragment is detached, so call this only while attached.
 */
fun BaseFragment.toast(message: String) {
    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
}

fun BaseFragment.toast(messageId: Int) {
    Toast.makeText(activity, messageId, Toast.LENGTH_SHORT).show()
}
