package chrome.shiled.yeahtech.view.base

import android.support.v4.app.FragmentTransaction
import android.widget.Toast
import chrome.shiled.yeahtech.R

/**
 * Without addToBackStack, Back does not restore the replaced fragment. The stack entry is named after
 * the fragment's class.
 */
fun BaseActivity.replaceFragment(fragment: BaseFragment, containerId: Int = R.id.fragment_container, addToBackStack: Boolean = false) {
    val transaction = supportFragmentManager.beginTransaction()
    transaction.replace(containerId, fragment)
    if (addToBackStack) {
        transaction.addToBackStack(fragment.javaClass.simpleName)
    }
    transaction.commit()
}

/**
 * Always pushes a back stack entry, named by the literal text, which every added fragment shares.
 */
fun BaseActivity.addFragment(fragment: BaseFragment, containerId: Int) {
    supportFragmentManager.beginTransaction()
            .addToBackStack("javaClass")
            .add(containerId, fragment)
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .commit()
}

fun BaseActivity.toast(message: String) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}

fun BaseActivity.toast(messageId: Int) {
    Toast.makeText(this, messageId, Toast.LENGTH_SHORT).show()
}
