/*
 * Visibility shortcuts; hide uses GONE, so the view also gives up its layout space.
 */
package chrome.shiled.yeahtech.utils.ext

import android.view.View

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}
