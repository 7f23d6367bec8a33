/*
 * Shows a menu screen whose close icon goes back and whose two text entries open store pages
 * through a plain view intent. Both links are built from the running app's package name, which is
 * read once when the view is created and reused by every click.
 */
package chrome.shiled.yeahtech.view.main

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import chrome.shiled.yeahtech.R
import chrome.shiled.yeahtech.model.billing.SUBSCRIPTION_NAME
import chrome.shiled.yeahtech.view.base.BaseFragment

@Deprecated("Deprecated because using new design")
class MenuFragment: BaseFragment() {

    /**
     * The base fragment inflates this layout, so the ids looked up in onViewCreated must exist in
     * it.
     */
    override val mLayoutId: Int get() {
        return R.layout.fragment_menu
    }


    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val app = activity.application
        val packageName = app.packageName

        getView().findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            activity.onBackPressed()
        }
        getView().findViewById<TextView>(R.id.tvSubscriptionManagement)
            .setOnClickListener {
                // The app's own package name goes into the URL, so the subscriptions page opens
                // for the SUBSCRIPTION_NAME SKU of this app.
                openViewIntent(Uri.parse("https://play.google.com/store/account/subscriptions?sku=$SUBSCRIPTION_NAME&package=$packageName"))
            }
        getView().findViewById<TextView>(R.id.tvRateApp)
            .setOnClickListener {
                openViewIntent(Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
            }
    }

    /**
     * Sends the URI in an ACTION_VIEW intent, so the system picks the activity that shows it, such
     * as a browser or a store app.
     */
    private fun openViewIntent(uri: Uri) {
        startActivity(Intent(Intent.ACTION_VIEW, uri))
    }

}
