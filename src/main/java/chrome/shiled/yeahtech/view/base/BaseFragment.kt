/*
 * Base fragment that inflates the layout named by its subclass's mLayoutId and keeps its host as a
 * BaseActivity. Each time its view is created it resets the status bar to the default colour; the
 * grey and statistic variants can be called afterwards to switch it. All three colour methods use
 * the host window captured in onAttach, so they must run only while attached.
 */
package chrome.shiled.yeahtech.view.base

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import chrome.shiled.yeahtech.R

abstract class BaseFragment : Fragment() {

    protected lateinit var mBaseActivity: BaseActivity

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host is not a BaseActivity; mBaseActivity is
        // set here, before any view callback reads it.
        mBaseActivity = context as BaseActivity
    }

    abstract val mLayoutId: Int

    override fun onCreateView(
            inflater: LayoutInflater?,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; a null inflater yields no view.
        return inflater?.inflate(mLayoutId, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setDefaultStatusBarColor()
    }

    fun setDefaultStatusBarColor() {
        // Status bar colour needs Lollipop, so below that this does nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return
        }

        val window = mBaseActivity.window

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decorView = window.decorView
            // Clearing systemUiVisibility drops the light-status-bar flag that
            // setGreyStatusBarColor may have set, so the icons turn light again.
            decorView.systemUiVisibility = 0
        }

        // statusBarColor only takes effect while the window draws system bar backgrounds.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(mBaseActivity, R.color.colorPrimaryDark)
    }

    fun setGreyStatusBarColor() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return
        }

        val window = mBaseActivity.window

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decorView = window.decorView
            // Dark status bar icons so they stay visible on the white bar set below; this flag
            // needs Marshmallow.
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.WHITE
    }

    /**
     * Unlike the other two, this leaves systemUiVisibility unchanged, so the icon shade from the
     * previous call persists.
     */
    fun setStatisticStatusBarColor() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return
        }

        val window = mBaseActivity.window

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.parseColor("#FF1D4863")
    }
}

fun BaseFragment.toast(message: String) {
    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
}

fun BaseFragment.toast(messageId: Int) {
    Toast.makeText(activity, messageId, Toast.LENGTH_SHORT).show()
}
