/*
 * Lets any BaseFragment open a URL by firing an ACTION_VIEW intent for it.
 */
package chrome.shiled.yeahtech.utils.ext

import android.content.Intent
import android.net.Uri
import chrome.shiled.yeahtech.view.base.BaseFragment

fun BaseFragment.openBrowser(url: String) {
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}
