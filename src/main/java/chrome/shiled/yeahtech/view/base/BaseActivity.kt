/*
 * Base activity whose subclasses get a translucent status bar on creation, plus extensions for
 * swapping fragments and showing short toasts. Both fragment helpers start and commit a
 * transaction on the support fragment manager.
 */
package chrome.shiled.yeahtech.view.base

import android.os.Build
import android.os.Bundle
import android.support.v4.app.FragmentTransaction
import android.support.v7.app.AppCompatActivity
import android.view.WindowManager
import android.widget.Toast
import chrome.shiled.yeahtech.R

abstract class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Subclasses that call super.onCreate get a translucent status bar before their own setup;
        // they can call setStatusBarTranslucent(false) afterwards to undo it.
        setStatusBarTranslucent(true)
    }

    protected fun setStatusBarTranslucent(makeTranslucent: Boolean) {
        if (makeTranslucent) {
            // The flag exists only from KitKat on, so on older devices both branches do nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }
        }
    }
}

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
 * Unlike replaceFragment, this always pushes a back-stack entry and keeps the current fragment
 * under the new one, so Back removes only the added fragment.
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
