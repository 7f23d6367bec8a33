/*
 * Runs the app start once and prints the screen class and every visible non-empty text, walking
 * the view tree depth first.
 */
package chrome.shiled.yeahtech

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import profileserver.ProfileServer

/**
 * The start command (see README): launches the app from its Application and SplashActivity under
 * Robolectric, with the profile server stand-in running, and prints the screen it shows and the
 * texts on it. Maven's test run leaves it out by its name.
 */
class StartApp : AppTest() {

    @Test
    fun start() {
        ProfileServer().use {
            it.serveToApp()
            val screen = launch()
            println("Screen: ${screen.javaClass.simpleName}")
            printTexts(screen.window.decorView)
        }
    }

    private fun printTexts(view: View) {
        // A hidden group skips its whole subtree, so no text under it is printed.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) println("  ${view.text}")
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }
}
